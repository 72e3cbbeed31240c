/*
 * Shows a horizontal strip of rush-sale time slots and keeps a live countdown for each one. A
 * background Runnable wakes every second and writes a state text and a countdown text into every
 * HomeInfoBean in the shared list. It then posts a tick to a static Handler, which passes the
 * selected slot's texts to the listener. refresh pauses the timer, swaps the list, sizes the items
 * and resumes it. The thread and handler are built once, on the first non-empty list, and
 * onDestroy stops and clears them. Clicking a slot moves the highlighted selection, which later
 * ticks report.
 */
package com.comm.showlife.app.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.bean.HomeInfoBean;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.Device;
import com.comm.showlife.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeRushTimeAdapter extends HomeBaseAdapter {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * Static, so it is shared by every instance of this adapter. The timer thread reads it before
     * each tick, refresh sets it, and onDestroy nulls it, after which ticks are no longer posted.
     */
    private static PreviewHandler handler;
    private final static int HANDLER_MSG_TICK = 0;
    private List<HomeInfoBean> list;
    /**
     * Index of the highlighted slot. It starts at 0, clicks set it, and getSelectPos resets it
     * when the list has shrunk below it.
     */
    private int selectPos;
    /**
     * Read only in the ViewHolder constructor, so a new value reaches newly created holders only.
     */
    private int itemWidth;
    private TimerThread timerThread;
    private Thread thread;

    public HomeRushTimeAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<HomeInfoBean> list) {
        // When isRefreshData is false, the list, widths and timer stay as they are and only
        // super.refresh runs.
        if (isRefreshData) {
            // Sets the pause flag before the list field is replaced; the loop reads the flag at
            // its next check.
            onPause();
            this.list = list;

            // Five slots share the screen width at most. With a 1080 px screen, 3 items get 360 px
            // each and 8 items get 216 px each, so the strip scrolls. An empty list takes the full
            // width and avoids dividing by zero.
            if (list.size() == 0) {
                itemWidth = Device.screenWidth;
            } else if (list.size() > 5) {
                itemWidth = Device.screenWidth / 5;
            } else {
                itemWidth = Device.screenWidth / list.size();
            }
            // Created only on the first refresh with data; later refreshes reuse this thread and
            // handler. The loop skips sending while handler is still null.
            if (timerThread == null && !list.isEmpty()) {
                timerThread = new TimerThread();
                thread = new Thread(timerThread);
                thread.start();
                handler = new PreviewHandler(this);
            }
            notifyDataSetChanged();
            // start() clears the pause flag and wakes a loop that is waiting on the lock.
            onResume();
        }
        super.refresh(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop() sets endThread and interrupts the thread, which wakes it from sleep or wait; the
        // catch then leaves the loop. It must run before thread is nulled, because stop uses that
        // field.
        if (timerThread != null) {
            timerThread.stop();
            timerThread = null;
        }

        if (thread != null) {
            thread = null;
        }

        if (handler != null) {
            // Drops ticks already queued, so none reach the adapter after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void onResume() {
        if (timerThread != null)
            timerThread.start();
    }

    public void onPause() {
        if (timerThread != null)
            timerThread.onPause();
    }

    /**
     * Holds the adapter only weakly, so a tick that arrives after the adapter is collected is
     * ignored. The no-argument Handler constructor binds it to the looper of the thread that calls
     * refresh.
     */
    private static class PreviewHandler extends Handler {
        private WeakReference<HomeRushTimeAdapter> reference;

        PreviewHandler(HomeRushTimeAdapter adapter) {
            reference = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeRushTimeAdapter adapter = reference.get();
            if (adapter == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_MSG_TICK:
                    adapter.notifyData();
                    break;
            }
        }
    }

    /**
     * Reports the selected slot's texts as the timer last wrote them. selectPos must be a valid
     * index into list here.
     */
    private void notifyData() {
        if (onTimeItemClick != null)
            onTimeItemClick.onTime(getItem(selectPos).getRushStateText(), getItem(selectPos).getRushText());
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView day, time;

        public ViewHolder(View itemView) {
            super(itemView);
            day = (TextView) itemView.findViewById(R.id.day);
            time = (TextView) itemView.findViewById(R.id.time);
            // Fixes the item width when the holder is created; it is not updated on rebind.
            itemView.getLayoutParams().width = itemWidth;
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            HomeInfoBean bean = getItem(position);
            // Only the slot at selectPos is drawn selected; every other slot is explicitly
            // cleared, because holders are recycled.
            if (selectPos == position) {
                day.setSelected(true);
                time.setSelected(true);

            } else {
                day.setSelected(false);
                time.setSelected(false);
            }
            // Both labels come from the slot's start time st: the day through the format string
            // resource, the time through TimeUtils.
            day.setText(TimeUtils.strToLongDataByFormat(bean.getSt(), context.getString(R.string.home_rush_time_format)));
            time.setText(TimeUtils.strToLongData4(bean.getSt()));

        }

        @Override
        public void onClick(View v) {
            // Ignores clicks on a holder that is being removed and has no adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectPos = getAdapterPosition();
            if (onTimeItemClick != null)
                onTimeItemClick.onTimeItemClick(getAdapterPosition());

            // Redraws every row so the highlight moves from the old slot to the new one.
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rush_time, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public HomeInfoBean getItem(int p) {
        // Throws if list is null or p is out of range.
        return list.get(p);
    }

    public int getSelectPos() {
        // If a refresh shrank the list, the selection falls back to the first slot. For example,
        // selectPos 4 with a new 3-item list becomes 0, and the rows are redrawn. list must not be
        // null.
        if (selectPos >= list.size()) {
            selectPos = 0;
            notifyDataSetChanged();
        }
        return selectPos;
    }

    /**
     * Per-second countdown loop, run on the thread built in refresh. Pause and resume go through
     * isStop and the control lock, and ending goes through endThread and an interrupt.
     */
    private class TimerThread implements Runnable {
        /**
         * Monitor shared by the loop's wait and setSuspend's notifyAll.
         */
        private final String control = "";
        private boolean isStop;
        private boolean endThread;
        /**
         * Scratch values reused for each item: ct is now, st and et are the slot bounds, and
         * offsetTime is the remaining milliseconds.
         */
        private long ct;
        private long et;
        private long st;
        private String s;
        private long hour;
        /**
         * sh, sm and ss hold the zero-padded hours, minutes and seconds that the last timeDel call
         * produced.
         */
        private String sh = "";
        private long minute;
        private String sm = "";
        private long second;
        private String ss = "";
        private long offsetTime;

        @Override
        public void run() {
            while (!endThread) {
                try {
                    Thread.sleep(1000);
                    // While paused or without data the loop waits on control until
                    // setSuspend(false) notifies it. The flag is read again under the lock, so a
                    // resume between the two reads is not missed.
                    if (isStop || list == null || list.isEmpty()) {
                        //当线程处于暂停状态时,锁定线程;使用wait和notifyAll;
                        synchronized (control) {
                            if (isStop || list == null || list.isEmpty()) {
                                control.wait();
                            }
                        }
                        continue;
                    }

                    // Each item falls into one of three cases. After et it has ended. Between st
                    // and et it is running and counts down to et. Otherwise it is waiting and
                    // counts down to st. For example, st 90000 ms ahead gives the waiting text
                    // with 00:01:30.
                    for (HomeInfoBean bean : list) {
                        ct = System.currentTimeMillis();
                        // st and et are parsed as epoch milliseconds. A non-numeric value throws
                        // NumberFormatException, which the catch below does not handle.
                        et = Long.parseLong(bean.getEt());
                        st = Long.parseLong(bean.getSt());
                        // The comparisons are strict: ct equal to st still counts as waiting with
                        // 00:00:00, and ct equal to et counts as running with 00:00:00.
                        if (ct > st) {
                            if (ct > et) {
                                bean.setRushText("");
                                bean.setRushStateText(context.getString(R.string.home_rush_end));
                                continue;
                            } else {
                                offsetTime = et - ct;
                                timeDel(offsetTime);
                                bean.setRushText(context.getString(R.string.home_rush_end_time, sh, sm, ss));
                                bean.setRushStateText(context.getString(R.string.home_rush_starting));
                                continue;
                            }
                        }
                        offsetTime = st - ct;
                        timeDel(offsetTime);
                        bean.setRushText(context.getString(R.string.home_rush_start_time, sh, sm, ss));
                        bean.setRushStateText(context.getString(R.string.home_rush_waiting));

                    }
                    // Sends one tick per pass, after every item has been updated.
                    if (handler != null)
                        handler.sendEmptyMessage(HANDLER_MSG_TICK);

                } catch (InterruptedException e) {
                    // An interrupt from stop() ends the loop; any other interrupt is printed and
                    // the loop goes on.
                    if (endThread) {
                        break;
                    }
                    e.printStackTrace();
                }
            }
        }

        //停止线程
        private void stop() {
            // Pauses, marks the end, then interrupts, so the thread leaves sleep or wait and sees
            // endThread.
            setSuspend(true);
            endThread = true;
            thread.interrupt();
            DLog.e(TAG, "thread - destroy");
        }

        //暂停线程
        private void onPause() {
            setSuspend(true);
            DLog.e(TAG, "thread - pause");
        }

        //启动线程
        private void start() {
            // Also clears endThread, so start after stop resets the flag; the loop only keeps
            // running if the thread has not already left run.
            endThread = false;
            setSuspend(false);
            DLog.e(TAG, "thread - start");
        }

        //设置线程状态
        private void setSuspend(boolean flag) {
            // Only resuming wakes the waiting loop, after the flag is set. Pausing takes effect at
            // the loop's next check after its one-second sleep.
            isStop = flag;
            if (!flag) {
                synchronized (control) {
                    control.notifyAll();
                }
            }
        }

        /**
         * Splits milliseconds into hours, minutes and seconds. For example, 3725000 ms gives 1 h,
         * 2 min and 5 s, written "01:02:05". Hours are not capped at 24, so 100 hours prints as
         * "100". The callers in run only pass values of zero or more.
         */
        private void timeDel(long offsetTime) {
            hour = offsetTime / 1000 / 60 / 60;
            minute = (offsetTime - hour * 60 * 60 * 1000) / 1000 / 60;
            second = (offsetTime - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
            if (second >= 60) {
                second = second % 60;
                minute += second / 60;
            }
            if (minute >= 60) {
                minute = minute % 60;
                hour += minute / 60;
            }
            if (hour < 10) {
                sh = "0" + String.valueOf(hour);
            } else {
                sh = String.valueOf(hour);
            }
            if (minute < 10) {
                sm = "0" + String.valueOf(minute);
            } else {
                sm = String.valueOf(minute);
            }
            if (second < 10) {
                ss = "0" + String.valueOf(second);
            } else {
                ss = String.valueOf(second);
            }

            s = sh + ":" + sm + ":" + ss;
        }

    }

    /**
     * Null means no callbacks; both the click path and the tick path check it.
     */
    private OnRushTimeAdapterListener onTimeItemClick;

    public void setOnTimeItemClick(OnRushTimeAdapterListener onTimeItemClick) {
        this.onTimeItemClick = onTimeItemClick;
    }

    /**
     * onTimeItemClick receives the clicked adapter position. onTime receives the selected slot's
     * state text and countdown text on each tick.
     */
    public interface OnRushTimeAdapterListener {
        void onTimeItemClick(int position);

        void onTime(String state, String time);
    }
}
