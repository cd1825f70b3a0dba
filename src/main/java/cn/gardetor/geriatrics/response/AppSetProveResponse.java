package cn.gardetor.geriatrics.response;

import cn.gardetor.geriatrics.bean.BaseBean;

/**
 * 描述：临床操作证明结果，res 为提示文字
 */
public class AppSetProveResponse extends BaseBean {
}
