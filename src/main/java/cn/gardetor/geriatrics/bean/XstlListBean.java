package cn.gardetor.geriatrics.bean;

/**
 * 描述：学术讨论列表项
 */
public class XstlListBean {
}
