package cn.gardetor.geriatrics.bean;

/**
 * 描述：教学查房列表项
 */
public class JxcfListBean {
}
