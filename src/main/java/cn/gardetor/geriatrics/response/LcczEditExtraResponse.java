package cn.gardetor.geriatrics.response;

import cn.gardetor.geriatrics.bean.BaseBean;

/**
 * 描述：临床操作提交结果，res 为提示文字
 */
public class LcczEditExtraResponse extends BaseBean {
}
