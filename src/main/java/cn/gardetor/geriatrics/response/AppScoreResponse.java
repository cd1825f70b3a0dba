package cn.gardetor.geriatrics.response;

import cn.gardetor.geriatrics.bean.BaseBean;

/**
 * 描述：评价结果，res 为提示文字
 */
public class AppScoreResponse extends BaseBean {
}
