package cn.gardetor.geriatrics.response;

import cn.gardetor.geriatrics.bean.BaseBean;

/**
 * 描述：找回密码结果，res 为提示文字
 */
public class RetrievePwdResponse extends BaseBean {
}
