/*
 * Drives a Button through a countdown using CountDownTimer's callbacks. Each tick disables the
 * button, sets the counting background and shows the remaining seconds. onFinish restores the
 * enabled state, the normal background and the text captured when the timer was built.
 */
package cn.gardetor.geriatrics.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 描述：发送验证码按钮的倒计时，倒计时期间按钮不可点并显示剩余秒数，结束后恢复
 */
public class MyCountDownTimer extends CountDownTimer {
    private Button button;
    private int normalBgRes;    //正常背景
    private int countingBgRes;  //倒计时中的背景（灰色）
    private CharSequence normalText;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, Button button, int normalBgRes, int countingBgRes) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.normalBgRes = normalBgRes;
        this.countingBgRes = countingBgRes;
        // The text is captured once at construction, so the button must show its normal label at
        // that moment.
        this.normalText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setBackgroundResource(countingBgRes);
        // Adding 999 rounds up: 59001ms shows 60, and 1ms still shows 1 rather than 0.
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setBackgroundResource(normalBgRes);
        button.setText(normalText);
    }
}
