/*
 * Checkout screen where the user picks a payment method for an order whose details arrive as
 * intent string extras; each choice becomes an OrderPayPresenter.orderMake call. Before an order
 * is made, the shared pay type list App.GlobalPayType can block a method with a message, and the
 * cash card path first compares the loaded wallet balance with the price. When logged in, onCreate
 * fetches the wallet balance; otherwise a notice is shown and LoginActivity follows. Pay results
 * arrive as WXPayResBean events over EventBus, registered in onCreate and unregistered in
 * onDestroy. The group purchase screen reports back through onActivityResult, and a non-OK result
 * there opens a dialog that looks up a group leader by phone.
 */
package com.comm.showlife.app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.app.order.presenter.OrderPayPresenter;
import com.comm.showlife.app.order.ui.MyOrderActivity;
import com.comm.showlife.bean.CashCardContentBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.HeaderInfoBean;
import com.comm.showlife.bean.WXPayResBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.LanguageSwitchUtil;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.utils.UploadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order details copied from the launching intent in onCreate and passed unchanged to every
     * orderMake call; any of them is null when the extra is absent.
     */
    private String priceNum, sids, addressId, postCode, couponId, remark, pid, pname, mobile, type, account;
    private OrderPayPresenter presenter;
    private TextView pay_vipbalance, cash_card_txt;
    /**
     * Wallet balance as text; it stays "0" until GetVipBalance succeeds, so a cash card tap before
     * then compares the price against zero.
     */
    private String Balance = "0";
    /**
     * Request codes that onActivityResult checks to tell the cash card, normal order and group
     * purchase results apart.
     */
    private int CASHCARD_CODE = 1001;
    private int NORMAL_CODE = 1000;
    private int GROUP_CODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every extra is read before setContentView; type later decides which payment rows are
        // hidden.
        priceNum = getIntent().getStringExtra("price");
        sids = getIntent().getStringExtra("sids");
        addressId = getIntent().getStringExtra("addressId");
        postCode = getIntent().getStringExtra("postCode");
        couponId = getIntent().getStringExtra("couponId");
        remark = getIntent().getStringExtra("remark");
        pid = getIntent().getStringExtra("pid");
        pname = getIntent().getStringExtra("pname");
        mobile = getIntent().getStringExtra("mobile");
        type = getIntent().getStringExtra("type");
        account = getIntent().getStringExtra("account");
        setContentView(R.layout.activity_pay);
        pay_vipbalance = (TextView) findViewById(R.id.pay_vipbalance);
        cash_card_txt = (TextView) findViewById(R.id.cash_card_txt);
        toolbar.setTitle("");
        setVisible();
        findViewById(R.id.pay_wechat).setOnClickListener(PayActivity.this);
        findViewById(R.id.pay_alipay).setOnClickListener(PayActivity.this);
        findViewById(R.id.pay_delivery).setOnClickListener(PayActivity.this);
        findViewById(R.id.pay_unionPay).setOnClickListener(PayActivity.this);
        findViewById(R.id.pay_cash_card).setOnClickListener(PayActivity.this);
        findViewById(R.id.pay_visa_card).setOnClickListener(PayActivity.this);
        findViewById(R.id.pay_master_card).setOnClickListener(PayActivity.this);
        findViewById(R.id.enets_Pay).setOnClickListener(PayActivity.this);
        findViewById(R.id.group_Pay).setOnClickListener(PayActivity.this);

        // Any non-null type hides cash on delivery, the view with id "view" and group purchase.
        // Type "5" also hides Alipay, and type "6" also hides the cash card row.
        if (type != null) {
            findViewById(R.id.pay_delivery).setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
            findViewById(R.id.group_Pay).setVisibility(View.GONE);
        }
        if (type != null && type.equals("5")) {
            findViewById(R.id.pay_alipay).setVisibility(View.GONE);
        }
        if (type != null && type.equals("6")) {
            findViewById(R.id.pay_cash_card).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.price)).setText(getString(R.string.price, priceNum));
        // The presenter and the EventBus registration must exist before any click or pay event can
        // arrive; onDestroy undoes the registration.
        presenter = new OrderPayPresenter(this);
        EventBus.getDefault().register(this);
        if (App.isLogined()) {
            GetVipBalance();
            // The wallet label only gets a tip when the pay type list is loaded and neither sids
            // nor addressId is "0". The first entry named for VIP card payment decides it: an
            // empty or null tip keeps the layout text, otherwise the English or Chinese tip is
            // appended. Both branches return from onCreate, which is safe only because nothing
            // follows the login check.
            if (App.GlobalPayType != null && (sids.compareTo("0") != 0) && (addressId.compareTo("0") != 0)) {
                for (int i = 0; i < App.GlobalPayType.size(); i++) {
                    if ((App.GlobalPayType.get(i).getName().compareTo("VIP卡支付")) == 0) {
                        if ((App.GlobalPayType.get(i).getPay_tip() == null) || (App.GlobalPayType.get(i).getPay_tip().length() == 0)) {
                            return;
                        } else {
                            if (LanguageSwitchUtil.getInstance().isEnglishLanguage()) {
                                cash_card_txt.setText("My Wallet(" + App.GlobalPayType.get(i).getPay_tip_en() + ")");
                            } else {
                                cash_card_txt.setText("我的钱包(" + App.GlobalPayType.get(i).getPay_tip() + ")");
                            }
                            return;
                        }
                    }
                }
            }
        } else {
            // Without login, a failure notice is shown at once, and LoginActivity starts 2000 ms
            // later on this thread's handler. This screen itself stays open underneath.
            SwitchUtil.switchActivity(PayActivity.this, UploadingDialog.class)
                    .addBoolean("STATUS", false)
                    .addString("RESULT", getResources().getString(R.string.login_please))
                    .switchTo();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(PayActivity.this, LoginActivity.class));
                }
            }, 2000);//该线程会等待一段时间在执行
        }
    }

    /**
     * Posts "my.getCardInfo" with the current uid and token. On a success code with a non-null
     * amount, it stores the amount in Balance and shows it after the balance label. Any other
     * success code is ignored silently, and a failure only toasts the server message.
     */
    private void GetVipBalance() {
        AppRequest<CashCardContentBean> request = new AppRequest<>(CashCardContentBean.class);
        request.setUrl("my.getCardInfo");
        Log.e("uid",  App.getInstance().getUid() + "");
        request.setParams("uid",  App.getInstance().getUid());
        request.setParams("token",  App.getInstance().getToken());
        request.execute(new ResponseListener<CashCardContentBean>() {
            @Override
            public void onSuccess(CashCardContentBean bean) {
                if (!bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    return;
                }
                if (bean.data.amount != null) {
                    Balance = bean.data.amount;
                    pay_vipbalance.setText(getResources().getString(R.string.balance) + Balance);

                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }

    @Override
    public void setVisible() {
        super.setVisible();
    }

    /**
     * Runs on the main thread because it builds dialogs. Pay code 0 shows a success dialog that
     * cannot be dismissed without pressing OK; OK opens MyOrderActivity and finishes this screen.
     * Code -2 shows a cancel notice, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXPayResBean bean) {
        if (bean == null) return;
        if (bean.getPayCode() == 0) {
            new AlertDialog.Builder(this).setTitle(R.string.pay_success).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(PayActivity.this, MyOrderActivity.class));
                    finish();
                }
            }).show();
        } else if (bean.getPayCode() == -2) {
            new AlertDialog.Builder(this).setTitle(R.string.pay_cancel).setPositiveButton(R.string.ok, null).show();
        }
    }

    /**
     * Unregistering here pairs with the register call in onCreate, so a destroyed activity
     * receives no further pay events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each case calls orderMake with the same order fields. The fifth argument changes per
        // method (3, 7, 1, 6, 5, 8, 9, 11) and the sixth is 3 in every call.
        switch (v.getId()) {
            case R.id.pay_wechat:
                // Stops early with a notice when WechatPay reports that WeChat is not available on
                // the device.
                if (!WechatPay.isWeiXinAvilible(this)) {
                    SwitchUtil.switchActivity(PayActivity.this, UploadingDialog.class)
                            .addBoolean("STATUS", false)
                            .addString("RESULT", getResources().getString(R.string.bind_wechat_faile))
                            .switchTo();
                    return;
                }
            {
                // The pay type gate only applies in non-debug builds when the list is loaded and
                // has an entry with this exact name. If that entry is not paying, a failure notice
                // is shown with the message of list entry 1. In all other cases, including debug
                // builds and a missing name, the order is made directly.
                if (App.GlobalPayType != null && !API.isDebug && (indexOfPayType("微信支付")) != -1) {
                    if (App.GlobalPayType.get(indexOfPayType("微信支付")).isPaying() != true) {
                        SwitchUtil.switchActivity(PayActivity.this, UploadingDialog.class).addBoolean("STATUS", false).addString("RESULT", App.GlobalPayType.get(1).getMessage())
                                .switchTo();
                    } else {
                        presenter.orderMake(sids, addressId, couponId, remark, 3, 3, priceNum, pid, pname, mobile, type, account);
                    }
                } else {
                    presenter.orderMake(sids, addressId, couponId, remark, 3, 3, priceNum, pid, pname, mobile, type, account);
                }
                break;
            }
            // eNETS has no pay type gate and always goes straight to orderMake.
            case R.id.enets_Pay: {
                presenter.orderMake(sids, addressId, couponId, remark, 7, 3, priceNum, pid, pname, mobile, type, account);
            }
            break;
            case R.id.pay_delivery: {
                // Same gate as WeChat, using the cash on delivery entry. The blocking message
                // comes from list entry 0.
                if (App.GlobalPayType != null && !API.isDebug && (indexOfPayType("货到付款")) != -1) {
                    if (App.GlobalPayType.get(indexOfPayType("货到付款")).isPaying() != true) {
                        SwitchUtil.switchActivity(PayActivity.this, UploadingDialog.class).addBoolean("STATUS", false).addString("RESULT", App.GlobalPayType.get(0).getMessage())
                                .switchTo();
                    } else {
                        presenter.orderMake(sids, addressId, couponId, remark, 1, 3, priceNum, pid, pname, mobile, type, account);
                    }
                } else {
                    presenter.orderMake(sids, addressId, couponId, remark, 1, 3, priceNum, pid, pname, mobile, type, account);
                }
                break;
            }
            case R.id.pay_unionPay: {
                // Same gate for UnionPay. The blocking message comes from list entry 3.
                if (App.GlobalPayType != null && !API.isDebug && (indexOfPayType("银联支付")) != -1) {
                    if (App.GlobalPayType.get(indexOfPayType("银联支付")).isPaying() != true) {
                        SwitchUtil.switchActivity(PayActivity.this, UploadingDialog.class).addBoolean("STATUS", false).addString("RESULT", App.GlobalPayType.get(3).getMessage())
                                .switchTo();
                    } else {
                        presenter.orderMake(sids, addressId, couponId, remark, 6, 3, priceNum, pid, pname, mobile, type, account);
                    }
                } else {
                    presenter.orderMake(sids, addressId, couponId, remark, 6, 3, priceNum, pid, pname, mobile, type, account);
                }
                break;
            }
            case R.id.pay_alipay: {
                // Same gate for Alipay. The blocking message comes from list entry 2.
                if (App.GlobalPayType != null && !API.isDebug && (indexOfPayType("支付宝支付")) != -1) {
                    if (App.GlobalPayType.get(indexOfPayType("支付宝支付")).isPaying() != true) {
                        SwitchUtil.switchActivity(PayActivity.this, UploadingDialog.class).addBoolean("STATUS", false).addString("RESULT", App.GlobalPayType.get(2).getMessage())
                                .switchTo();
                    } else {
                        presenter.orderMake(sids, addressId, couponId, remark, 5, 3, priceNum, pid, pname, mobile, type, account);
                    }
                } else {
                    presenter.orderMake(sids, addressId, couponId, remark, 5, 3, priceNum, pid, pname, mobile, type, account);
                }
                break;
            }

            case R.id.pay_cash_card: {
                // The required amount is the price times 0.9. For example, a price of "100" needs
                // 90.0, so a balance of "95" orders and "80" shows the low balance notice. Both
                // strings must parse as numbers, or parseFloat throws.
                double keyong = Float.parseFloat(priceNum) * 0.9;

                if (Float.parseFloat(Balance) >= keyong) {
                    presenter.orderMake(sids, addressId, couponId, remark, 8, 3, priceNum, pid, pname, mobile, type, account);
                } else {
                    SwitchUtil.switchActivity(PayActivity.this, UploadingDialog.class)
                            .addBoolean("STATUS", false)
                            .addString("RESULT", getResources().getString(R.string.less_balance))
                            .switchTo();
                }
                break;

            }
            case R.id.pay_visa_card:
                // Same gate for VISA. The blocking message comes from list entry 5.
                if (App.GlobalPayType != null && !API.isDebug && (indexOfPayType("VISA支付")) != -1) {
                    if (App.GlobalPayType.get(indexOfPayType("VISA支付")).isPaying() != true) {
                        SwitchUtil.switchActivity(PayActivity.this, UploadingDialog.class).addBoolean("STATUS", false).addString("RESULT", App.GlobalPayType.get(5).getMessage())
                                .switchTo();
                    } else {
                        presenter.orderMake(sids, addressId, couponId, remark, 9, 3, priceNum, pid, pname, mobile, type, account);
                    }
                } else {
                    presenter.orderMake(sids, addressId, couponId, remark, 9, 3, priceNum, pid, pname, mobile, type, account);
                }
                break;
            case R.id.pay_master_card:
                // Same gate for Mastercard. The blocking message comes from list entry 6.
                if (App.GlobalPayType != null && !API.isDebug && (indexOfPayType("MASTER支付")) != -1) {
                    if (App.GlobalPayType.get(indexOfPayType("MASTER支付")).isPaying() != true) {
                        SwitchUtil.switchActivity(PayActivity.this, UploadingDialog.class).addBoolean("STATUS", false).addString("RESULT", App.GlobalPayType.get(6).getMessage())
                                .switchTo();
                    } else {
                        presenter.orderMake(sids, addressId, couponId, remark, 11, 3, priceNum, pid, pname, mobile, type, account);
                    }
                } else {
                    presenter.orderMake(sids, addressId, couponId, remark, 11, 3, priceNum, pid, pname, mobile, type, account);
                }
                break;

            case R.id.group_Pay: {
                // Group purchase makes no order here. When allowed, it opens HeaderManActivity
                // with the postcode, and the order follows in onActivityResult under GROUP_CODE.
                // When the entry is not paying, a fixed closed-mode message is shown instead.
                if (App.GlobalPayType != null && !API.isDebug && (indexOfPayType("团长代购")) != -1) {
                    if (App.GlobalPayType.get(indexOfPayType("团长代购")).isPaying() != true) {
                        SwitchUtil.switchActivity(PayActivity.this, UploadingDialog.class).addBoolean("STATUS", false).addString("RESULT", "模式暂关闭")
                                .switchTo();
                    } else {
                        SwitchUtil.switchActivity(PayActivity.this, HeaderManActivity.class)
                                .addString("Postcode", postCode).switchToForResult(GROUP_CODE);

                    }
                } else {
                    SwitchUtil.switchActivity(PayActivity.this, HeaderManActivity.class)
                            .addString("Postcode", postCode).switchToForResult(GROUP_CODE);

                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns the index of the first pay type whose name equals info exactly, or -1 when none
     * does. App.GlobalPayType must be non-null; every caller checks this first.
     */
    public int indexOfPayType(String info) {
        for (int i = 0; i < App.GlobalPayType.size(); i++) {
            if ((App.GlobalPayType.get(i).getName().compareTo(info)) == 0)
                return i;
        }
        return -1;
    }

    /**
     * Two-step dialog for choosing a group leader by phone, opened when the group purchase screen
     * returns without RESULT_OK. The first submit looks up the phone and, when a leader is found,
     * fills Name_txt. Because Name_txt is then non-empty, the next submit places the order.
     */
    private void TopSearchGroup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this, R.style.dialog);
        final AlertDialog myDialog = builder.create();
        Window window = myDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText bring up the soft keyboard. It
        // is cleared again after setContentView, because that call can reset window flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//清除FLAG
        WindowManager.LayoutParams wl = window.getAttributes();
        // Offsets the dialog 100 pixels down from its default gravity position.
        wl.x = 0;
        wl.y = 100;
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.getWindow().setContentView(R.layout.dialog_search_group);
        myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//清除FLAG
        final EditText phone_txt = (EditText) myDialog.getWindow().findViewById(R.id.Group_phone_etxt);
        final TextView Name_txt = (TextView) myDialog.getWindow().findViewById(R.id.Group_Name_txt);
        final TextView address_txt = (TextView) myDialog.getWindow().findViewById(R.id.Group_address_txt);
        final TextView Group_btn = (TextView) myDialog.getWindow().findViewById(R.id.Group_btn);
        final TextView find_info = (TextView) myDialog.getWindow().findViewById(R.id.Group_find_info);
        LinearLayout submit_layout = (LinearLayout) myDialog.getWindow().findViewById(R.id.Group_subit_layout);
        LinearLayout cancel_layout = (LinearLayout) myDialog.getWindow().findViewById(R.id.Group_cancel_layout);
        final LinearLayout phone_layout = (LinearLayout) myDialog.getWindow().findViewById(R.id.Group_phone_layout);
        final LinearLayout userinfo_layout = (LinearLayout) myDialog.getWindow().findViewById(R.id.Group_userinfo_layout);
        phone_txt.setFocusableInTouchMode(true);//设置是否能够获获取焦点
        phone_txt.requestFocus();//向View请求焦点
        // The keyboard request waits 100 ms so the dialog window is attached and the field holds
        // focus when showSoftInput runs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) phone_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(phone_txt, 0);
            }
        }, 100);
        submit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A filled leader name means the lookup succeeded. The order is then made with
                // cash on delivery code 1, and "[团" + phone + "]" is put in front of the remark.
                // If the name and the phone are both empty, the click does nothing.
                if (Name_txt.getText().length() != 0) {
                    myDialog.dismiss();
                    presenter.orderMake(sids, addressId, couponId, "[团" + phone_txt.getText() + "]" + remark, 1, 3, priceNum, pid, pname, mobile, type, account);
                } else if (phone_txt.getText().length() != 0) {
                    AppRequest<HeaderInfoBean> request = new AppRequest<>(HeaderInfoBean.class);
                    showProgressDialog(request);
                    // Looks up the leader by the typed phone. A null state means no leader was
                    // found. State "0" shows the leader's name with a not-joined notice. Any other
                    // state swaps the phone layout for the leader's name, zone and pickup address,
                    // and relabels the button as OK.
                    request.setUrl("groupbuy.getHeadmanInfoByPhone");
                    request.setParams("phone", phone_txt.getText().toString());
                    request.execute(new ResponseListener<HeaderInfoBean>() {
                        @Override
                        public void onSuccess(HeaderInfoBean bean) {
                            dismissProgressDialog();
                            PopMessageUtil.Log(bean.getMsg());
                            if (bean.getData().getState() == null)
                                find_info.setText(getResources().getString(R.string.no_header));
                            else {
                                if (bean.getData().getState().compareTo("0") == 0) {
                                    find_info.setText(bean.getData().getUsername() + getResources().getString(R.string.header_nojoin));
                                } else {
                                    phone_layout.setVisibility(View.GONE);
                                    userinfo_layout.setVisibility(View.VISIBLE);
                                    Name_txt.setText(bean.getData().getUsername() + "(" + bean.getData().getZone() + ")");
                                    address_txt.setText(getResources().getString(R.string.pickup_location) + bean.getData().getAddress());
                                    Group_btn.setText(getResources().getString(R.string.ok));
                                }
                            }
                        }

                        @Override
                        public void onFailure(ErrorBean bean) {
                            dismissProgressDialog();
                            PopMessageUtil.Log(bean.getMsg());
                        }
                    });
                }
            }
        });
        cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

    }


    /**
     * Handles the results of the cash card, normal order and group purchase screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cash card result orders with code 8 on RESULT_OK. The normal order result refreshes
        // orders in both cases and shows a finished notice only on RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CASHCARD_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                PopMessageUtil.Log("=======支付开始");
                presenter.orderMake(sids, addressId, couponId, remark, 8, 3, priceNum, pid, pname, mobile, type, account);
            }
        } else if (requestCode == NORMAL_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                SwitchUtil.switchActivity(PayActivity.this, UploadingDialog.class).addBoolean("STATUS", true).addString("RESULT", getResources().getString(R.string.good_finished)).switchTo();
                presenter.RefreshOrder();
            } else {
                presenter.RefreshOrder();
            }
        } else if (requestCode == GROUP_CODE) {
            // On RESULT_OK the group screen must return a "GroupPhone" extra, which is put in
            // front of the remark the same way as in the dialog. Any other result falls back to
            // the phone lookup dialog.
            if (resultCode == Activity.RESULT_OK) {
                presenter.orderMake(sids, addressId, couponId, "[团" + data.getStringExtra("GroupPhone") + "]" + remark, 1, 3, priceNum, pid, pname, mobile, type, account);
            } else {
                TopSearchGroup();
            }
        }

    }

}
