package cn.gardetor.geriatrics.response;

import cn.gardetor.geriatrics.bean.BaseBean;

/**
 * 描述：邀请码验证结果，res 为提示文字
 */
public class InvitationCodeResponse extends BaseBean {
}
