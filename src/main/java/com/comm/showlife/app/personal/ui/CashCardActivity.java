/*
 * Shows the user's stored-value card and runs four actions from it: binding a card, transferring
 * money, sending a red envelope, and opening other card screens. onCreate links the phone,
 * area-code and verification-code widgets, then calls showCard. On a success code, showCard hides
 * the bind form and shows the card number, balance and log list. Pull-to-refresh, the refresh
 * handler and a finished transfer all call showCard again. Binding runs onClick → submitConfirm →
 * validation → presenter. In the transfer sheet, leaving the phone field runs a query that sets
 * isAccountOk and accountPhone, and the send button reads both before it calls transferMethod.
 */
package com.comm.showlife.app.personal.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.personal.adapter.VipcardLogAdapter;
import com.comm.showlife.app.personal.presenter.CashCardPresenter;
import com.comm.showlife.app.web.PhoneCardWebViewActivity;
import com.comm.showlife.bean.CashCardContentBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.bean.QueryAccountBean;
import com.comm.showlife.bean.RedEnvelopeBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Animation.AnimationUtil;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.TimeUtils;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.utils.UploadingDialog;
import com.comm.showlife.widget.AreaCodeView;
import com.comm.showlife.widget.PhoneNumEditText;
import com.comm.showlife.widget.VerifyCodeEditText;
import com.facebook.drawee.view.SimpleDraweeView;

public class CashCardActivity extends BaseActivity implements View.OnClickListener {
    private CashCardPresenter presenter;
    private AreaCodeView cash_areaCodeView;
    private PhoneNumEditText cash_phoneNumEditText;
    private VerifyCodeEditText cash_verifyCodeEditText;
    private Button cash_ok;
    private EditText et_cash_name, et_cash_card_id;
    private LinearLayout cash_ll_info;
    /**
     * Filled by validation() as a side effect and read right after by submitConfirm, so they hold
     * the text from the last check, not live field values.
     */
    private String userName, cardId;
    private TextView tv_cash_amount, tv_cash_card_id, seemore_txt;
    /**
     * uid and token are read from App once in onCreate and sent with the card requests; they are
     * not read again while this activity lives.
     */
    private long uid;
    private VipcardLogAdapter vipcardLogAdapter;
    private ListView vipcard_log_listview;
    private LinearLayout vip_recharge,vip_transfer,vip_redenvelop;

    private String token;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean isPayCode_Display =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_card);
        toolbar.setTitle(R.string.cash_card);
        token = App.getInstance().getToken();

        uid = App.getInstance().getUid();
        Log.e("uid", uid+"");

        cash_areaCodeView = (AreaCodeView) findViewById(R.id.cash_areaCodeView);
        cash_phoneNumEditText = (PhoneNumEditText) findViewById(R.id.cash_phoneNumEditText);
        cash_verifyCodeEditText = (VerifyCodeEditText) findViewById(R.id.cash_verifyCodeEditText);
        cash_areaCodeView = (AreaCodeView) findViewById(R.id.cash_areaCodeView);
        cash_areaCodeView.setPhoneNumEditText(cash_phoneNumEditText);
        cash_areaCodeView.setVerifyCodeEditText(cash_verifyCodeEditText);
        //获取用户的手机号
        cash_phoneNumEditText.resetPhoneNum();
        //手机号，设置区号是否开启
        cash_phoneNumEditText.setAreaCodeVisiable(View.VISIBLE);
        //验证码
        cash_verifyCodeEditText.setPhoneNumEditText(cash_phoneNumEditText);
        cash_verifyCodeEditText.setVerifyCodeType(VerifyCodeEditText.TYPE_EDIT_PWD);
        cash_ok = (Button) findViewById(R.id.cash_ok);
        vip_recharge = (LinearLayout) findViewById(R.id.vip_recharge);
        vip_transfer = (LinearLayout) findViewById(R.id.vip_transfer);
        vip_redenvelop = (LinearLayout) findViewById(R.id.vip_redenvelop);
        cash_verifyCodeEditText.setOkButton(cash_ok, (LinearLayout) findViewById(R.id.ok_ll_cash));
        et_cash_name = (EditText) findViewById(R.id.et_cash_name);
        et_cash_card_id = (EditText) findViewById(R.id.et_cash_card_id);
        // Created after the views are found; it gets the activity so it can report the bind result
        // back to this screen.
        presenter = new CashCardPresenter(this);
        cash_ok.setOnClickListener(this);
        vip_recharge.setOnClickListener(this);
        vip_transfer.setOnClickListener(this);
        vip_redenvelop.setOnClickListener(this);

        tv_cash_amount = (TextView) findViewById(R.id.tv_cash_amount);
        tv_cash_card_id = (TextView) findViewById(R.id.tv_cash_card_id);

        seemore_txt = (TextView) findViewById(R.id.seemore_txt);
        seemore_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        cash_ll_info = (LinearLayout) findViewById(R.id.cash_ll_info);

        vipcard_log_listview = (ListView) findViewById(R.id.vipcard_log_listview);
        // The layout animation plays each time showCard sets a new adapter, so every refresh
        // animates the log rows again.
        vipcard_log_listview.setLayoutAnimation(AnimationUtil.getAnimationController());

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showCard();

            }
        });
        // Initial load; showCard turns the spinner on itself, so no separate setRefreshing call is
        // needed here.
        showCard();
    }

    public void showCard() {
        // Turned on here rather than only by the swipe, so calls from the refresh handler or after
        // a transfer also show the spinner; both callbacks turn it off.
        swipeRefreshLayout.setRefreshing(true);
        AppRequest<CashCardContentBean> request = new AppRequest<>(CashCardContentBean.class);
        request.setUrl("my.getCardInfo");
        request.setParams("uid", uid);
        request.setParams("token", token);
        request.execute(new ResponseListener<CashCardContentBean>() {
            @Override
            public void onSuccess(CashCardContentBean bean) {
                swipeRefreshLayout.setRefreshing(false);
                // Only the success code changes the screen; any other code just stops the spinner
                // and leaves the bind form as the layout shows it.
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    cash_verifyCodeEditText.setVisibility(View.GONE);
                    cash_areaCodeView.setVisibility(View.GONE);
                    cash_phoneNumEditText.setVisibility(View.GONE);
                    et_cash_card_id.setVisibility(View.GONE);
                    et_cash_name.setVisibility(View.GONE);
                    cash_ok.setVisibility(View.GONE);

                    cash_ll_info.setVisibility(View.VISIBLE);
                    tv_cash_card_id.setText(bean.data.card_no);
                    tv_cash_amount.setText(bean.data.amount);
                    // A new adapter is built on each load, so the list is replaced wholesale by
                    // the latest card_logs rather than merged with the old rows.
                    vipcardLogAdapter = new VipcardLogAdapter(CashCardActivity.this, bean.data.card_logs);
                    vipcard_log_listview.setAdapter(vipcardLogAdapter);
                    vipcardLogAdapter.notifyDataSetChanged();
                    //修改余额
                    App.getInstance().getUserInfo().setCard_amount(bean.data.amount);

                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                swipeRefreshLayout.setRefreshing(false);
                // Transport-level failure: only a toast; the views keep whatever the previous load
                // put there.
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });

    }

    public void ClickShowPayCode(View view){
        //显示付款二维码
        SwitchUtil.switchActivity(CashCardActivity.this,PayQrcodeActivity.class).switchTo();

    }
    /**
     * Sends phone and amount as typed; nothing here checks their format, and the only caller is
     * the transfer sheet, which only checks that the phone matches the last found account.
     */
    public void transferMethod(String phone,String amount){
        final AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        //显示加载动画
        showProgressDialog(request);
        request.setUrl("my.cardTransfer");
        request.setParams("uid", uid);
        request.setParams("token", token);
        request.setParams("phone",phone);
        request.setParams("amount",amount);
        //单位：秒
        request.setParams("time", TimeUtils.getUnixTimestamp() +"");
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean bean) {
                dismissProgressDialog();
                PopMessageUtil.Log(bean.toString());
                // compareTo(...) == 0 on two strings holds exactly when they are equal, so this is
                // the same test showCard makes with equals.
                if(bean.getCode().compareTo(Constants.RES_CODE_SUCCESS)==0){
                    // The outcome is shown in UploadingDialog through the STATUS flag and RESULT
                    // text; only on success is showCard called, which reloads the balance and logs
                    // after the money has moved.
                    SwitchUtil.switchActivity(CashCardActivity.this,UploadingDialog.class)
                            .addBoolean("STATUS",true).addString("RESULT", getResources().getString(R.string.transfer_success)).switchTo();
                    showCard();
                }else {
                    SwitchUtil.switchActivity(CashCardActivity.this,UploadingDialog.class)
                            .addBoolean("STATUS",false).addString("RESULT",bean.getMsg()).switchTo();
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                // On a transport failure no result screen opens and the balance is not reloaded.
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }
    /**
     * Set only by the query callback below and read by the transfer button. It keeps the last
     * query result until the next reply arrives. It lives on the activity, so it carries over from
     * one transfer sheet to the next; the button therefore also checks that the phone is still
     * the one in accountPhone.
     */
    public boolean isAccountOk = false;
    /**
     * The phone that the last successful query found.
     */
    private String accountPhone;
    /**
     * Looks up the recipient by phone alone, with no uid or token, and fills the sheet's own
     * avatar, nickname and layout that the caller passes in. Found and not-found replies both make
     * found_layout visible; they differ only in the picture, the name and the flag.
     */
    public void QueryAccountMethod(final String phone, final SimpleDraweeView avatar, final TextView nickname, final LinearLayout found_layout){
        final AppRequest<QueryAccountBean> request = new AppRequest<>(QueryAccountBean.class);
        request.setUrl("my.cardTransferQuery");
        request.setParams("phone",phone);
        //单位：秒
        request.setParams("time", TimeUtils.getUnixTimestamp() +"");
        request.execute(new ResponseListener<QueryAccountBean>() {
            @Override
            public void onSuccess(QueryAccountBean bean) {
                PopMessageUtil.Log(bean.toString());
                if(bean.getCode().compareTo(Constants.RES_CODE_SUCCESS)==0){
                    isAccountOk = true;
                    // Stores the phone captured when the query was sent, not the field's current
                    // text. If the user edits the number after the query, the button's equals
                    // check fails until losing focus triggers a new query.
                    accountPhone = phone;
                    //显示数据
                    found_layout.setVisibility(View.VISIBLE);
                    avatar.setImageURI(Uri.parse(bean.getData().getUser_img()));
                    nickname.setText(bean.getData().getNickname());
                }else {
                    isAccountOk = false;
                    found_layout.setVisibility(View.VISIBLE);
                    avatar.setImageResource(R.drawable.default_avatar);
                    nickname.setText(getResources().getString(R.string.not_found));
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                // A failed request leaves isAccountOk and accountPhone as the previous reply set
                // them, and found_layout is not changed.
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }
    /**
     * Builds a new sheet on each tap; its views are local to it, and only isAccountOk and
     * accountPhone link it to the query callback.
     */
    private void TransferDialog(){
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_transfer,null);
        final EditText phone = (EditText) view.findViewById(R.id.transfer_phone_edit);
        final EditText amount = (EditText) view.findViewById(R.id.transfer_amount_edit);
        Button button = (Button) view.findViewById(R.id.transfer_done_btn);
        ImageView closeImage = (ImageView) view.findViewById(R.id.transfer_close_image);
        final SimpleDraweeView avatar = (SimpleDraweeView) view.findViewById(R.id.transfer_avatar);
        final TextView name = (TextView)view. findViewById(R.id.transfer_name);
        final LinearLayout found_layout = (LinearLayout)view.findViewById(R.id.found_layout);
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The query fires when focus leaves the phone field, for example when the user
                // taps the amount field. Typing a number and tapping the send button directly may
                // not move focus, and then no query runs.
                if(!hasFocus){
                    //手机号输入,请求数据
                    QueryAccountMethod(phone.getText().toString(),avatar,name,found_layout);
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果账号存在，要进行转账
                if(isAccountOk && phone.getText().toString().equals(accountPhone)) {
                    // The sheet closes before the request starts, so the progress dialog and
                    // result screen appear over the card screen.
                    dialog.dismiss();
                    transferMethod(phone.getText().toString(), amount.getText().toString());
                }else {
                    // Same not_found text that the query shows for an unknown phone.
                    PopMessageUtil.showToastShort(getResources().getString(R.string.not_found));
                }

            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Outside taps are ignored; only the close image or a send with a matched account closes
        // the sheet.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * Builds a new red envelope sheet on each tap; the button checks the inputs before anything is
     * sent.
     */
    private void redEnvelopDialog(){
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_red_envelope,null);
        final EditText content = (EditText) view.findViewById(R.id.redenvelope_content_edit);
        final EditText amount = (EditText) view.findViewById(R.id.redenvelope_amount_edit);
        final EditText number = (EditText) view.findViewById(R.id.redenvelope_number_edit);
        Button button = (Button) view.findViewById(R.id.redenvelope_done_btn);
        ImageView closeImage = (ImageView) view.findViewById(R.id.redenvelope_close_image);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断输入是否合法
                dialog.dismiss();
                // The sheet was already dismissed one line above, so any rejected input closes it.
                // An empty amount, a lone "." or an empty count is dropped with no message. For
                // example, amount "150" and count "5" pass both limits and are sent. Amount "250"
                // fails the 200 limit, and count "21" fails the 20 limit; each shows a toast.
                if (amount.getText().length() == 0 || amount.getText().toString().equals(".") || number.getText().length() == 0) {
                    //不处理
                } else {
                    //判断个数是否超过限制
                    if (Integer.parseInt(number.getText().toString()) <= 20) {
                        //判断金额是否超过限制
                        if (Double.parseDouble(amount.getText().toString()) <= 200) {

                            // An empty message falls back to the goodluck string, and that text is
                            // also what the QR detail screen later shows.
                            if (content.getText().toString().length() == 0) {
                                RedEnvelopeMethod(getResources().getString(R.string.goodluck), amount.getText().toString(), number.getText().toString());
                            } else {
                                RedEnvelopeMethod(content.getText().toString(), amount.getText().toString(), number.getText().toString());
                            }
                        } else {
                            PopMessageUtil.showToastShort("红包总金额不得大于200新币");
                        }
                    } else {
                        PopMessageUtil.showToastShort("红包个数不得超过50");
                    }
                }
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * Sends amount and number as strings, a fixed mode and the message; this request carries no
     * uid or token. The content parameter is final so the success callback can pass it to the QR
     * detail screen together with the returned red packet code.
     */
    private void RedEnvelopeMethod(final String content,String amount,String number){
        final AppRequest<RedEnvelopeBean> request = new AppRequest<>(RedEnvelopeBean.class);
        //显示加载动画
        showProgressDialog(request);
        request.setUrl("my.sendRedPacket");
        request.setParams("amount",amount);
        request.setParams("number",number);
        request.setParams("mode","2");
        request.setParams("comment",content);
        request.execute(new ResponseListener<RedEnvelopeBean>() {
            @Override
            public void onSuccess(RedEnvelopeBean bean) {
                dismissProgressDialog();
                PopMessageUtil.Log(bean.toString());
                if(bean.getCode().compareTo(Constants.RES_CODE_SUCCESS)==0){
                    // The returned red packet code goes to QrCodeDetailDialog under "CODE", with
                    // the message under "CONTENT".
                    SwitchUtil.switchActivity(CashCardActivity.this,QrCodeDetailDialog.class).addString("CODE",bean.getData().getRed_packet_code())
                            .addString("CONTENT",content).switchTo();
                }else {
                    // A non-success reply reuses the same UploadingDialog failure screen as a
                    // failed transfer, with the server's message.
                    SwitchUtil.switchActivity(CashCardActivity.this,UploadingDialog.class)
                            .addBoolean("STATUS",false).addString("RESULT",bean.getMsg()).switchTo();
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
     * Handles the four ids registered in onCreate; any other view that reaches this listener falls
     * through and nothing happens.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.cash_ok){
            submitConfirm();
        }
        else if (v.getId()==R.id.vip_recharge){
            startActivity(new Intent(this, PhoneCardWebViewActivity.class).putExtra("payurl","https://shop.showlife.example/wechat/templates/index/vipredpackage.html"));
        }
        else if (v.getId()==R.id.vip_transfer){
            //转账
            TransferDialog();
        }
        else if (v.getId()==R.id.vip_redenvelop){
            //发红包
            redEnvelopDialog();
        }
    }
    /**
     * Same reload as pull-to-refresh, also setting the spinner on.
     */
    public void ClickFlashCashCardMethod(View v){
        showCard();
    }
    public void ClickSeeMoreLogMethod(View view){
        SwitchUtil.switchActivity(CashCardActivity.this,CashCardDetailActivity.class).switchTo();
    }
    public void ClickSeeRedPacketLogMethod(View view){
        SwitchUtil.switchActivity(CashCardActivity.this,RedPacketDetailActivity.class).switchTo();

    }
    /**
     * The keyboard is closed before validation, so a failure toast is not hidden behind it.
     */
    private void submitConfirm() {
        closeKeyboard();
        if (validation()) {

            // Phone and code come straight from the widgets without checks here, and the
            // verification widget's task id is passed along with the code.
            presenter.bindCard(userName, cardId, cash_phoneNumEditText.getText(), cash_verifyCodeEditText.getText()
                    , uid, cash_verifyCodeEditText.getTask_id(), token);
        }
    }

    /**
     * The name is checked first and the card id second; the first failure shows its hint and
     * stops. No trimming is done, so a name of only spaces passes, and a card id must be exactly 8
     * characters: "1234567" fails, "12345678" passes.
     */
    private boolean validation() {
        userName = et_cash_name.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToastOfLong(R.string.card_name_hint);
            return false;
        }
        cardId = et_cash_card_id.getText().toString();
        if (TextUtils.isEmpty(cardId) || cardId.length() != 8) {
            ToastUtil.showToastOfLong(R.string.cash_card_id_hint);
            return false;
        }

        return true;
    }
}
