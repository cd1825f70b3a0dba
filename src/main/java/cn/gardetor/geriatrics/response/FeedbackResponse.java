package cn.gardetor.geriatrics.response;

import cn.gardetor.geriatrics.bean.BaseBean;

/**
 * 描述：意见反馈结果，res 为提示文字
 */
public class FeedbackResponse extends BaseBean {
}
