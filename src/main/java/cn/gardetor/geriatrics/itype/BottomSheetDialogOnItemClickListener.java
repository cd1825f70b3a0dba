/*
 * Callback receiving the item picked in a bottom dialog, as Object.
 */
package cn.gardetor.geriatrics.itype;

/**
 * 描述：底部dialog的点击回调
 */
public interface BottomSheetDialogOnItemClickListener {
    void onBottomItemClick(Object o);
}
