/*
 * CountDownTimer that records whether it has run to the end and carries an optional view and
 * integer key. A caller holding several timers can use these to tell which control each one
 * belongs to.
 */
package com.comm.showlife.utils;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 倒计时辅助类
 */
public class CountDownTimerHelper extends CountDownTimer {

    /**
     * Stays false from construction until onFinish runs. cancel() does not call onFinish, so a
     * cancelled timer still reports false.
     */
    private boolean isFinish = false;

    private int key;

    private View view;

    /**
     * With this constructor, key stays 0 and view stays null.
     */
    public CountDownTimerHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CountDownTimerHelper(View view, int key, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.key = key;
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isFinish = false;
    }

    @Override
    public void onFinish() {
        isFinish = true;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public int getKey(){
        return key;
    }

    public View getView(){
        return view;
    }

}
