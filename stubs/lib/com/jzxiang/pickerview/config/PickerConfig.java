// Stand-in for the jzxiang pickerview PickerConfig: the settings a TimePickerDialog.Builder collects.
package com.jzxiang.pickerview.config;

import android.graphics.Color;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

public class PickerConfig {

    /** Called whenever the dialog closes, whichever way. */
    public interface OnDismissListener {
        void onDismiss();
    }

    public Type type = Type.ALL;
    public String title = "";
    public String cancel = "取消";
    public String sure = "确定";
    public String year = "", month = "", day = "", hour = "", minute = "";
    public boolean cyclic = true;
    public int themeColor = Color.DKGRAY;
    public long current = System.currentTimeMillis();
    public long min = current - 100L * 365 * 24 * 3600 * 1000;
    public long max = current + 100L * 365 * 24 * 3600 * 1000;
    public OnDateSetListener callBack;
    public OnDismissListener dismissListener;
}
