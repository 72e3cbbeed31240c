/*
 * Shows one order's details and the actions allowed in its current state. onCreate reads the order
 * id, list position and type from the intent, binds the views, and asks OrderPresenter for the
 * order. refreshUI keeps the loaded OrderDataBean in dataBean and fills the views.
 * refreshOrderState turns the refund and trade state into up to three buttons, and each button's
 * Integer tag picks the branch tagDeal runs. Payment results and order changes arrive as EventBus
 * events, which are registered in onCreate and unregistered in onDestroy. Those events, and a
 * countdown on the third button, redraw the same dataBean.
 */
package com.comm.showlife.app.order.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.app.order.adapter.OrderItemAdapter;
import com.comm.showlife.app.order.impl.OrderStateImpl;
import com.comm.showlife.app.order.impl.RefundState;
import com.comm.showlife.app.order.impl.TradeState;
import com.comm.showlife.app.order.presenter.OrderPresenter;
import com.comm.showlife.app.order.util.CountDownTimerTask;
import com.comm.showlife.app.order.util.DialPhoneUtil;
import com.comm.showlife.app.order.util.OrderEvaluateHelper;
import com.comm.showlife.app.order.widget.PayTypeSelectDialog;
import com.comm.showlife.app.web.WebViewActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.HeaderInfoBean;
import com.comm.showlife.bean.OrderAdapterItemDelBean;
import com.comm.showlife.bean.OrderDataBean;
import com.comm.showlife.bean.WXPayResBean;
import com.comm.showlife.mvp.impl.BaseImpl;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.TimeUtils;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ORDER_TYPE_*, REFUND_* and TRADE_* constants are used unqualified, so they come from the
 * implemented interfaces or the superclass. The three callback interfaces tie this screen to the
 * presenter, the countdown task and the item adapter.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, BaseImpl, OrderStateImpl, RefundState, TradeState, CountDownTimerTask.OnCountDownTimerCallBack, OrderItemAdapter.OnDetailItemClickListener {

    private TextView order_type, orderId, orderTime, name, phone, address, fare, ticket, price_all, order_state;
    /**
     * These buttons are reused for different actions. What a click does depends on the Integer tag
     * that refreshOrderState last set, not on the button's text.
     */
    private Button state, state2, state3;
    private RecyclerView recyclerView;
    private LinearLayout state_ll, state_ll2, state_ll3;
    private LinearLayout group_layout;
    private TextView header_name;
    private TextView header_phone;
    private TextView header_address;
    /**
     * Passed as an intent extra by the caller. It is sent to the presenter and to the ticket and
     * payment screens.
     */
    private String order_id;
    private OrderPresenter presenter;
    private OrderItemAdapter adapter;
    /**
     * Stays null until refreshUI receives an OrderDataBean. refreshOrderState, tagDeal, the event
     * handlers and onItemClick all read and change this one object.
     */
    private OrderDataBean dataBean;
    /**
     * The order's row position on the calling screen, or -1 when none was passed. It is forwarded
     * with edits and events so list screens can find the row.
     */
    private int orderPos;
    /**
     * One task drives the pay button's countdown. It is started and cancelled under state3's view
     * id as the key.
     */
    private CountDownTimerTask countDownTimerTask;
    /**
     * Defaults to 0. It is given to the presenter and copied into every OrderAdapterItemDelBean
     * this screen posts.
     */
    private int type;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        order_id = getIntent().getStringExtra("order_id");
        orderPos = getIntent().getIntExtra("position", -1);
        type = getIntent().getIntExtra("type", 0);

        // The inherited toolbar is titled only after the layout has been set.
        setContentView(R.layout.activity_order_detail);
        toolbar.setTitle(R.string.order_detail);

        order_type = (TextView) findViewById(R.id.order_type);
        orderId = (TextView) findViewById(R.id.orderId);
        orderTime = (TextView) findViewById(R.id.orderTime);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        order_state = (TextView) findViewById(R.id.order_state);
        price_all = (TextView) findViewById(R.id.price_all);
        fare = (TextView) findViewById(R.id.fare);
        ticket = (TextView) findViewById(R.id.ticket);

        state_ll = (LinearLayout) findViewById(R.id.state_ll);
        state_ll2 = (LinearLayout) findViewById(R.id.state_ll2);
        state_ll3 = (LinearLayout) findViewById(R.id.state_ll3);

        state = (Button) findViewById(R.id.state);
        state2 = (Button) findViewById(R.id.state2);
        state3 = (Button) findViewById(R.id.state3);

        group_layout = (LinearLayout) findViewById(R.id.group_layout);
        header_name = (TextView) findViewById(R.id.header_name);
        header_phone = (TextView) findViewById(R.id.header_phone);
        header_address = (TextView) findViewById(R.id.header_address);

        // All three state buttons and the ticket view share the single onClick below.
        state.setOnClickListener(this);
        state2.setOnClickListener(this);
        state3.setOnClickListener(this);

        ticket.setOnClickListener(this);

        // The list sizes itself to its content and does not scroll on its own. Nested scrolling is
        // off, so the enclosing layout does the scrolling.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts with no data. refreshUI fills it from the order's detail list.
        adapter = new OrderItemAdapter(this, null);
        adapter.setPos(-1);
        adapter.setRightIconState(true);
        adapter.setOnDetailItemClickListener(this);
        recyclerView.setAdapter(adapter);


        // setType must come before getOrderDetail so the detail request is made with the caller's
        // type.
        presenter = new OrderPresenter(this);
        presenter.setType(type);
        presenter.getOrderDetail(order_id, this);
        // The countdown task must exist before refreshOrderState reaches the unpaid branch,
        // because that branch starts it.
        countDownTimerTask = new CountDownTimerTask(this);
        // Registering here lets both onMessageEvent methods receive WXPayResBean and
        // OrderAdapterItemDelBean events. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick ( View v ) {
        // The state buttons delegate to tagDeal with their current tag. The ticket opens the
        // download screen for this order.
        switch (v.getId()) {
            case R.id.state:
                tagDeal((Integer) state.getTag());
                break;
            case R.id.state2:
                tagDeal((Integer) state2.getTag());
                break;
            case R.id.state3:
                tagDeal((Integer) state3.getTag());
                break;
            case R.id.ticket:
                startActivity(new Intent(this, OrderDownloadActivity.class).putExtra("order_id", order_id));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent ( WXPayResBean resBean ) {
        // Only pay codes 0 and -2 are handled. Any other code shows nothing.
        if (null == resBean) {
            return;
        }
        if (resBean.getPayCode() == 0) {
            // Paid: the countdown stops and the order shows as paid (trade state 2).
            countDownTimerTask.cancel(state3.getId());
            refreshUnPaidState(TRADE_GOOD_WAIT_RECEIPT);
            new AlertDialog.Builder(this).setTitle(R.string.pay_success).setPositiveButton(R.string.ok, null).show();
        } else if (resBean.getPayCode() == -2) {
            // A cancelled payment only shows a notice. The countdown keeps running and the order
            // stays unpaid.
            new AlertDialog.Builder(this).setTitle(R.string.pay_cancel).setPositiveButton(R.string.ok, null).show();
        }
    }

    /**
     * Posts the trade state (2 paid, 5 closed) with order type 0. This activity is itself
     * subscribed, so it receives the event and redraws the order in that state. The position tells
     * list screens which row to update; it is -1 when no position was passed.
     */
    private void refreshUnPaidState ( int trade_state ) {
        OrderAdapterItemDelBean bean = new OrderAdapterItemDelBean();
        bean.setPosition(orderPos);
        bean.setType(type);
        bean.setTrade_state(trade_state);
        // Order type 0 routes the event to the branch of onMessageEvent that copies only the trade
        // state.
        bean.setOrderType(0);
        EventBus.getDefault().post(bean);
    }

    /**
     * Events can come from this screen or from elsewhere. Order types 0 and 2 copy the trade
     * state, 3 and 4 copy the refund state, and 1 closes the screen. The position is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent ( OrderAdapterItemDelBean bean ) {
        if (null == bean) {
            return;
        }
        int pos = bean.getPosition();
        DLog.e(TAG, "onMessageEvent pos = " + pos);
        switch (bean.getOrderType()) {
            case 0:
                dataBean.setTrade_state(bean.getTrade_state());
                break;
            case 1:
                // finish() does not return from the method, so refreshOrderState still runs once
                // on the current dataBean.
                finish();
                break;
            case 2:
                dataBean.setTrade_state(bean.getTrade_state());
                break;
            case 3:
            case 4:
                dataBean.setRefund_state(bean.getRefund_state());
                break;
        }

        // This runs for every event, including order types not listed above. Those redraw the
        // unchanged order.
        refreshOrderState();
    }

    /**
     * Runs the action stored as a button tag. Tags that match no case do nothing.
     */
    private void tagDeal ( int tag ) {
        switch (tag) {
            case ORDER_TYPE_CONTACT:
                // Opens the support page under API.Domain in the in-app web view, titled with the
                // customer-service string.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", getResources().getString(R.string.customer_service)).putExtra("url", API.Domain + "/wechat/templates/support.html"));
                break;
            case ORDER_TYPE_CANCEL:
                new AlertDialog.Builder(this)
                        .setMessage(R.string.order_cancel_tip)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick ( DialogInterface dialogInterface, int i ) {
                                // rt is read as seconds and scaled to milliseconds before
                                // TimeUtils.TowTimeInMinuter turns it into minutes. If it returns
                                // 121, the cancel is refused with a toast. If it returns 120 or
                                // less, a cancel edit goes to the presenter.
                                long minutes = TimeUtils.TowTimeInMinuter(Long.parseLong(dataBean.getRt()) * 1000);
                                if (minutes > 120) {
                                    PopMessageUtil.showToastShort(getResources().getString(R.string.tip_order_cancel));
                                } else {
                                    presenter.orderEdit(orderPos, order_id, "cancel");
                                }
                            }
                        }).show();
                break;
            case ORDER_TYPE_PAID:
                PopMessageUtil.Log(dataBean.getBuyer_remark());
                // The payment dialog receives the order id and the buyer remark. The result comes
                // back later as a WXPayResBean event.
                new PayTypeSelectDialog(this, order_id, dataBean.getBuyer_remark()).show();
                break;
            case ORDER_TYPE_REFUND://申请退款
                // Refunds cannot be requested from this screen; only a tip is shown.
                PopMessageUtil.showToastShort(getResources().getString(R.string.tip_order_refund));
                break;
            case ORDER_TYPE_FINISHED://确认收货
                // Confirming receipt sends an "affirm" edit for this order and its list position.
                presenter.orderEdit(orderPos, order_id, "affirm");
                break;
            case ORDER_TYPE_DELETE://删除订单
                // Deletion is refused with a toast; no request is made.
                PopMessageUtil.showToastShort("不支持删除订单!");
                break;
            case ORDER_TYPE_EVALUATION:
                OrderEvaluateHelper.startEvaluate(OrderDetailActivity.this, dataBean);
                break;
            case ORDER_TYPE_EVALUATION_PLUS:
                // Same as ORDER_TYPE_EVALUATION, with an extra true argument for the follow-up
                // review.
                OrderEvaluateHelper.startEvaluate(OrderDetailActivity.this, dataBean, true);
                break;
            case ORDER_TYPE_CANCEL_REFUND:
                // Cancels a pending refund through the presenter, keyed by position and order id.
                presenter.orderCancelRefund(orderPos, order_id);
                break;
        }
    }

    @Override
    public void refreshUI ( Object obj ) {
        // Any other object keeps the previous dataBean, so the screen just redraws the last loaded
        // order. If no order has arrived yet, nothing happens.
        if (obj instanceof OrderDataBean) {
            dataBean = (OrderDataBean) obj;
        }
        if (dataBean == null) return;

        adapter.refresh(dataBean.getOrder_detail());

        // Pay types 2 and 3 share the WeChat label. Codes not listed leave the label as it was.
        switch (dataBean.getPay_type()) {
            case 1:
                // A cash-type order whose remark contains "[团" is treated as a group purchase. The
                // text after the first "团" up to the first "]" is passed as the phone number. For
                // example, in "[团12345]" the start is 1+1=2 and the end is 7, so "12345" is sent.
                if (dataBean.getBuyer_remark() != null && dataBean.getBuyer_remark().indexOf("[团") != -1) {
                    order_type.setText("团长代购");
                    GetGroupInfo(dataBean.getBuyer_remark().substring(dataBean.getBuyer_remark().indexOf("团") + 1, dataBean.getBuyer_remark().indexOf("]")));
                } else {
                    order_type.setText(R.string.pay_type_delivery);
                }
                break;
            case 2:
                order_type.setText(R.string.pay_type_weChat);
                break;
            case 3:
                order_type.setText(R.string.pay_type_weChat);
                break;
            case 5:
                order_type.setText(R.string.pay_type_alipay);
                break;
            case 9:
                order_type.setText(R.string.pay_type_creditcard);
                break;
            case 8:
                order_type.setText(R.string.pay_type_cash_card);
                break;
            case 6:
                order_type.setText(R.string.pay_type_unionpay);
                break;
            case 7:
                order_type.setText(R.string.pay_type_enets);
                break;
            default:
                break;
        }
        orderId.setText(dataBean.getOrder_id());
        orderTime.setText(TimeUtils.strToLongData(dataBean.getRt()));
        // When the consignee text equals the phone, the phone view is left untouched so the number
        // isn't shown twice.
        if (dataBean.getConsignee().equals(dataBean.getPhone())) {
            name.setText(dataBean.getConsignee());
        } else {
            name.setText(dataBean.getConsignee());
            phone.setText(dataBean.getPhone());
        }

        // The ticket link is shown only when the remark matches this exact value and the order is
        // not unpaid. Otherwise it keeps its layout visibility.
        if (dataBean.getBuyer_remark() != null && !dataBean.getBuyer_remark().equals("")) {
            if (dataBean.getBuyer_remark().equals("7D739BCA-AB87-4EFB-A179-1AD80CF89615")) {
                if (dataBean.getTrade_state() != TRADE_GOOD_UN_PAY) {
                    ticket.setVisibility(View.VISIBLE);
                }
            }
        }
        address.setText(dataBean.getAddress());
        // Builds one line: the merchant discount followed by the fare string. A null post fee is
        // filled with the character '0'.
        fare.setText(getResources().getString(R.string.merchant_discount) + dataBean.getDiscount() + " " + (getResources().getString(R.string.fare, dataBean.getPost_fee()==null?'0':dataBean.getPost_fee())));

        String total_price = getString(R.string.price, dataBean.getSingapore_money());
        String all_price = getResources().getString(R.string.good_all_price, String.valueOf(dataBean.getQuantity()), total_price);
        // lastIndexOf finds where the formatted total sits inside the full sentence. The span then
        // covers exactly its characters, from start to start plus the total's length, and colours
        // them red.
        int start = all_price.lastIndexOf(total_price);
        SpannableString priceSpannable = new SpannableString(all_price);
        priceSpannable.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), start, start + total_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        price_all.setText(priceSpannable);

        // The buttons are redrawn on every load so they match the freshly loaded states.
        refreshOrderState();
    }


    /**
     * Refund state takes precedence: trade state is only read when refund_state is 0. Refund state
     * 2 and any unlisted code change no buttons, so the previous visibility and tags stay as they
     * were.
     */
    private void refreshOrderState ( ) {
        switch (dataBean.getRefund_state()) {
            case REFUND_UN_REFUND:
                switch (dataBean.getTrade_state()) {
                    case TRADE_GOOD_UN_PAY:
                        order_state.setText(R.string.good_wait_paid);
                        state_ll.setVisibility(View.VISIBLE);
                        state_ll2.setVisibility(View.VISIBLE);
                        state_ll3.setVisibility(View.VISIBLE);

                        state.setText(R.string.order_contact);
                        state2.setText(R.string.order_cancel);
                        // rest_time is in seconds. Multiplying by 1000L does the math in long, so
                        // 900 becomes 900000 ms without int overflow. onTick and onFinish then set
                        // this button's text.
                        countDownTimerTask.start(state3, state3.getId(), dataBean.getRest_time() * 1000L);
                        state.setTag(ORDER_TYPE_CONTACT);
                        state2.setTag(ORDER_TYPE_CANCEL);
                        state3.setTag(ORDER_TYPE_PAID);
                        break;
                    case TRADE_GOOD_WAIT_RECEIPT:
                        // Waiting for receipt: online pay types get a refund button, pay type 1
                        // gets a cancel button, and any other pay type leaves the buttons
                        // unchanged.
                        switch (dataBean.getPay_type()) {
                            case 3: case 5: case 6: case 7: case 8: case 9: case 11:
                            case 2:
                                order_state.setText(R.string.good_wait_receipt);
                                state_ll.setVisibility(View.VISIBLE);
                                state_ll2.setVisibility(View.VISIBLE);
                                state_ll3.setVisibility(View.GONE);

                                state.setText(R.string.order_contact);
                                state2.setText(R.string.order_refund);

                                state.setTag(ORDER_TYPE_CONTACT);
                                state2.setTag(ORDER_TYPE_REFUND);
                                break;
                            case 1:
                                order_state.setText(R.string.good_wait_receipt);
                                state_ll.setVisibility(View.VISIBLE);
                                state_ll2.setVisibility(View.VISIBLE);
                                state_ll3.setVisibility(View.GONE);

                                state.setText(R.string.order_contact);
                                state2.setText(R.string.order_cancel);
                                state.setTag(ORDER_TYPE_CONTACT);
                                state2.setTag(ORDER_TYPE_CANCEL);
                                break;
                        }

                        break;
                    case TRADE_GOOD_RECEIPT:
                        order_state.setText(R.string.good_receipt);
                        state_ll.setVisibility(View.VISIBLE);
                        state_ll2.setVisibility(View.VISIBLE);
                        state_ll3.setVisibility(View.GONE);

                        state.setText(R.string.order_contact);
                        state2.setText(R.string.order_finish);

                        state.setTag(ORDER_TYPE_CONTACT);
                        state2.setTag(ORDER_TYPE_FINISHED);
                        break;
                    case TRADE_GOOD_FINISH:
                        order_state.setText(R.string.good_finished);
                        state_ll.setVisibility(View.VISIBLE);
                        state_ll2.setVisibility(View.VISIBLE);
                        state_ll3.setVisibility(View.VISIBLE);
                        // The grey background and text colour set here are not reset by any other
                        // state, so they stay if the order later changes state.
                        state_ll3.setBackgroundResource(R.drawable.button_radius_gray_bg);
                        state3.setTextColor(getResources().getColor(R.color.text_color_gray));

                        state.setText(R.string.order_contact);
                        state2.setText(R.string.delete);
                        state3.setText(R.string.order_evaluation);

                        state.setTag(ORDER_TYPE_CONTACT);
                        state2.setTag(ORDER_TYPE_DELETE);
                        state3.setTag(ORDER_TYPE_EVALUATION);
                        break;
                    // A closed order keeps only a delete button. This is also the state shown
                    // after the countdown expires.
                    case TRADE_GOOD_CLOSE:
                        order_state.setText(R.string.good_close);
                        state_ll.setVisibility(View.VISIBLE);
                        state_ll2.setVisibility(View.GONE);
                        state_ll3.setVisibility(View.GONE);

                        state.setText(R.string.delete);
                        state.setTag(ORDER_TYPE_DELETE);
                        break;
                    // A commented order reuses the finished label, but offers delete and a
                    // follow-up review instead of contact.
                    case TRADE_GOOD_COMMENT:
                        order_state.setText(R.string.good_finished);
                        state_ll.setVisibility(View.VISIBLE);
                        state_ll2.setVisibility(View.VISIBLE);
                        state_ll3.setVisibility(View.GONE);

                        state.setText(R.string.delete);
                        state2.setText(R.string.order_offer);

                        state.setTag(ORDER_TYPE_DELETE);
                        state2.setTag(ORDER_TYPE_EVALUATION_PLUS);
                        break;
                }
                break;
            // While a refund is pending, the only action is cancelling the refund.
            case REFUND_REFUNDING:
                order_state.setText(R.string.good_refunding);
                state_ll.setVisibility(View.VISIBLE);
                state_ll2.setVisibility(View.GONE);
                state_ll3.setVisibility(View.GONE);

                state.setText(R.string.order_cancel_refund);
                state.setTag(ORDER_TYPE_CANCEL_REFUND);
                break;
            // A failed refund only changes the label; the buttons keep their previous text, tags
            // and visibility.
            case REFUND_FAILED:
                order_state.setText(R.string.good_refun_faild);
                break;
            case REFUND_SUCCESS:
                order_state.setText(R.string.good_refun_success);
                state_ll.setVisibility(View.VISIBLE);
                state_ll2.setVisibility(View.GONE);
                state_ll3.setVisibility(View.GONE);

                state.setText(R.string.delete);
                state.setTag(ORDER_TYPE_DELETE);
                break;
        }
    }

    /**
     * Looks up the group leader by phone and fills the header views. The progress dialog is tied
     * to this request and is dismissed on both outcomes. On failure the message is only logged and
     * the group layout is not made visible.
     */
    private void GetGroupInfo ( String phone ) {
        AppRequest<HeaderInfoBean> request = new AppRequest<HeaderInfoBean>(HeaderInfoBean.class);
        showProgressDialog(request);
        request.setUrl("groupbuy.getHeadmanInfoByPhone");
        request.setParams("phone", phone);
        request.execute(new ResponseListener<HeaderInfoBean>() {
            @Override
            public void onSuccess ( HeaderInfoBean response ) {
                dismissProgressDialog();
                PopMessageUtil.Log(response.getMsg());
                group_layout.setVisibility(View.VISIBLE);
                // A null state means no leader is found. A state of "0" shows the name with a
                // not-joined suffix. Any other state shows the name and zone, the phone and the
                // pickup address.
                if (response.getData().getState() == null) {
                    header_name.setText(getResources().getString(R.string.no_header));
                } else if (response.getData().getState().compareTo("0") == 0) {
                    header_name.setText(response.getData().getUsername() + getResources().getString(R.string.header_nojoin));
                } else {
                    header_name.setText(response.getData().getUsername() + "(" + response.getData().getZone() + ")");
                    // The phone shown is the one parsed from the buyer remark, not a value from
                    // the response.
                    header_phone.setText(phone);
                    header_address.setText(getResources().getString(R.string.pickup_location) + response.getData().getAddress());
                }
            }

            @Override
            public void onFailure ( ErrorBean error ) {
                dismissProgressDialog();
                PopMessageUtil.Log(error.getMsg());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult ( int requestCode, String[] permissions, int[] grantResults ) {
        DLog.e(TAG, "notifyPermissionsChange");
        // PermissionGen dispatches the result to the annotated methods below whose request code
        // matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = DialPhoneUtil.REQUEST_CODE_101)
    private void startCallPhoneSuccess ( ) {
        DLog.e(TAG, "selectPicFromCameraSuccess");
        // Once the call permission is granted, DialPhoneUtil places the call.
        DialPhoneUtil.dialPhone(this);
    }

    @PermissionFail(requestCode = DialPhoneUtil.REQUEST_CODE_101)
    private void startCallPhoneFailed ( ) {
        // A denied permission is only logged; nothing is dialled.
        DLog.e(TAG, "selectPicFromCameraFaild");
    }

    @Override
    public void onTick ( View view, int tag, String formatTime ) {
        // The view is state3, which was passed to start, so the cast to Button holds. The tag is
        // unused here.
        Button btn = (Button) view;
        btn.setText(getString(R.string.order_paid, formatTime));
    }

    @Override
    public void onFinish ( View view, int tag ) {
        // When time runs out, the pay button is disabled and a closed trade state is posted. That
        // event comes back to onMessageEvent and redraws the order as closed.
        Button btn = (Button) view;
        btn.setText(getString(R.string.order_paid_expired));
        btn.setEnabled(false);
        refreshUnPaidState(TRADE_GOOD_CLOSE);
    }

    @Override
    protected void onDestroy ( ) {
        super.onDestroy();
        // The countdown is cancelled under the same key it was started with, and unregistering
        // stops events from reaching this finished screen.
        countDownTimerTask.cancel(state3.getId());
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onItemClick ( int pos ) {
        // A null or empty remark always opens the goods page.
        String buyer_remark = dataBean.getBuyer_remark();
        if (buyer_remark == null || buyer_remark.equals("")) {
            startActivity(new Intent(this, GoodsDetailActivity.class).putExtra("id", adapter.getItem(pos).getGoods_id()));
        } else {
            // Orders whose remark equals one of these four exact values do not open a goods page;
            // any other remark does.
            if (buyer_remark.equals("155334c1-fc90-4d49-b899-7b806eb320fe") || buyer_remark.equals("7D739BCA-AB87-4EFB-A179-1AD80CF89615") || buyer_remark.equals("36337565-CB08-4072-8E4C-846F14574649") || buyer_remark.equals("3facd859-eb20-44f3-bebd-19fa9a9e11a3")) {
                return;
            }  else {
                startActivity(new Intent(this, GoodsDetailActivity.class).putExtra("id", adapter.getItem(pos).getGoods_id()));
            }
        }
    }
}
