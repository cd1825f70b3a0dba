// Stand-in for the TabPageIndicator library view: one tab per ViewPager page title, equal widths,
// the current tab coloured and underlined (underline as wide as its text).
package mythmayor.tabpagerindictor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends LinearLayout {

    public enum IndicatorMode {
        MODE_WEIGHT_NOEXPAND_NOSAME
    }

    private ViewPager viewPager;
    private IndicatorMode mode = IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME;
    private int dividerColor = Color.LTGRAY;
    private int dividerPadding;
    private int indicatorColor = Color.BLACK;
    private int indicatorHeight = 4;
    private int textColor = Color.GRAY;
    private int textColorSelected = Color.BLACK;
    private int textSize;
    private final Paint paint = new Paint();

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                restyle();
            }
        });
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        restyle();
    }

    private void restyle() {
        int current = viewPager == null ? -1 : viewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == current);
            tab.setTextColor(i == current ? textColorSelected : textColor);
            if (textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            View tab = getChildAt(i);
            canvas.drawRect(tab.getRight() - 1, dividerPadding, tab.getRight(), getHeight() - dividerPadding, paint);
        }
        int current = viewPager == null ? -1 : viewPager.getCurrentItem();
        if (current >= 0 && current < count) {
            TextView tab = (TextView) getChildAt(current);
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float center = (tab.getLeft() + tab.getRight()) / 2f;
            paint.setColor(indicatorColor);
            canvas.drawRect(center - textWidth / 2, getHeight() - indicatorHeight, center + textWidth / 2, getHeight(), paint);
        }
    }

    public void setIndicatorMode(IndicatorMode mode) {
        // The mode is stored but never read, so tabs always get equal weights and the underline
        // always matches the text width. In the library, the mode chooses among several tab-width
        // and indicator-width layouts.
        this.mode = mode;
        restyle();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    @Override
    public void setDividerPadding(int padding) {
        dividerPadding = padding;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
        restyle();
    }

    public void setTextColor(int color) {
        textColor = color;
        restyle();
    }

    public void setTextSize(int px) {
        textSize = px;
        restyle();
    }
}
