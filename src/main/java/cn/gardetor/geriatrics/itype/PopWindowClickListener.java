/*
 * Callback handing a popup window's chosen StatuListBean back to its owner.
 */
package cn.gardetor.geriatrics.itype;

import cn.gardetor.geriatrics.bean.StatuListBean;

public interface PopWindowClickListener {
    void popWindowClickCallback(StatuListBean bean);
}
