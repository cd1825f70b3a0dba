/*
 * Measures itself with an AT_MOST height so large that it is effectively unbounded. The layout
 * manager then sizes the view to all of its rows instead of to the parent's height.
 */
package cn.gardetor.geriatrics.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 描述：放在可滚动的页面中使用的RecyclerView，高度按全部item展开，不自己滚动
 */
public class MyRecylerView extends RecyclerView {

    public MyRecylerView(Context context) {
        super(context);
    }

    public MyRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting by 2 keeps the value within the 30 bits a MeasureSpec leaves for size, since
        // the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
