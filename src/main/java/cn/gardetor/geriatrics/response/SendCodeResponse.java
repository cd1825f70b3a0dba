package cn.gardetor.geriatrics.response;

import cn.gardetor.geriatrics.bean.BaseBean;

/**
 * 描述：发送验证码结果，res 为提示文字
 */
public class SendCodeResponse extends BaseBean {
}
