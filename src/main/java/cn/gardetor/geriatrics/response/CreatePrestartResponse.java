package cn.gardetor.geriatrics.response;

import cn.gardetor.geriatrics.bean.BaseBean;

/**
 * 描述：科室轮转提交结果，res 为提示文字
 */
public class CreatePrestartResponse extends BaseBean {
}
