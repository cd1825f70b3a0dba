package cn.gardetor.geriatrics.response;

import cn.gardetor.geriatrics.bean.BaseBean;

/**
 * 描述：带教老师修改结果，res 为提示文字
 */
public class TeachersEditResponse extends BaseBean {
}
