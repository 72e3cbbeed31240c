/*
 * Runs countdowns keyed by an int, each tied to a view, and turns every tick's remaining
 * milliseconds into zero-padded "mm:ss" text for one shared callback. start creates a
 * CountDownTimerHelper for a key, stores it in a SparseArray and starts it. A key already in the
 * array is ignored, so each key has at most one timer. The hour, minute, second and string fields
 * are shared by all timers and rewritten on each tick, so they only hold the latest tick's values.
 */
package com.comm.showlife.app.order.util;

import android.util.SparseArray;
import android.view.View;

import com.comm.showlife.utils.CountDownTimerHelper;

public class CountDownTimerTask {

    /**
     * Created lazily on the first start call, so getTimer and isFinish need a start call first.
     */
    private SparseArray<CountDownTimerHelper> array;
    private OnCountDownTimerCallBack countDownTimerCallBack;

    private long hour, minute, second;
    private String time;
    private String hourStr = "", minuteStr = "", secondStr = "";

    public CountDownTimerTask(OnCountDownTimerCallBack onCountDownTimerCallBack) {
        this.countDownTimerCallBack = onCountDownTimerCallBack;
    }

    public void start(final View view, final int key, long allTime) {
        start(view, key, allTime, 1000L);
    }

    public void start(final View view, final int key, long allTime, long countDownInterval) {
        if (array == null) {
            array = new SparseArray<>();
        }
        CountDownTimerHelper helper = array.get(key);
        // cancel does not remove the entry, so a cancelled key cannot be started again through
        // this object.
        if (helper != null) {
            return;
        }
        helper = new CountDownTimerHelper(view, key, allTime, countDownInterval) {
            @Override
            public void onTick(long mss) {
                // For example, 3,725,000 ms gives hour 1, minute (3,725,000 − 3,600,000) / 60,000
                // = 2 and second (125,000 − 120,000) / 1000 = 5.
                hour = (mss / (1000 * 60 * 60));
                minute = (mss - hour * 60 * 60 * 1000) / (60 * 1000);
                second = (mss - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
                if (second >= 60) {
                    second = second % 60;
                    minute += second / 60;
                }
                if (minute >= 60) {
                    minute = minute % 60;
                    hour += minute / 60;
                }
                if (hour < 10) {
                    hourStr = "0" + String.valueOf(hour);
                } else {
                    hourStr = String.valueOf(hour);
                }
                if (minute < 10) {
                    minuteStr = "0" + String.valueOf(minute);
                } else {
                    minuteStr = String.valueOf(minute);
                }
                if (second < 10) {
                    secondStr = "0" + String.valueOf(second);
                } else {
                    secondStr = String.valueOf(second);
                }
                // The hour is left out of the text, so 3,725,000 ms is reported as "02:05".
                time = minuteStr + ":" + secondStr;
                if (countDownTimerCallBack != null) {
                    countDownTimerCallBack.onTick(getView(), getKey(), time);
                }

            }

            @Override
            public void onFinish() {
                if (countDownTimerCallBack != null) {
                    countDownTimerCallBack.onFinish(getView(), getKey());
                }
            }
        };
        array.put(key, helper);
        helper.start();
    }

    public CountDownTimerHelper getTimer(int key) {
        return array.get(key);
    }

    public void setCountDownTimerCallBack(OnCountDownTimerCallBack onCountDownTimerCallBack) {
        // The callback field is read on every tick and finish, so replacing it also redirects
        // timers that are already running.
        this.countDownTimerCallBack = onCountDownTimerCallBack;
    }

    public boolean isFinish(int key) {
        return array.get(key).isFinish();
    }

    public void cancel(int key) {
        if (array != null && array.get(key) != null) {
            array.get(key).cancel();
        }
    }

    public interface OnCountDownTimerCallBack {
        void onTick(View view, int key, String time);

        void onFinish(View view, int key);
    }
}
