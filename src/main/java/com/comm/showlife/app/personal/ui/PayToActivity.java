/*
 * Pays either another user or a merchant, depending on the scanned text passed in the "CARDNO"
 * extra. A card_no query parameter leads to a payee lookup and then a card transfer, a store_id
 * parameter leads to a store lookup and then a discounted store payment, and any other text shows
 * an error dialog and finishes after two seconds. The lookup callbacks fill the header, set the
 * shared Phone field and attach the done button's click handler. The amount watcher reads
 * pay_to_txt's label and Phone to decide whether the button is enabled and which balance, points
 * and payable amount to show. Any lookup or payment response with a non-success code opens
 * UploadingDialog and finishes the activity after 2000 ms.
 */
package com.comm.showlife.app.personal.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.bean.QueryAccountBean;
import com.comm.showlife.bean.QueryMerchantBean;
import com.comm.showlife.bean.UserDataBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.TimeUtils;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.utils.UploadingDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

public class PayToActivity extends BaseActivity {

    /**
     * Empty until a lookup succeeds. After that it holds the payee's card_no on the user path, or
     * the store's discount rate as a decimal string on the merchant path, which the watcher
     * multiplies by the amount.
     */
    private String Phone = "";
    /**
     * Starts as the raw scanned text and is then replaced by its card_no or store_id query value,
     * which the lookup and payment requests send.
     */
    private String card_no = "";
    private SimpleDraweeView avatar;
    private TextView name, pay_to_txt, tip_info_txt;
    private EditText amount_etxt, remark_etxt;
    private Button done_btn;
    /**
     * Balance and points are read as strings and parsed with Float.parseFloat wherever they are
     * compared or used in arithmetic.
     */
    private UserDataBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payto);
        toolbar.setTitle(R.string.pay);

        initUi();

        card_no = getIntent().getStringExtra("CARDNO");
        PopMessageUtil.Log(card_no);
        userInfo = App.getInstance().getUserInfo();

        // card_no is checked before store_id, so text that contains both takes the user-transfer
        // path. For example, "pay?card_no=42" leaves card_no as "42".
        if (card_no.contains("card_no=")) {
            card_no = Uri.parse(card_no).getQueryParameter("card_no");
            pay_to_txt.setText(getResources().getString(R.string.pay_to_other));
            // Stays disabled until the amount watcher finds an amount below the balance.
            done_btn.setEnabled(false);
            GetUserInfo();
        } else if (card_no.contains("store_id=")) {
            card_no = Uri.parse(card_no).getQueryParameter("store_id");
            pay_to_txt.setText(getResources().getString(R.string.pay_to_merchant));
            done_btn.setEnabled(false);
            GetMerchantInfo();
        } else {
            SwitchUtil.switchActivity(this, UploadingDialog.class)
                    .addBoolean("STATUS", false)
                    .addString("RESULT", getResources().getString(R.string.invalid_payment_code))
                    .switchTo();
            // The two-second delay lets the error dialog show before this screen closes; the
            // watcher is still attached below but matches neither label.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    PayToActivity.this.finish();
                }
            }, 2000);
        }

        amount_etxt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Clearing the field returns early, so the button and tip keep whatever state the
                // last non-empty amount left them in.
                if (s.toString().length() == 0) {
                    return;
                } else {
                    // An amount that starts with a dot, such as ".5", disables the button and
                    // shows the low-balance message.
                    if (s.toString().indexOf(".") == 0) {
                        done_btn.setEnabled(false);
                        tip_info_txt.setTextColor(getResources().getColor(R.color.paylog_red));
                        tip_info_txt.setText(getResources().getString(R.string.less_balance));
                    } else {
                        // If the label matches neither resource, as on the invalid-code path, or
                        // the merchant's discount rate has not arrived, the watcher changes nothing.
                        if (pay_to_txt.getText().toString().compareTo(getResources().getString(R.string.pay_to_other)) == 0) {
                            // The comparison is strict. With a balance of "50.00" and an amount of
                            // "50", the button is disabled.
                            if (Float.parseFloat(amount_etxt.getText().toString()) >= Float.parseFloat(userInfo.getBalance())) {
                                done_btn.setEnabled(false);
                                tip_info_txt.setTextColor(getResources().getColor(R.color.paylog_red));
                                tip_info_txt.setText(getResources().getString(R.string.less_balance));
                            } else {
                                done_btn.setEnabled(true);
                                tip_info_txt.setTextColor(getResources().getColor(R.color.titleGreen));
                                tip_info_txt.setText(getResources().getString(R.string.balance) + userInfo.getBalance());
                            }
                        } else if (pay_to_txt.getText().toString().compareTo(getResources().getString(R.string.pay_to_merchant)) == 0 && Phone.length() != 0) {
                            if (Float.parseFloat(amount_etxt.getText().toString()) >= Float.parseFloat(userInfo.getBalance())) {
                                done_btn.setEnabled(false);
                                tip_info_txt.setTextColor(getResources().getColor(R.color.paylog_red));
                                tip_info_txt.setText(getResources().getString(R.string.less_balance));
                                // Resets the button caption, because the other branch replaces it
                                // with the computed payable amount.
                                done_btn.setText(getResources().getString(R.string.pay_now));
                            } else {
                                done_btn.setEnabled(true);
                                tip_info_txt.setTextColor(getResources().getColor(R.color.titleGreen));
                                String total = getResources().getString(R.string.balance) + userInfo.getBalance() + "(" + getResources().getString(R.string.points) + userInfo.getPoints() + ")";
                                // The points that can be used equal the discount part of the
                                // amount. With an amount of 100 and a rate of "0.9", cost = 100 −
                                // 90 = 10.
                                float cost = Float.parseFloat(amount_etxt.getText().toString()) - Float.parseFloat(amount_etxt.getText().toString()) * Float.parseFloat(Phone);
                                // The discount is capped at the points held. With 4 points, cost
                                // drops from 10 to 4.
                                if (cost > Float.parseFloat(userInfo.getPoints())) {
                                    cost = Float.parseFloat(userInfo.getPoints());
                                }
                                DecimalFormat df = new DecimalFormat("#0.00");
                                total = total + "\n" + df.format(cost) + "积分可抵值";
                                tip_info_txt.setText(total);
                                // The caption shows the amount minus the points used, formatted to
                                // two decimals. In the example above it shows 96.00.
                                done_btn.setText(getResources().
                                        getString(R.string.pay_amount, df.format(Float.parseFloat(amount_etxt.getText().toString()) - cost)));
                            }
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void initUi() {
        pay_to_txt = (TextView) findViewById(R.id.pay_to_txt);
        tip_info_txt = (TextView) findViewById(R.id.tip_info_txt);
        name = (TextView) findViewById(R.id.fo_username);
        avatar = (SimpleDraweeView) findViewById(R.id.fo_avatar);
        amount_etxt = (EditText) findViewById(R.id.fo_amount);
        remark_etxt = (EditText) findViewById(R.id.remark_etxt);
        done_btn = (Button) findViewById(R.id.fo_done_btn);
    }

    /**
     * Looks up the payee by card_no. On success it fills the name and avatar, shows the balance
     * and attaches the transfer click handler, but the button stays disabled until the watcher
     * enables it.
     */
    private void GetUserInfo() {
        AppRequest request = new AppRequest<>(QueryAccountBean.class);
        showProgressDialog(request);
        request.setUrl("my.getPayeeInfo");
        request.setParams("card_no", card_no);
        request.execute(new ResponseListener<QueryAccountBean>() {
            @Override
            public void onSuccess(QueryAccountBean bean) {
                dismissProgressDialog();
                if (bean.getCode().compareTo(Constants.RES_CODE_SUCCESS) == 0) {
                    name.setText(bean.getData().getNickname());
                    avatar.setImageURI(Uri.parse(bean.getData().getUser_img()));

                    // On this path Phone becomes the payee's card_no from the response, and it is
                    // later sent as the transfer's phone parameter.
                    Phone = bean.getData().getCard_no();
                    tip_info_txt.setTextColor(getResources().getColor(R.color.titleGreen));
                    tip_info_txt.setText(getResources().getString(R.string.balance) + userInfo.getBalance());
                    done_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabling before the request means a second tap cannot send a second
                            // transfer while this one is pending.
                            done_btn.setEnabled(false);
                            transferMethod(Phone, amount_etxt.getText().toString());
                        }
                    });
                } else {
                    SwitchUtil.switchActivity(PayToActivity.this, UploadingDialog.class)
                            .addBoolean("STATUS", false)
                            .addString("RESULT", getResources().getString(R.string.not_found))
                            .switchTo();

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PayToActivity.this.finish();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }

    /**
     * Looks up the store by the parsed store_id. On success it shows the store, its discount and
     * the balance, stores the rate in Phone and attaches the merchant payment handler.
     */
    private void GetMerchantInfo() {
        AppRequest request = new AppRequest<>(QueryMerchantBean.class);
        showProgressDialog(request);
        request.setUrl("league.getStore");
        request.setParams("id", card_no);
        request.execute(new ResponseListener<QueryMerchantBean>() {
            @Override
            public void onSuccess(QueryMerchantBean bean) {
                dismissProgressDialog();
                if (bean.getCode().compareTo(Constants.RES_CODE_SUCCESS) == 0) {
                    avatar.setImageURI(Uri.parse(bean.getData().getAvatar()));
                    // Unlike the user path, the button is enabled as soon as the store loads,
                    // before any amount has been typed.
                    done_btn.setEnabled(true);

                    // Phone now holds the rate as text, parsed with Float.parseFloat in both the
                    // labels and the watcher's discount arithmetic.
                    Phone = bean.getData().getDiscount_rate();
                    name.setText(bean.getData().getStore_name() + "(" + getResources().getString(R.string.merchant_discount)
                            + Math.round((1.0f - Float.parseFloat(Phone)) * 100) + "%)");
                    tip_info_txt.setText(getResources().getString(R.string.point_pay_tip,
                            Math.round((1.0f - Float.parseFloat(Phone)) * 100) + "%")
                            + "\n" + getResources().getString(R.string.balance) + userInfo.getBalance());

                    done_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            done_btn.setEnabled(false);
                            MerchantTransferMethod(amount_etxt.getText().toString());
                        }
                    });
                } else {
                    SwitchUtil.switchActivity(PayToActivity.this, UploadingDialog.class)
                            .addBoolean("STATUS", false)
                            .addString("RESULT", getResources().getString(R.string.not_found))
                            .switchTo();

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PayToActivity.this.finish();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }

    /**
     * 现金卡转账接口
     */
    public void transferMethod(String phone, String amount) {
        // The request reports a generic PublicBean, and only its code and message are used.
        AppRequest request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("my.cardTransfer");
        request.setParams("uid", App.getInstance().getUid());
        request.setParams("token", App.getInstance().getToken());

        // phone is the payee card_no that GetUserInfo stored, and amount is the raw text from the
        // amount field.
        request.setParams("phone", phone);
        request.setParams("amount", amount);

        // The value from TimeUtils.getUnixTimestamp is sent as a string.
        request.setParams("time", TimeUtils.getUnixTimestamp() + "");

        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean bean) {
                dismissProgressDialog();
                PopMessageUtil.Log(bean.toString());
                // Both outcomes open UploadingDialog and close this screen after two seconds.
                // Success shows a fixed message, and any other code shows the server's message.
                if (bean.getCode().compareTo(Constants.RES_CODE_SUCCESS) == 0) {
                    SwitchUtil.switchActivity(PayToActivity.this, UploadingDialog.class)
                            .addBoolean("STATUS", true)
                            .addString("RESULT", getResources().getString(R.string.transfer_success))
                            .switchTo();

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PayToActivity.this.finish();
                        }
                    }, 2000);
                } else {
                    SwitchUtil.switchActivity(PayToActivity.this, UploadingDialog.class)
                            .addBoolean("STATUS", false)
                            .addString("RESULT", bean.getMsg())
                            .switchTo();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PayToActivity.this.finish();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                // A network failure only shows a toast. The screen stays open, and the button
                // disabled by the click is not re-enabled here.
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }

    /**
     * 付款给商户接口
     */
    private void MerchantTransferMethod(String amount) {
        // Pays the store identified by card_no, which on this path holds the parsed store_id.
        AppRequest request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("league.payByStore");
        request.setParams("store_id", card_no);
        request.setParams("amount", amount);
        // use_discount is always sent as 1, matching the points discount that the watcher shows.
        request.setParams("use_discount", 1);
        // The remark parameter is sent only when the remark field is non-empty.
        if (remark_etxt.getText().toString().length()!=0)
        request.setParams("remark", remark_etxt.getText().toString());

        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean bean) {
                dismissProgressDialog();
                if (bean.getCode().compareTo(Constants.RES_CODE_SUCCESS) == 0) {
                    SwitchUtil.switchActivity(PayToActivity.this, UploadingDialog.class)
                            .addBoolean("STATUS", true)
                            .addString("RESULT", getResources().getString(R.string.consume))
                            .switchTo();

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PayToActivity.this.finish();
                        }
                    }, 2000);
                } else {
                    // A non-success code shows the fixed pay_failed string rather than the
                    // server's message.
                    SwitchUtil.switchActivity(PayToActivity.this, UploadingDialog.class)
                            .addBoolean("STATUS", false)
                            .addString("RESULT", getResources().getString(R.string.pay_failed))
                            .switchTo();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PayToActivity.this.finish();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                // As with transfers, a request failure only shows a toast and leaves the button
                // disabled.
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }
}
