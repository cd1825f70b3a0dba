// Stand-in for the jzxiang pickerview TimePickerDialog: a DialogFragment with number wheels for
// the fields of its Type and cancel/sure buttons, built in code.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    /** Called when the cancel button is pressed. */
    public interface OnDismissCallbackListener {
        void onDismissCallback();
    }

    private PickerConfig config = new PickerConfig();
    private OnDismissCallbackListener dismissCallbackListener;
    // year, month (1-12), day, hour, minute; null where the Type hides the field
    private final NumberPicker[] wheels = new NumberPicker[5];

    public void setOnDismissListener(OnDismissCallbackListener listener) {
        dismissCallbackListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildView());
        return dialog;
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(config.themeColor);
        Button cancel = new Button(getActivity());
        cancel.setText(config.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissCallbackListener != null) {
                    dismissCallbackListener.onDismissCallback();
                }
                dismiss();
            }
        });
        TextView title = new TextView(getActivity());
        title.setText(config.title);
        title.setTextColor(0xFFFFFFFF);
        title.setGravity(Gravity.CENTER);
        Button sure = new Button(getActivity());
        sure.setText(config.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.callBack != null) {
                    config.callBack.onDateSet(TimePickerDialog.this, getSelected());
                }
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        Calendar min = calendar(config.min), max = calendar(config.max);
        Calendar cur = calendar(Math.max(config.min, Math.min(config.max, config.current)));
        int fields = config.type == Type.YEAR ? 1 : config.type == Type.YEAR_MONTH ? 2
                : config.type == Type.YEAR_MONTH_DAY ? 3 : 5;
        String[] texts = {config.year, config.month, config.day, config.hour, config.minute};
        // Month always runs 1 to 12 and day 1 to 31, and only the year wheel follows min and max;
        // the library narrows each wheel to the days of the chosen month and to the min/max
        // bounds, while this stub only corrects the result in getSelected.
        int[] from = {min.get(Calendar.YEAR), 1, 1, 0, 0};
        int[] to = {max.get(Calendar.YEAR), 12, 31, 23, 59};
        int[] value = {cur.get(Calendar.YEAR), cur.get(Calendar.MONTH) + 1, cur.get(Calendar.DAY_OF_MONTH),
                cur.get(Calendar.HOUR_OF_DAY), cur.get(Calendar.MINUTE)};
        for (int i = 0; i < fields; i++) {
            // Plain NumberPicker wheels stand in for the library's own wheel views, so the look
            // and scrolling differ from the real dialog.
            NumberPicker wheel = new NumberPicker(getActivity());
            wheel.setMinValue(from[i]);
            wheel.setMaxValue(to[i]);
            wheel.setValue(value[i]);
            wheel.setWrapSelectorWheel(config.cyclic);
            wheels[i] = wheel;
            row.addView(wheel);
            TextView unit = new TextView(getActivity());
            unit.setText(texts[i]);
            row.addView(unit);
        }
        root.addView(row);
        return root;
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /** The shown fields, the hidden ones at their start (day 1, 00:00), kept within min and max. */
    private long getSelected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, wheels[0].getValue());
        if (wheels[1] != null) {
            c.set(Calendar.MONTH, wheels[1].getValue() - 1);
        }
        if (wheels[2] != null) {
            // The day wheel allows 31 in every month, so a day past the month's end is cut here;
            // for example, February with 31 on the wheel gives the 28th or 29th.
            c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (wheels[3] != null) {
            c.set(Calendar.HOUR_OF_DAY, wheels[3].getValue());
            c.set(Calendar.MINUTE, wheels[4].getValue());
        }
        return Math.max(config.min, Math.min(config.max, c.getTimeInMillis()));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (config.dismissListener != null) {
            config.dismissListener.onDismiss();
        }
    }

    public static class Builder {
        private final PickerConfig config = new PickerConfig();

        public Builder setType(Type type) {
            config.type = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            config.title = title;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            config.cancel = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            config.sure = sure;
            return this;
        }

        public Builder setYearText(String text) {
            config.year = text;
            return this;
        }

        public Builder setMonthText(String text) {
            config.month = text;
            return this;
        }

        public Builder setDayText(String text) {
            config.day = text;
            return this;
        }

        public Builder setHourText(String text) {
            config.hour = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            config.minute = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            config.cyclic = cyclic;
            return this;
        }

        public Builder setThemeColor(int color) {
            config.themeColor = color;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            config.current = millseconds;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            config.min = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            config.max = millseconds;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            config.callBack = listener;
            return this;
        }

        public Builder setOnDismissListener(PickerConfig.OnDismissListener listener) {
            config.dismissListener = listener;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.config = config;
            return dialog;
        }
    }
}
