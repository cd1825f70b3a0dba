package cn.gardetor.geriatrics.itype;

/**
 * 描述：item onclick回调  view.onclick有传参
 */
public interface OnItemClickListener {
    /**
     * Only the position is passed, so the implementer's list must be in the same order as the
     * adapter's.
     */
    void onItemClick(int position);
}
