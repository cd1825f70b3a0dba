// Stand-in for the XLHRatingBar library view: a row of five tappable stars.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XLHRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    private static final int STARS = 5;
    private int countSelected;
    private OnRatingChangeListener listener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        // attrs only reaches LinearLayout: none of the library's own XML attributes are read here,
        // and the row is always five text stars rather than the library's drawables.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STARS; i++) {
            final int index = i;
            TextView star = new TextView(context);
            star.setTextSize(22);
            star.setPadding(4, 0, 4, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the highest selected star again takes it back off, so 0 can be reached.
                    countSelected = countSelected == index + 1 ? index : index + 1;
                    showStars();
                    if (listener != null) {
                        listener.onChange(countSelected);
                    }
                }
            });
            addView(star);
        }
        showStars();
    }

    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView star = (TextView) getChildAt(i);
            boolean on = i < countSelected;
            star.setText(on ? "★" : "☆");
            star.setTextColor(on ? Color.parseColor("#FFA000") : Color.parseColor("#9E9E9E"));
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
