/*
 * Shows a list of orders in a RecyclerView and drives a per-second payment countdown for unpaid
 * orders in every list type except UN_RECEIPT, UN_EVALUATION, CANCELED and FINISHED. A background
 * TimerThread lowers each qualifying bean's rest_time and writes its countdown text into the bean.
 * It then posts to PreviewHandler on the main thread, and notifyData copies that text into the
 * bound view holders collected in holderMap. EventBus events change or remove rows and report
 * payment results, and row buttons carry an integer tag that tagDeal turns into an action. The
 * host must call onPause/onResume with its lifecycle and onDestroy at the end, which stops the
 * thread and unregisters from EventBus.
 */
package com.comm.showlife.app.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.home.util.AdapterModel;
import com.comm.showlife.app.order.impl.OrderStateImpl;
import com.comm.showlife.app.order.impl.OrderType;
import com.comm.showlife.app.order.impl.RefundState;
import com.comm.showlife.app.order.impl.TradeState;
import com.comm.showlife.app.order.presenter.OrderPresenter;
import com.comm.showlife.app.order.util.OrderEvaluateHelper;
import com.comm.showlife.app.order.widget.PayTypeSelectDialog;
import com.comm.showlife.app.web.WebViewActivity;
import com.comm.showlife.bean.OrderAdapterItemDelBean;
import com.comm.showlife.bean.OrderDataBean;
import com.comm.showlife.bean.OrderDetailBean;
import com.comm.showlife.bean.WXPayResBean;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单
 */

public class OrderAdapter extends RecyclerView.Adapter implements OrderStateImpl, RefundState, TradeState, OrderType, OrderItemAdapter.OnItemClickListener {

    /**
     * View type values; getItemViewType returns the bean's own item type, so these must match the
     * values the beans carry.
     */
    private static final int ITEM_TYPE_ONE = 0;
    private static final int ITEM_TYPE_LIST = 1;

    /**
     * Outer row-click callback; stays null until setOnItemClickListener is called, and every use
     * checks for null first.
     */
    private OnItemClickListener onItemClickListener;

    private Context context;
    /**
     * Supplies the list type at construction and sends the cancel, affirm and cancel-refund
     * requests for a row position.
     */
    private OrderPresenter presenter;

    // The countdown thread loops over it while the main thread adds and removes rows: each loop
    // walks a snapshot of the list.
    private List<OrderDataBean> list = new CopyOnWriteArrayList<>();
    /**
     * Bound holders keyed by order id, which notifyData walks each tick; it exists only for
     * countdown list types and is null otherwise, so setData checks the type before touching it.
     */
    private Map<String, RecyclerView.ViewHolder> holderMap;
    /**
     * List type taken from the presenter; it decides whether the countdown runs and which
     * delete/update events this adapter accepts.
     */
    private int type;
    /**
     * Scratch value reused by notifyData for the holder position it is handling.
     */
    private int notifyPosition;
    /**
     * Row whose pay button was last pressed, or -1 when none; refreshUnPaidState reads it and
     * resets it so one payment result updates at most one row.
     */
    private int clickPaidPos = -1;

    /**
     * Cache of nested OrderItemAdapters by row position; it is replaced whenever positions may now
     * hold other orders.
     */
    private AdapterModel adapterModel;

    /**
     * Null for list types without a countdown, so each lifecycle method checks it before use.
     */
    private TimerThread timerThread;
    /**
     * Only message code PreviewHandler reacts to; each tick sends it once.
     */
    private static final int HANDLER_MSG_PAID = 0;
    private PreviewHandler handler;
    private final String TAG = getClass().getSimpleName();

    /**
     * Reads the type before anything else because it decides whether the thread, handler and
     * holder map are built; registering on EventBus here pairs with the unregister in onDestroy.
     */
    public OrderAdapter(Context context, OrderPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.type = presenter.getType();
        //类型3~6以外的订单列表需要显示付款倒计时
        if (type != UN_RECEIPT && type != UN_EVALUATION && type != CANCELED && type != FINISHED) {
            // Handler() with no looper binds to the thread running this constructor, so notifyData
            // runs on that thread, normally the main thread.
            handler = new PreviewHandler(this);
            timerThread = new TimerThread();
            // The thread name is the list type, which the lifecycle logs print to tell the threads
            // of several lists apart.
            timerThread.setName(String.valueOf(type));
            timerThread.start();
            holderMap = new ConcurrentHashMap<>();//存放有效ViewHolder
        }
        // From here on the adapter receives OrderAdapterItemDelBean and WXPayResBean events until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        adapterModel = new AdapterModel();
    }


    /**
     * Ticks about once a second until onStop, and between ticks blocks on the lock object while
     * paused; its working fields are only touched on this thread.
     */
    private class TimerThread extends Thread {
        private long minute;//时间
        private long second;//时间
        private long hour;
        /**
         * Remaining time in milliseconds for the bean being handled, rebuilt from rest_time on
         * every tick.
         */
        private long millisUntilFinished;// 总共需要时长
        private String time;
        /**
         * Lock object for pause and resume: run waits on it and setSuspend notifies it.
         */
        private final String control = "";
        /**
         * Checked at the top of each loop and in the interrupt handler to tell a shutdown from a
         * stray interrupt.
         */
        private boolean endThread;// 停止此线程标记
        /**
         * Volatile because the main thread writes it and this thread reads it once per tick.
         */
        private volatile boolean isStop;//线程是否暂停

        private String sh = "", sm = "", ss = "";

        @Override
        public void run() {
            // Each pass sleeps first, so the first countdown update lands about one second after
            // start or resume.
            while (!endThread) {
                try {
                    Thread.sleep(1000);
                    if (!isStop) {
                        // Only rows that are not refunded, use one of the listed pay types and are
                        // still unpaid count down; every other row is left untouched.
                        for (OrderDataBean bean : list) {
                            if (bean.getRefund_state() == REFUND_UN_REFUND &&
                                    (bean.getPay_type() == 3 ||
                                            bean.getPay_type() == 5 ||
                                            bean.getPay_type() == 6 ||
                                            bean.getPay_type() == 8 ||
                                            bean.getPay_type() == 9 ||
                                            bean.getPay_type() == 7 ||
                                            bean.getPay_type() == 11) &&
                                    bean.getTrade_state() == TRADE_GOOD_UN_PAY) {
                                // rest_time is stored in seconds; for example rest_time 125 gives
                                // 125000 ms here.
                                millisUntilFinished = bean.getRest_time() * 1000L;//表示距离扫码过期剩余时间，单位ms
                                // Splits the milliseconds into parts: 125000 ms gives hour 0,
                                // minute 2 and second 5.
                                hour = millisUntilFinished / (60 * 60 * 1000);
                                minute = (millisUntilFinished - hour * 60 * 60 * 1000) / (60 * 1000);
                                second = (millisUntilFinished - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
                                if (second >= 60) {
                                    second %= 60;
                                    minute += (second / 60);
                                }
                                if (minute >= 60) {
                                    minute %= 60;
                                    hour += (minute / 60);
                                }
                                if (hour < 10) sh = "0" + String.valueOf(hour);
                                else sh = String.valueOf(hour);
                                if (minute < 10) sm = "0" + String.valueOf(minute);
                                else sm = String.valueOf(minute);
                                if (second < 10) ss = "0" + String.valueOf(second);
                                else ss = String.valueOf(second);
                                // The text holds minutes and seconds only, so 125 s reads 02:05
                                // and 3725 s also reads 02:05, with the hour dropped.
                                time = sm + ":" + ss;
                                bean.setPaidText(App.getAppContext().getString(R.string.order_paid, time));
                                // Above one second the bean loses one second, so 125 becomes 124;
                                // at 1 s or less the else branch closes the order.
                                if (millisUntilFinished > 1000) {
                                    bean.setRest_time((millisUntilFinished - 1000) / 1000);
                                } else {
                                    // Once trade_state is TRADE_GOOD_CLOSE the row fails the
                                    // unpaid check, so later ticks skip it and notifyData sees the
                                    // close only once.
                                    bean.setTrade_state(TRADE_GOOD_CLOSE);
                                    bean.setPaidText(App.getAppContext().getString(R.string.order_paid_expired));
                                }
                                // Marks the bean so notifyData knows this tick changed it.
                                bean.setPaidItem(true);
                            }
                        }
                        // One message per tick, whatever the number of rows, so the main thread
                        // refreshes all visible countdowns at once.
                        if (handler != null) {
                            handler.sendEmptyMessage(HANDLER_MSG_PAID);
                        }
                    } else {
                        // While paused the thread blocks here until setSuspend(false) notifies it
                        // or onStop interrupts it.
                        synchronized (control) {
                            control.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt during sleep or wait ends the loop only after onStop set
                    // endThread; any other interrupt is logged and the loop goes on.
                    if (!endThread) {
                        e.printStackTrace();
                    } else {
                        break;
                    }
                }
            }
        }

        /**
         * On resume it wakes the waiting thread before clearing the flag; the woken thread sleeps
         * a second before checking the flag again, by which time it is false.
         */
        private void setSuspend(boolean isStop) {
            if (!isStop) {
                synchronized (control) {
                    control.notifyAll();
                }
            }
            this.isStop = isStop;
        }

        //销毁
        private void onStop() {
            // Sets the flag first so the InterruptedException raised by interrupt() is treated as
            // a shutdown and breaks the loop.
            endThread = true;
            //需要释放
            interrupt();
            DLog.e(TAG, "thread - destroy,thread = " + this.getName() + " ,type = " + type);
        }

        //停止
        private void onPause() {
            // The pause only takes effect at the thread's next check, so a tick already under way
            // still finishes and posts.
            setSuspend(true);
            DLog.e(TAG, "thread - pause,thread = " + this.getName() + " ,type = " + type);
        }

        //开始
        private void onStart() {
            // Clears endThread and wakes the thread; calling it on a running, unpaused thread only
            // sends a notify with no waiter.
            endThread = false;
            setSuspend(false);
            DLog.e(TAG, "thread - start,thread = " + this.getName() + " ,type = " + type);
        }
    }

    /**
     * Static and holding the adapter weakly, so pending messages do not keep an adapter alive.
     */
    private static class PreviewHandler extends Handler {
        private WeakReference<OrderAdapter> reference;

        PreviewHandler(OrderAdapter adapter) {
            reference = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The adapter may already be collected; in that case the message is dropped.
            OrderAdapter adapter = reference.get();
            if (adapter == null) {
                return;
            }
            // Only HANDLER_MSG_PAID is handled; any other code is ignored.
            switch (msg.what) {
                case HANDLER_MSG_PAID:
                    adapter.notifyData();
                    break;
            }
        }
    }

    /**
     * Delivered on the main thread; every adapter instance registered on EventBus receives the
     * event, so the type check below picks the matching list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderAdapterItemDelBean deleteBean) {
        if (deleteBean != null && type == deleteBean.getType()) {
            orderDel(deleteBean);
        }
    }

    /**
     * Payment result from the WeChat flow: code 0 marks the pressed row paid and shows success, -2
     * shows a cancel dialog, and other codes show nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXPayResBean bean) {
        if (bean != null) {
            // The row refresh is triggered through EventBus by refreshUnPaidState before the
            // success dialog appears.
            if (bean.getPayCode() == 0) {
                refreshUnPaidState();
                new AlertDialog.Builder(context).setTitle(R.string.pay_success).setPositiveButton(R.string.ok, null).show();
            } else if (bean.getPayCode() == -2) {
                new AlertDialog.Builder(context).setTitle(R.string.pay_cancel).setPositiveButton(R.string.ok, null).show();
            }
        }
    }

    /**
     * orderType picks the change: 1 removes the row, 0 and 2 set trade_state, 3 and 4 set
     * refund_state, and any other value does nothing.
     */
    private void orderDel(OrderAdapterItemDelBean bean) {
        int position = bean.getPosition();
        DLog.e(TAG, "onMessageEvent pos = " + position);
        DLog.e(TAG, "onMessageEvent type = " + bean.getType());
        // Position -1 means no row, so the event is ignored.
        if (position == -1) return;
        switch (bean.getOrderType()) {
            case 1:
                removeItem(position);
                break;
            case 0:
                refreshTrade_state(position, bean.getTrade_state());
                break;
            case 4:
                refreshRefund_state(position, bean.getRefund_state());
                break;
            case 2:
                refreshTrade_state(position, bean.getTrade_state());
                break;
            case 3:
                refreshRefund_state(position, bean.getRefund_state());
                break;
        }
    }

    //删除某个item
    private void removeItem(int position) {
        // Pauses the countdown while the list, holder map and positions change, and resumes it at
        // the end.
        onPause();
        // Removing a row shifts every later position, so the nested-adapter cache keyed by
        // position is replaced rather than patched.
        adapterModel = new AdapterModel();
        // Reads the order id before the removal so the matching holder can be taken out of
        // holderMap.
        String orderId = getItem(position).getOrder_id();
        if (null != holderMap && holderMap.containsKey(orderId)) {
            holderMap.remove(orderId);
        }
        // Removal by index; the position must still point at the intended order, or another row
        // goes.
        list.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows after the gap so their stored positions match the list again; with 5
        // rows and position 1 removed, rows 1 to 3 are rebound, and removing the last row skips
        // this.
        if (position != getItemCount()) {
            notifyItemRangeChanged(position, getItemCount() - position);
        }
        onResume();
    }

    //更新状态
    private void refreshTrade_state(int position, int trade_state) {
        // Changes the bean in place and rebinds only that row; the position must be in range.
        getItem(position).setTrade_state(trade_state);
        notifyItemChanged(position);
    }

    //更新退款状态
    private void refreshRefund_state(int position, int refund_state) {
        // Same as refreshTrade_state but for refund_state, which setData checks before the trade
        // state.
        getItem(position).setRefund_state(refund_state);
        notifyItemChanged(position);
    }

    //未支付item，点击支付并支付成功后，更新为已付款状态
    private void refreshUnPaidState() {
        // Does nothing unless a pay button was pressed since the last result.
        if (clickPaidPos == -1) return;
        int position = clickPaidPos;
        // Cleared before posting so a repeated success result cannot update the row twice.
        clickPaidPos = -1;
        OrderAdapterItemDelBean deleteBean = new OrderAdapterItemDelBean();
        deleteBean.setPosition(position);
        deleteBean.setType(type);
        deleteBean.setTrade_state(TRADE_GOOD_WAIT_RECEIPT);
        deleteBean.setOrderType(0);
        // The event is posted instead of calling orderDel directly, so every adapter of this type
        // receives it. orderType 0 makes orderDel set trade_state 2 (paid) on the row.
        EventBus.getDefault().post(deleteBean);
    }

    /**
     * Stops the thread before dropping the handler's pending messages, so no new tick should refer
     * to the cleared holder map; after this the adapter no longer receives events.
     */
    public void onDestroy() {
        if (timerThread != null) {
            timerThread.onStop();
            timerThread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (holderMap != null) {
            holderMap.clear();
            holderMap = null;
        }
        // Must run once per adapter; each constructor call registered it.
        EventBus.getDefault().unregister(this);//解绑EventBus
        adapterModel.clear();
    }

    /**
     * Restarts the countdown; also used inside the adapter after list changes.
     */
    public void onResume() {
        if (timerThread != null) {
            timerThread.onStart();
        }
    }

    /**
     * Suspends the countdown; also used inside the adapter around list changes.
     */
    public void onPause() {
        if (timerThread != null) {
            timerThread.onPause();
        }
    }

    //更新未支付订单界面，包括倒计时
    private void notifyData() {
        // Runs on the handler thread after each tick and updates only holders in holderMap, not
        // every row.
        try {
            // ConcurrentHashMap iteration does not throw if setData adds a holder during the walk.
            Iterator iterator = holderMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) entry.getValue();
                // Each holder's own stored position picks the bean, not the map key, so a recycled
                // holder shows the order it is currently bound to.
                if (holder instanceof ViewHolderOne) {//避免位置变化（增加或者删除）info是旧的
                    notifyPosition = ((ViewHolderOne) holder).position;
                    OrderDataBean info = getItem(notifyPosition);
                    // Only beans the timer touched this tick are updated.
                    if (info.isPaidItem()) {
                        // A closed countdown sends the cancel request and clears the flag; because
                        // the bean is no longer unpaid the timer will not set it again, so the
                        // cancel goes out once.
                        if (info.getTrade_state() == TRADE_GOOD_CLOSE) {
                            //立即取消订单
                            presenter.orderEdit(notifyPosition, info.getOrder_id(), "cancel");
                            // Without this the next tick would send another cancel for the same
                            // order.
                            info.setPaidItem(false);
                        } else {
                            ((ViewHolderOne) holder).state2.setText(info.getPaidText());
                            // When the expired text is showing, the pay button is disabled;
                            // setData enables it again on the next bind.
                            if (context.getString(R.string.order_paid_expired).equals(info.getPaidText())) {
                                ((ViewHolderOne) holder).state2.setEnabled(false);//失能
                            }
                        }
                    }
                } else if (holder instanceof ViewHolderList) {
                    // Same handling for rows with several goods; the fields live in the shared
                    // base holder.
                    notifyPosition = ((ViewHolderList) holder).position;
                    OrderDataBean info = getItem(notifyPosition);
                    if (info.isPaidItem()) {
                        if (info.getTrade_state() == TRADE_GOOD_CLOSE) {
                            presenter.orderEdit(notifyPosition, info.getOrder_id(), "cancel");
                            info.setPaidItem(false);
                        } else {
                            ((ViewHolderList) holder).state2.setText(info.getPaidText());
                            if (context.getString(R.string.order_paid_expired).equals(info.getPaidText())) {
                                ((ViewHolderList) holder).state2.setEnabled(false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, for example a stored position past the end of the list, ends this
            // tick's pass; the next tick tries again.
            e.printStackTrace();
        }
    }

    /**
     * Receives the adapter position of a clicked row, from the row itself or from a nested list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Appends after the current rows; with 10 rows and 5 new ones the insert is reported at
     * position 10 with count 5.
     */
    public void addAll(ArrayList<OrderDataBean> list) {
        onPause();
        int pos = this.list.size();
        // addAll returns false for an empty argument, so no insert is reported then.
        if (this.list.addAll(list)) {
            notifyItemRangeInserted(pos, list.size());
        }
        onResume();
    }

    /**
     * Replaces all rows; holder map and nested-adapter cache are reset first because old positions
     * no longer match.
     */
    public void refresh(ArrayList<OrderDataBean> list) {
        onPause();
        // holderMap is null for list types without a countdown.
        if (holderMap != null) {
            holderMap.clear();
        }
        adapterModel = new AdapterModel();
        this.list.clear();
        if (this.list.addAll(list)) {
            notifyDataSetChanged();
        }
        onResume();
    }


    /**
     * viewType comes from the bean's item type: 0 inflates the single-goods layout, 1 inflates the
     * layout with a nested goods list.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        if (viewType == ITEM_TYPE_ONE) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
            holder = new ViewHolderOne(itemView);
        } else if (viewType == ITEM_TYPE_LIST) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_order, parent, false);
            holder = new ViewHolderList(itemView);
        }
        return holder;
    }

    /**
     * Both holder types bind through setData, which first runs the shared status and price binding
     * in ViewHolderDefault.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderOne) {
            ((ViewHolderOne) holder).setData(position);
        } else if (holder instanceof ViewHolderList) {
            ((ViewHolderList) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Asks for the bean, so the position must be within the list.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    /**
     * Reads the list directly; an out-of-range position throws.
     */
    public OrderDataBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Clicks from nested OrderItemAdapters arrive here and go on to the outer listener, if any.
     */
    @Override
    public void onItemClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    /**
     * Shared part of both row types: status text, total price, and two buttons whose Integer tags
     * say what tagDeal does when pressed.
     */
    private class ViewHolderDefault extends RecyclerView.ViewHolder {
        /**
         * Position set at bind time; notifyData uses it to find this holder's bean.
         */
        int position;
        TextView order_state;
        TextView price_all;
        Button state;//退款之类
        LinearLayout state_ll;
        Button state2;//付款之类
        LinearLayout state_ll2;

        public ViewHolderDefault(View itemView) {
            super(itemView);
            order_state = (TextView) itemView.findViewById(R.id.order_state);
            price_all = (TextView) itemView.findViewById(R.id.price_all);

            state_ll = (LinearLayout) itemView.findViewById(R.id.state_ll);
            state_ll2 = (LinearLayout) itemView.findViewById(R.id.state_ll2);

            state = (Button) itemView.findViewById(R.id.state);
            state2 = (Button) itemView.findViewById(R.id.state2);
        }

        /**
         * Stores the position, registers the holder for countdown updates, resets recycled state,
         * sets the total price, then picks the buttons from refund state and then trade state.
         */
        public void setData(int position) {
            OrderDataBean item = getItem(position);

            this.position = position;
            // Only countdown list types have a holder map to register in.
            if (type != UN_RECEIPT && type != UN_EVALUATION && type != CANCELED && type != FINISHED) {
                // A holder already in the map is not added again, even if it is now bound to
                // another order id.
                if (!holderMap.containsValue(this)) {
                    holderMap.put(item.getOrder_id(), this);//有效ViewHolder容器
                }
            }
            // Holders are reused, so color, visibility and enabled state from an earlier row are
            // reset before the branches below set only what they need.
            state.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            state.setVisibility(View.VISIBLE);
            state2.setEnabled(true);
            state_ll.setBackgroundResource(R.drawable.button_radius_gray_bg);

            // Builds the total text from the quantity and formatted price, then colors just the
            // price part red.
            String singaporePrice = context.getString(R.string.price, item.getSingapore_money());
            String priceSingaporeText = context.getResources().getString(R.string.good_all_price, String.valueOf(item.getQuantity()), singaporePrice);

            // lastIndexOf finds the price inside the full sentence, so the span covers that text
            // even if it also appears earlier.
            int singaporeIndex = priceSingaporeText.lastIndexOf(singaporePrice);

            SpannableString singaporeSpannable = new SpannableString(priceSingaporeText);
            singaporeSpannable.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), singaporeIndex, singaporeIndex + singaporePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            price_all.setText(singaporeSpannable);
            DLog.e(TAG, "-----ViewHolderDefault--------start---");
            // Refund state wins: only rows with no refund go on to the trade-state buttons.
            int refund_state = item.getRefund_state();
            // Any refund_state other than the three named ones is treated as refunded, which shows
            // a delete button.
            if (refund_state == REFUND_UN_REFUND) {//非退货
                tradeCommon(item.getTrade_state(), item.getPay_type());
            } else if (refund_state == REFUND_REFUNDING) {//退款中
                order_state.setText(R.string.good_refunding);
                state_ll.setVisibility(View.VISIBLE);
                state_ll2.setVisibility(View.GONE);
                state.setText(R.string.order_cancel_refund);
                state.setTag(ORDER_TYPE_CANCEL_REFUND);
            } else if (refund_state == REFUND_FAILED) {
                order_state.setText(R.string.good_refun_faild);
                state_ll.setVisibility(View.GONE);
                state_ll2.setVisibility(View.GONE);
            } else {// 已退货
                order_state.setText(R.string.good_refun_success);
                state_ll.setVisibility(View.VISIBLE);
                state_ll2.setVisibility(View.GONE);
                state.setText(R.string.delete);
                state.setTag(ORDER_TYPE_DELETE);
            }
            DLog.e(TAG, "-----ViewHolderDefault--------end---");
        }


        /**
         * 按订单交易状态和支付方式设置状态文字和按钮
         */
        private void tradeCommon(int trade_state, int pay_type) {
            // Each case sets the status text, which button rows show, and the tags tagDeal reads;
            // an unlisted state leaves the values reset in setData.
            switch (trade_state) {
                // state2's text is not set here; notifyData fills in the countdown text while the
                // order counts down.
                case TRADE_GOOD_UN_PAY:
                    order_state.setText(R.string.good_wait_paid);
                    state_ll.setVisibility(View.VISIBLE);
                    state_ll2.setVisibility(View.VISIBLE);
                    state.setText(R.string.order_cancel);
                    state.setTag(ORDER_TYPE_CANCEL);
                    state2.setTextColor(context.getResources().getColor(R.color.text_color_red));
                    state_ll2.setBackgroundResource(R.drawable.button_radius_red_bg);
                    // Pressing this runs the pay path in tagDeal.
                    state2.setTag(ORDER_TYPE_PAID);
                    break;
                case TRADE_GOOD_WAIT_RECEIPT:
                    // Pay type 1 allows cancelling while waiting for receipt; the listed pay types
                    // allow a refund request; any other pay type leaves the defaults.
                    switch (pay_type) {
                        case 1:
                            order_state.setText(R.string.good_wait_receipt);
                            state_ll.setVisibility(View.VISIBLE);
                            state_ll2.setVisibility(View.GONE);
                            state.setText(R.string.order_cancel);
                            state.setTag(ORDER_TYPE_CANCEL);
                            break;
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                            order_state.setText(R.string.good_wait_receipt);
                            state_ll.setVisibility(View.VISIBLE);
                            state_ll2.setVisibility(View.GONE);
                            state.setText(R.string.order_refund);
                            state.setTag(ORDER_TYPE_REFUND);
                            break;
                    }
                    break;
                // Received goods offer a confirm button whose tag sends "affirm".
                case TRADE_GOOD_RECEIPT:
                    order_state.setText(R.string.good_receipt);
                    state_ll.setVisibility(View.VISIBLE);
                    state_ll2.setVisibility(View.GONE);
                    state.setText(R.string.order_finish);
                    state.setTag(ORDER_TYPE_FINISHED);
                    break;
                // The delete button gets text and a tag but is hidden; only the evaluate button
                // shows.
                case TRADE_GOOD_FINISH:
                    order_state.setText(R.string.good_finished);
                    state_ll.setVisibility(View.VISIBLE);
                    state_ll2.setVisibility(View.VISIBLE);
                    state.setVisibility(View.GONE);
                    state.setText(R.string.delete);
                    state.setTag(ORDER_TYPE_DELETE);
                    state2.setText(R.string.order_evaluation);
                    state2.setTag(ORDER_TYPE_EVALUATION);
                    break;
                // The button row is shown but its only button is hidden, so nothing can be
                // pressed.
                case TRADE_GOOD_CLOSE:
                    order_state.setText(R.string.good_close);
                    state_ll.setVisibility(View.VISIBLE);
                    state_ll2.setVisibility(View.GONE);
                    state.setText(R.string.order_delete);
                    state.setTag(ORDER_TYPE_DELETE);
                    state.setVisibility(View.GONE);
                    break;
                // Already reviewed orders show the follow-up review button, which calls the
                // evaluate helper with the extra flag.
                case TRADE_GOOD_COMMENT:
                    order_state.setText(R.string.good_finished);
                    state_ll.setVisibility(View.VISIBLE);
                    state_ll2.setVisibility(View.VISIBLE);
                    state.setText(R.string.delete);
                    state2.setText(R.string.order_offer);
                    state.setTag(ORDER_TYPE_DELETE);
                    state2.setTag(ORDER_TYPE_EVALUATION_PLUS);
                    state.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Row for a single goods entry: binds the first order detail and handles clicks on the row and
     * both buttons.
     */
    private class ViewHolderOne extends ViewHolderDefault implements View.OnClickListener {
        private SimpleDraweeView image;
        private TextView good_name;
        private TextView price;
        private TextView num;

        ViewHolderOne(View itemView) {
            super(itemView);
            good_name = (TextView) itemView.findViewById(R.id.good_name);
            price = (TextView) itemView.findViewById(R.id.price);
            num = (TextView) itemView.findViewById(R.id.num);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            // The row click reaches the callback only if the item view's id is order_ll, the only
            // id that onClick treats as a row click.
            itemView.setOnClickListener(this);
            state.setOnClickListener(this);
            state2.setOnClickListener(this);
        }

        /**
         * Shows the first order detail only; an empty or null detail list leaves the goods fields
         * as they were.
         */
        @Override
        public void setData(int position) {
            super.setData(position);
            DLog.e(TAG, "-----ViewHolderOne--------start---");
            if (getItem(position).getOrder_detail() != null &&
                    getItem(position).getOrder_detail().size() > 0) {
                OrderDetailBean orderDetailBean = getItem(position).getOrder_detail().get(0);
                good_name.setText(orderDetailBean.getGoods_name());
                String is_rush = orderDetailBean.getIs_rush();
                // A null is_rush or the literal text "null" means the normal price; "1" uses
                // now_price, and any other value falls back to price.
                if (is_rush == null || is_rush.equals("null")) {
                    price.setText(context.getString(R.string.price, orderDetailBean.getPrice()));
                } else {
                    if (is_rush.equals("1")) {
                        price.setText(context.getString(R.string.price, orderDetailBean.getNow_price()));
                    } else {
                        price.setText(context.getString(R.string.price, orderDetailBean.getPrice()));
                    }
                }
                num.setText(context.getString(R.string.price_num, String.valueOf(orderDetailBean.getQuantity())));
                // A null picture leaves whatever image the reused view last had.
                if (orderDetailBean.getSub_pic() != null) {
                    image.setImageURI(Uri.parse(orderDetailBean.getSub_pic()));
                }
            }

            DLog.e(TAG, "-----ViewHolderOne--------end---");
        }

        /**
         * Uses getAdapterPosition, the row's current position, rather than the position stored at
         * bind time.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.order_ll:
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                    break;
                case R.id.state:
                    // The tag was set as an int during binding, so unboxing gives the action code.
                    int tagState = (int) state.getTag();
                    String orderId = getItem(position).getOrder_id();
                    tagDeal(tagState, orderId, position);
                    break;
                case R.id.state2:
                    int tagState2 = (int) state2.getTag();
                    String orderId2 = getItem(position).getOrder_id();
                    tagDeal(tagState2, orderId2, position);
                    break;
            }
        }
    }

    /**
     * Row for several goods: a nested RecyclerView lists them, with its adapter cached per
     * position.
     */
    private class ViewHolderList extends ViewHolderDefault implements View.OnClickListener {
        private RecyclerView recyclerView;
        private OrderItemAdapter adapter;

        ViewHolderList(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // As in ViewHolderOne, the row click only counts when the item view's id is order_ll.
            itemView.setOnClickListener(this);
            state.setOnClickListener(this);
            state2.setOnClickListener(this);
            //禁止滑动冲突
            LinearLayoutManager llm = new LinearLayoutManager(context);
            // Auto-measure lets the nested list size itself to its content inside the outer row.
            llm.setSmoothScrollbarEnabled(true);
            llm.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(llm);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            // With nested scrolling off, the outer list does all the scrolling.
            recyclerView.setNestedScrollingEnabled(false);
        }

        /**
         * Binds the shared fields first, then attaches the cached or new goods adapter for this
         * position.
         */
        @Override
        public void setData(int position) {
            super.setData(position);
            // Nested adapters are cached per row position in adapterModel, so rebinding a row
            // reuses the adapter it had. removeItem and refresh start a new cache, since the
            // positions then hold other orders.
            adapter = (OrderItemAdapter) adapterModel.getAdapter(position);
            if (adapter == null) {
                adapter = new OrderItemAdapter(context, getItem(position).getOrder_detail());
                adapter.setOnItemClickListener(OrderAdapter.this);
                adapterModel.put(position, adapter);
            }
            // Refreshes the position on a cached adapter too, so the row position it holds matches
            // this bind.
            adapter.setPos(position);
            recyclerView.setAdapter(adapter);
        }

        /**
         * Same click handling as ViewHolderOne, using the current adapter position.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.order_ll:
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                    break;
                case R.id.state:
                    int tagState = (int) state.getTag();
                    String orderId = getItem(position).getOrder_id();
                    tagDeal(tagState, orderId, position);
                    break;
                case R.id.state2:
                    int tagState2 = (int) state2.getTag();
                    String orderId2 = getItem(position).getOrder_id();
                    tagDeal(tagState2, orderId2, position);
                    break;
            }
        }
    }

    /**
     * Turns a button tag into an action; tags not listed here do nothing.
     */
    private void tagDeal(int tag, String orderID, int pos) {
        final String id = orderID;
        final int position = pos;
        switch (tag) {
            // Opens the support page under API.Domain in the in-app web view.
            case ORDER_TYPE_CONTACT:
                context.startActivity(new Intent(context, WebViewActivity.class).
                        putExtra("title", context.getResources().getString(R.string.customer_service)).
                        putExtra("url", API.Domain + "/wechat/templates/support.html"));
                break;
            case ORDER_TYPE_PAID:
                // Remembered so a later successful WeChat result marks this row paid through
                // refreshUnPaidState.
                clickPaidPos = position;
                // Passes the buyer remark of the row when the list has rows, otherwise an empty
                // remark.
                if (list.size() != 0) {
                    new PayTypeSelectDialog(context, id, list.get(position).getBuyer_remark()).show();
                } else {
                    new PayTypeSelectDialog(context, id, "").show();
                }
                break;
            case ORDER_TYPE_CANCEL:
                // The cancel request goes out only after the user confirms and the time check
                // passes.
                new AlertDialog.Builder(context).setMessage(R.string.order_cancel_tip).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // rt is in seconds, so it is multiplied by 1000; when TimeUtils reports
                        // more than 120, a tip is shown and no cancel is sent.
                        if (TimeUtils.TowTimeInMinuter(Long.parseLong(list.get(position).getRt()) * 1000) > 120) {//2小时
                            PopMessageUtil.showToastShort(context.getResources().getString(R.string.tip_order_cancel));
                        } else {
                            presenter.orderEdit(position, id, "cancel");
                        }
                    }
                }).show();
                break;
            case ORDER_TYPE_FINISHED:
                // Confirms receipt through the presenter with the "affirm" action.
                presenter.orderEdit(position, id, "affirm");
                break;
            case ORDER_TYPE_DELETE:
                // Deleting only shows a toast saying orders cannot be deleted; no request is sent.
                PopMessageUtil.showToastShort("不支持删除订单!");
                break;
            case ORDER_TYPE_REFUND:
                // Refund requests only show a tip; no request is sent from here.
                PopMessageUtil.showToastShort(context.getString(R.string.tip_order_refund));
                break;
            case ORDER_TYPE_EVALUATION:
                // The cast needs the adapter's context to be an Activity.
                OrderEvaluateHelper.startEvaluate((Activity) context, getItem(position));
                break;
            case ORDER_TYPE_EVALUATION_PLUS:
                // The extra true flag selects the follow-up review.
                OrderEvaluateHelper.startEvaluate((Activity) context, getItem(position), true);
                break;
            case ORDER_TYPE_CANCEL_REFUND:
                // The presenter sends the cancel-refund request; the row changes only when an
                // update event comes back.
                presenter.orderCancelRefund(position, id);
                break;
        }
    }

    /**
     * Replaces any earlier listener; null turns the callbacks off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
