package cn.gardetor.geriatrics.response;

import cn.gardetor.geriatrics.bean.BaseBean;

/**
 * 描述：编辑病例结果，res 为提示文字
 */
public class CaseEditResponse extends BaseBean {
}
