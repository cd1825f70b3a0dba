/*
 * Draws the list as a vertical column of text centred on the selected index and shifted by the
 * drag offset mMoveLen. Touch moves add to the offset. Each time the offset passes half an item
 * height, the selected index moves by one and a full item height is taken back off the offset, so
 * the text keeps following the finger. On release the offset snaps to zero, the view redraws and
 * the listener receives the selected string. setData resets both the index and the offset.
 */
package cn.gardetor.geriatrics.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：上下滑动选择的文字滚轮，中间一项为选中项，松手后回调onSelect
 * 设置数据后默认选中中间一项（size/2）
 */
public class PickerView extends View {
    /**
     * setData replaces this reference instead of copying the list, so later changes to the
     * caller's list appear on the next draw.
     */
    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;   //选中项的下标
    private float mMoveLen;         //滑动的偏移量
    private float mLastY;
    /**
     * 40dp in pixels, fixed at construction. Drawing positions, the drag thresholds and the
     * default height all derive from it.
     */
    private float mItemHeight;      //每一项的高度
    private Paint mPaint;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mItemHeight = 40 * density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface onSelectListener {
        void onSelect(String text);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        mDataList = datas;
        // Example: 5 items select index 2, and 4 items also select index 2. An empty list selects
        // 0.
        mCurrentSelected = datas.size() / 2;
        mMoveLen = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //默认显示5项的高度
        int height = resolveSize((int) (mItemHeight * 5), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mDataList.size(); i++) {
            // Row i sits (i - selected) item heights from the vertical centre, plus the drag
            // offset. Example: with 40px rows, selected index 2 and offset 10, row 3 is drawn 50px
            // below the centre.
            float y = centerY + (i - mCurrentSelected) * mItemHeight + mMoveLen;
            // Rows more than one item height outside the view are skipped. Rows just past the
            // edges are still drawn so they slide in smoothly.
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            boolean selected = i == mCurrentSelected;
            mPaint.setTextSize((selected ? 20 : 16) * density);
            mPaint.setColor(selected ? Color.BLACK : Color.GRAY);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent moves the baseline so the glyphs are centred
            // on y rather than sitting on it.
            canvas.drawText(mDataList.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed. It also keeps get(mCurrentSelected) from
        // running when there are no items.
        if (mDataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                //往下滑选中上一项，往上滑选中下一项
                while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= mItemHeight;
                }
                while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += mItemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any leftover offset, at most half an item except at the ends, is dropped at once
                // rather than animated.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        return true;
    }
}
