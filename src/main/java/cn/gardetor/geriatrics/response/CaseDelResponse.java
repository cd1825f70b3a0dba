package cn.gardetor.geriatrics.response;

import cn.gardetor.geriatrics.bean.BaseBean;

/**
 * 描述：删除病例结果，res 为提示文字
 */
public class CaseDelResponse extends BaseBean {
}
