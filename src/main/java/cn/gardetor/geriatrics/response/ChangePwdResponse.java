package cn.gardetor.geriatrics.response;

import cn.gardetor.geriatrics.bean.BaseBean;

/**
 * 描述：修改密码结果，res 为提示文字
 */
public class ChangePwdResponse extends BaseBean {
}
