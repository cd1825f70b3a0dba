package cn.gardetor.geriatrics.response;

import cn.gardetor.geriatrics.bean.BaseBean;

/**
 * 描述：注册结果，res 为提示文字
 */
public class RegisterResponse extends BaseBean {
}
