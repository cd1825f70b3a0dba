package cn.gardetor.geriatrics.itype;

/**
 * 描述：自己定义的view onclick回调  View.onClick()无参数
 */
public interface MyOnClickListener {
    /**
     * There are no arguments, so the receiver gets no View and cannot tell which view fired.
     */
    void onMyClick();
}
