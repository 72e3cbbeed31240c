/*
 * Counts down a verification-code button. Each tick disables the button, shows the whole seconds
 * left and deselects code_ll. On finish, it re-enables the button with the get_security_code text
 * and selects the container. Either view may be null and is then skipped. The constructor used
 * decides which views are driven. isFinish tells callers whether the last callback was onFinish.
 */
package com.comm.showlife.utils;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.LinearLayout;

import com.comm.showlife.App;
import com.comm.showlife.R;

/**
 * 获取验证码定时器
 */
public class VerifyCodeTimer extends CountDownTimer {

    private Button button;
    private LinearLayout code_ll;
    /**
     * Stays false until onFinish runs and is reset by every tick, so it is false before the timer
     * first finishes, even if never started.
     */
    private boolean isFinish = false;

    /**
     * @param millisInFuture    总倒计时时间，以毫秒为单位
     * @param countDownInterval 表示间隔多少毫秒调用一次 onTick()
     */
    public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
        // With no views attached, the callbacks only toggle isFinish.
        super(millisInFuture, countDownInterval);
    }

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, Button button, LinearLayout code_ll) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.code_ll = code_ll;
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程
        isFinish = false;
        // The button is optional too. It stays disabled for the whole countdown to block repeat
        // code requests.
        if (button != null) {
            button.setEnabled(false);//防止重复点击
            // Integer division truncates the seconds, so 59999 ms left shows "59s" and 999 ms
            // shows "0s".
            button.setText(millisUntilFinished / 1000 + "s");
        }
        if (code_ll != null){
            // code_ll stays deselected during the countdown and becomes selected only in onFinish.
            code_ll.setSelected(false);
        }
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        isFinish = true;
        if (button != null) {
            button.setEnabled(true);
            button.setText(App.getAppContext().getString(R.string.get_security_code));
        }
        if (code_ll != null){
            code_ll.setSelected(true);
        }
    }

    public boolean isFinish() {
        return isFinish;
    }

}
