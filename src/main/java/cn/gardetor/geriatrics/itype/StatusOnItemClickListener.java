/*
 * Callback receiving the StatuListBean selected in a popup window.
 */
package cn.gardetor.geriatrics.itype;

import cn.gardetor.geriatrics.bean.StatuListBean;

/**
 * 描述：PopupWindow选中之后的onItemClick回调
 */
public interface StatusOnItemClickListener {
    void onItemClick(StatuListBean bean);
}
