/*
 * Drives checkout for an order: creating it on the app server, starting payment by the chosen
 * type, then confirming the result and returning to the order list. orderMake creates the order or
 * reuses the stored ORDER_ID, then branches either to getPayData, which asks the app server for
 * pay data, or to CreatChinaumsPay, which posts a pre-order to a CUMS endpoint. Those CUMS calls
 * carry an access token kept in memory prefs; after a network error, UpdataCUMSAccessToken fetches
 * a new token once and retries the pre-order from the stored fields. After a pre-order hand-off, a
 * non-cancelable dialog asks the user to confirm, and QueryPayResult checks the order's trade
 * state, reopening the dialog while that state is 1 or 5. The fields ORDER_ID, ORDER_PRICE and
 * PAY_TYPE are shared by these steps, so orderMake or getPayData must set them before any retry or
 * query reads them.
 */
package com.comm.showlife.app.order.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.facepay.Util.Datas.SHA256Encrypt;
import com.comm.showlife.app.facepay.Util.HttpxUtils.HttpxUtils;
import com.comm.showlife.app.facepay.Util.HttpxUtils.SendCallBack;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.home.presenter.UnReadCountHelper;
import com.comm.showlife.app.login.util.AutoLoginHelper;
import com.comm.showlife.app.order.ui.MyOrderActivity;
import com.comm.showlife.app.pay.WechatPay;
import com.comm.showlife.app.web.H5PayWebview;
import com.comm.showlife.bean.ChinaumsPayBean;
import com.comm.showlife.bean.ChinaumsPayReturnBean;
import com.comm.showlife.bean.Chinaums_AccessTokenBean;
import com.comm.showlife.bean.Chinaums_AccessTokenReturnBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.OrderDetailBean2;
import com.comm.showlife.bean.OrderMakeBean;
import com.comm.showlife.bean.OrderRefreshBean;
import com.comm.showlife.bean.WXPayBean;
import com.comm.showlife.bean.WXPayDataBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseJsonListener;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.PrefUtils;
import com.comm.showlife.utils.TimeUtils;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.utils.UploadingDialog;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class OrderPayPresenter extends BasePresenter {
    /**
     * Defaults to PAY_TYPE_WECHAT; each orderMake call overwrites it, and getPayData(String) and
     * the token-refresh retry read it.
     */
    private int PAY_TYPE = 3;
    /**
     * Null until an order is created or getPayData runs; once set it stays for the presenter's
     * life, so a later orderMake with PAY_TYPE_WECHAT or PAY_TYPE_ALIPAY reuses this order instead
     * of creating one.
     */
    private String ORDER_ID;
    /**
     * Price string as given to orderMake; CreatChinaumsPay turns it into cents, and so does the
     * retry after a token refresh.
     */
    private String ORDER_PRICE;
    public static final int PAY_TYPE_DELIVERY = 1;// 货到付款
    public static final int PAY_TYPE_WECHAT = 3;// 微信支付
    public static final int PAY_TYPE_ALIPAY = 5;// 支付宝支付
    public static final int PAY_TYPE_UNPAY = 6;// 银联支付
    public static final int PAY_TYPE_ENETPAY = 7;// 网银支付
    public static final int PAY_TYPE_CARD = 8;// 卡号支付
    public static final int PAY_TYPE_VISA = 9;// 贝宝支付
    public static final int PAY_TYPE_MASTER = 11;// 信用卡支付

    public static final int ORDER_SOURCE_APP = 3;

    public OrderPayPresenter(Context mContext) {
        super(mContext);
    }

    /**
     * With sids, the order is built from gname, total_price, shipping_phone and the shipping type;
     * without it, carts_id is sent as sids and use_balance as remark. In both cases carts_id and
     * address_id must be non-null, or the call returns without doing anything.
     */
    public void orderMake(String carts_id, String address_id, String coupon_id, String use_balance, int pay_type, int order_type, String total_price,
                          String sids, String gname, String shipping_phone, String sis_shipping_type, String nick) {
        if (carts_id == null || address_id == null) {
            return;
        }
        // Stored before any request so that the token-refresh retry in UpdataCUMSAccessToken
        // prices and routes the same payment.
        this.PAY_TYPE = pay_type;
        ORDER_PRICE = total_price;
        // 已有订单且为微信支付时直接拉取支付数据，支付宝则为该订单重新创建银商预下单
        if (ORDER_ID == null || (pay_type != PAY_TYPE_WECHAT && pay_type != PAY_TYPE_ALIPAY)) {
            final AppRequest<OrderMakeBean> request = new AppRequest<OrderMakeBean>(OrderMakeBean.class);
            showProgressDialog(request);
            request.setUrl("order.makeOrder");
            if (sids != null) {
                request.setParams("sids", sids);
                request.setParams("gname", gname);//product
                request.setParams("price", total_price);
                request.setParams("phone", shipping_phone);
                request.setParams("type", sis_shipping_type);
                // Each recognised type value (1, 3, 4, 5, 6 or 7) sends its own fixed remark and
                // sets isSpecialOrder; type 5 also sends nick as account, and any other value
                // sends neither.
                if (sis_shipping_type != null && sis_shipping_type.equals("1")) {
                    isSpecialOrder = true;
                    request.setParams("remark", "155334c1-fc90-4d49-b899-7b806eb320fe");
                } else if (sis_shipping_type != null && sis_shipping_type.equals("3")) {
                    isSpecialOrder = true;
                    request.setParams("remark", "7D739BCA-AB87-4EFB-A179-1AD80CF89615");
                } else if (sis_shipping_type != null && sis_shipping_type.equals("4")) {
                    isSpecialOrder = true;
                    request.setParams("remark", "3facd859-eb20-44f3-bebd-19fa9a9e11a3");
                } else if (sis_shipping_type != null && sis_shipping_type.equals("5")) {
                    isSpecialOrder = true;
                    request.setParams("remark", "a805a63d-25cb-4166-881e-bafdc5044104");
                    request.setParams("account", nick);
                } else if (sis_shipping_type != null && sis_shipping_type.equals("6")) {
                   isSpecialOrder = true;
                    request.setParams("remark", "acf7f835-6d0c-49b6-8786-64afe92e1b0a");
                } else if (sis_shipping_type != null && sis_shipping_type.equals("7")) {
                    isSpecialOrder = true;
                    request.setParams("remark", "fet98a83-20m1-md0e-0je4-9j39rej3ooeu");
                }
            } else {
                request.setParams("sids", carts_id);
                request.setParams("remark", use_balance);
            }
            request.setParams("address_id", address_id);//收货地址
            request.setParams("pay_type", pay_type);// 支付类型
            request.setParams("order_source", order_type);
            if (coupon_id != null) {
                request.setParams("coupon_id", coupon_id);//优惠编号
            }
            request.execute(new ResponseListener<OrderMakeBean>() {
                @Override
                public void onSuccess(OrderMakeBean data) {
                    dismissProgressDialog();
                    if (data.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                        // The new id is kept in the shared field so the pay step, retries and
                        // result prompts all use it.
                        ORDER_ID = data.getData().getOrder_id();
                        // PAY_TYPE_ENETPAY, PAY_TYPE_VISA and PAY_TYPE_MASTER match no branch
                        // below, so for them only the order id is stored.
                        if ((pay_type == PAY_TYPE_DELIVERY)) {
                            // Delivery orders have no payment step: the finished screen opens and
                            // RefreshOrder returns to the order list after its delay.
                            SwitchUtil.switchActivity(activity, UploadingDialog.class).addBoolean("STATUS", true).addString("RESULT", activity.getResources().getString(R.string.good_finished)).switchTo();
                            RefreshOrder();
                        } else if(pay_type == PAY_TYPE_WECHAT){
                            CreatChinaumsPay(ORDER_ID, ORDER_PRICE,PAY_TYPE);
                        } else if(pay_type == PAY_TYPE_ALIPAY){
                            CreatChinaumsPay(ORDER_ID, ORDER_PRICE,PAY_TYPE);
                        } else if(pay_type == PAY_TYPE_UNPAY){
                            CreatChinaumsPay(ORDER_ID, ORDER_PRICE,PAY_TYPE);
                        }
                        else if (pay_type == PAY_TYPE_CARD) {
                            getPayData(ORDER_ID);
                        }
                    } else {
                        ToastUtil.showToastOfShort(data.getMsg());
                    }
                }

                @Override
                public void onFailure(ErrorBean error) {
                    dismissProgressDialog();
                    ToastUtil.showToastOfShort(error.getMsg());
                }
            });
        } else if (pay_type == PAY_TYPE_ALIPAY) {
            CreatChinaumsPay(ORDER_ID, ORDER_PRICE, PAY_TYPE);
        } else {
            getPayData(ORDER_ID);
        }
    }

    /**
     * Uses the PAY_TYPE field, so it pays with the type the last orderMake set, or PAY_TYPE_WECHAT
     * if none was set.
     */
    public void getPayData(String ORDER_ID) {
        getPayData(ORDER_ID, PAY_TYPE);
    }

    public void getPayData(String ORDER_ID, final int PAY_TYPE) {
        // Returns before any request or dialog when WechatPay reports the app is unavailable,
        // leaving ORDER_ID unchanged.
        if (PAY_TYPE == PAY_TYPE_WECHAT && !WechatPay.isWeiXinAvilible(activity)) return;
        AppRequest request = new AppRequest(WXPayBean.class);
        showProgressDialog(request);
        request.setUrl("pay.pay");
        request.setParams("order_id", ORDER_ID);
        request.setParams("pay_type", PAY_TYPE);// 支付类型
        // Overwrites the shared field, which later retries and result prompts read.
        this.ORDER_ID = ORDER_ID;
        // A raw-JSON listener is used instead of a typed one so that the data field can be patched
        // before parsing.
        request.execute(null, new ResponseJsonListener() {
            @Override
            public void responseJson(String responseJson) {
                UnReadCountHelper.getInstance().execute();//更新总未读数量
                dismissProgressDialog();
                if (responseJson == null) {  //返回数据为空
                    ToastUtil.showToastOfShort(R.string.system_busy_error);
                    return;
                }
                DLog.e(TAG, "payInfo json = " + responseJson);
                try {
                    responseJson = responseJson.replace("\"data\":[]", "\"data\":{}"); //将 "data":[] 转换成 "data":{} ，防止解析错误。
                    JSONObject jo = new JSONObject(responseJson);
                    // Any missing key, including the seven pay fields read below, throws
                    // JSONException and lands in the catch with the busy toast.
                    String code = jo.getString("code");
                    if (code.equals(Constants.RES_CODE_SUCCESS)) {
                        JSONObject jsonObject = jo.getJSONObject("data");
                        if (PAY_TYPE == PAY_TYPE_WECHAT) {
                            String appid = jsonObject.getString("appid");
                            String nonce_str = jsonObject.getString("noncestr");
                            String packageValue = jsonObject.getString("package");
                            String partnerid = jsonObject.getString("partnerid");
                            String prepayid = jsonObject.getString("prepayid");
                            String timestamp = jsonObject.getString("timestamp");
                            String sign = jsonObject.getString("sign");
                            WXPayDataBean mWXPayDataBean = new WXPayDataBean();
                            mWXPayDataBean.setAppId(appid);
                            mWXPayDataBean.setNonceStr(nonce_str);
                            mWXPayDataBean.setPackageValue(packageValue);
                            mWXPayDataBean.setPartnerId(partnerid);
                            mWXPayDataBean.setPrepayId(prepayid);
                            mWXPayDataBean.setTimeStamp(timestamp);
                            mWXPayDataBean.setPaySign(sign);
                            DLog.e(TAG, mWXPayDataBean.toString());
                            // The activity finishes right after the hand-off to WechatPay.pay; the
                            // payment outcome is not checked here.
                            WechatPay.pay(mWXPayDataBean, activity);
                            activity.finish();
                        } else if (PAY_TYPE == PAY_TYPE_CARD) {
                            SwitchUtil.switchActivity(activity, UploadingDialog.class).addBoolean("STATUS", true).addString("RESULT", activity.getResources().getString(R.string.good_finished)).switchTo();
                            RefreshOrder();
                        } else if (PAY_TYPE == PAY_TYPE_DELIVERY) {
                            SwitchUtil.switchActivity(activity, UploadingDialog.class).addBoolean("STATUS", true).addString("RESULT", activity.getResources().getString(R.string.good_finished)).switchTo();
                            RefreshOrder();
                        }
                        // Posted for every success code, so card and delivery orders also get a
                        // second event from RefreshOrder two seconds later.
                        EventBus.getDefault().post(new OrderRefreshBean().setOrderRefresh(true));
                    } else {
                        ToastUtil.showToastOfShort(jo.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtil.showToastOfShort(R.string.system_busy_error);//处理json数据格式错误的情况
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                // Only card payments leave the page on failure; for other types the dialog is
                // dismissed and the user stays put with no message.
                if (PAY_TYPE == PAY_TYPE_CARD) {
                    activity.startActivity(new Intent(activity, MyOrderActivity.class));
                    activity.finish();
                }
            }
        });
    }

    /**
     * Runs after 2000 ms on the main looper. It then updates the counts, posts the refresh event,
     * runs the auto-login that updates uid, opens the order list and finishes this activity, so
     * the result screen opened just before stays up for that delay.
     */
    public void RefreshOrder() {

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                UnReadCountHelper.getInstance().execute();//更新总消息数量
                EventBus.getDefault().post(new OrderRefreshBean().setOrderRefresh(true));
                AutoLoginHelper.autoLoginforUidToken(activity);//延时更新uid值
                activity.startActivity(new Intent(activity, MyOrderActivity.class));// 页面回退
                activity.finish();
            }
        }, 2 * 1000);

    }

    /**
     * Non-cancelable, so the user must choose: OK queries the server with the given id, and Cancel
     * toasts and returns to the order list through RefreshOrder.
     */
    public void TipQueryPayResult(final String ORDER_ID) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.tips));
        builder.setMessage(activity.getResources().getString(R.string.ispaysuccess));
        builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                QueryPayResult(ORDER_ID);
            }
        });
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PopMessageUtil.showToastShort(activity.getResources().getString(R.string.pay_cancel));
                RefreshOrder();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Does not change the ORDER_ID, ORDER_PRICE or PAY_TYPE fields, and the later confirmation
     * prompt reads the ORDER_ID field rather than this parameter.
     */
    public void CreatChinaumsPay(String order_id_short, String price, int pay_type) {
        String CUMS_API_CreatePayAPI = "";
        String Callback = API.API + "ct=pay&ac=";
        // Only the three types below set an endpoint; any other value leaves the endpoint empty
        // and the callback ending in ac=.
        switch (pay_type) {
            case PAY_TYPE_WECHAT:
                CUMS_API_CreatePayAPI = API.CUMS_API_CreateWXPreOrder;
                Callback = API.API + "ct=pay&ac=asiapayWeiXinCall";
                break;
            case PAY_TYPE_ALIPAY:
                CUMS_API_CreatePayAPI = API.CUMS_API_CreateAliPreOrder;
                Callback = API.API + "ct=pay&ac=alipayCallback";
                break;
            case PAY_TYPE_UNPAY:
                CUMS_API_CreatePayAPI = API.CUMS_API_CreateUniPreOrder;
                Callback = API.API + "ct=pay&ac=asiapayUnionCall";
                break;
        }
        ChinaumsPayBean model = new ChinaumsPayBean();
        model.setRequestTimestamp(TimeUtils.getStringDate());
        model.setMid(App.CUMS_MID);
        model.setTid(App.CUMS_TID);
        model.setSubAppId(App.CUMS_SUBAPPID);
        model.setInstMid("APPDEFAULT");
        // The prefix goes only into the merOrderId sent to the pre-order API; the app-server
        // queries after it still use the plain field.
        order_id_short = "31NV" + order_id_short;
        model.setMerOrderId(order_id_short);
        // The price becomes whole cents: "12.34" gives 1234.0f, which the "#" pattern formats to
        // "1234" with rounding to nearest, so a small float error such as 1233.9999 still gives
        // 1234. A non-numeric price throws NumberFormatException here.
        float amount = Float.parseFloat(price) * 100;
        String orderAmount = new DecimalFormat("#").format(amount);//防止科学计数法，金额也不能带 "."
        model.setTotalAmount(Integer.parseInt(orderAmount));
        model.setTradeType("APP");
        model.setNotifyUrl(Callback);
        showProgressDialog(activity.getResources().getString(R.string.creatingOrder));
        //------http请求----
        Gson gson = new Gson();
        String jsonOrderMake = gson.toJson(model);//解析成json字符
        PopMessageUtil.Log(jsonOrderMake);
        final String finalCUMS_API_CreatePayAPI = CUMS_API_CreatePayAPI;
        // A call made right after a token refresh fails for good on error: no second refresh.
        final boolean afterNewToken = tokenRenewed;
        // Cleared at once so that the flag applies to this one call only, and a later payment
        // attempt again gets one refresh.
        tokenRenewed = false;
        // The request is set up after the callback: the endpoint chosen above, an Authorization
        // header built from the token stored under ACCRESSTOKEN in memory prefs, and the model as
        // JSON body.
        HttpxUtils.postHttp(new SendCallBack() {
            @Override
            public void onSuccess(String s) {
                PopMessageUtil.Log(s);
                dismissProgressDialog();
                Gson gson = new Gson();//解析json字符
                ChinaumsPayReturnBean model = gson.fromJson(s, ChinaumsPayReturnBean.class);
                // SUCCESS must match exactly; any other errCode opens the failed screen without a
                // token refresh, which only onError triggers.
                if (model.getErrCode().compareTo("SUCCESS") == 0) {
                    switch (pay_type) {
                        case PAY_TYPE_WECHAT:
                        case PAY_TYPE_UNPAY:
                            UnifyPayRequest msg=new UnifyPayRequest();
                            try {
                                JSONObject Jsonobj = new JSONObject(s);
                                msg.payChannel = pay_type == PAY_TYPE_UNPAY ? "03" : "01";// 03 云闪付, 01 微信
                                // appPayRequest is read from the raw JSON as a string for the
                                // plugin, while the PAY_TYPE_ALIPAY branch reads it through the
                                // parsed bean.
                                msg.payData = Jsonobj.getString("appPayRequest");
                                PopMessageUtil.Log(msg.payData);
                                UnifyPayPlugin.getInstance(activity).sendPayRequest(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // After three seconds the confirmation dialog opens whether or not the
                            // plugin call threw, and it queries the ORDER_ID field.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    TipQueryPayResult(ORDER_ID);
                                }
                            }, 3000);
                            break;
                        case PAY_TYPE_ALIPAY:
                            // The confirmation prompt is queued before H5PayWebview is started
                            // with the QR code value as its URL.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TipQueryPayResult(ORDER_ID);
                                }
                            }, 3000);
                            PopMessageUtil.Log(model.getAppPayRequest().getQrCode());
                            SwitchUtil.switchActivity(activity, H5PayWebview.class).addString("URL", model.getAppPayRequest().getQrCode()).switchTo();
                            break;
                    }
                } else {
                    SwitchUtil.switchActivity(activity, UploadingDialog.class).addBoolean("STATUS", false).addString("RESULT", activity.getResources().getString(R.string.pay_failed)).switchTo();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissProgressDialog();
                // Example: the first call fails with afterNewToken false, so the token is
                // refreshed; the refresh sets tokenRenewed and calls back in, that call captures
                // true, and a second failure shows the failed screen.
                if (afterNewToken) {
                    SwitchUtil.switchActivity(activity, UploadingDialog.class).addBoolean("STATUS", false).addString("RESULT", activity.getResources().getString(R.string.pay_failed)).switchTo();
                } else {
                    UpdataCUMSAccessToken();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        }).setUrl(finalCUMS_API_CreatePayAPI).addHeader("Authorization", "OPEN-ACCESS-TOKEN AccessToken=" + PrefUtils.getMemoryString("ACCRESSTOKEN")).addJsonParameter(jsonOrderMake).send();
    }

    /**
     * Fetches a new access token and, on success, retries CreatChinaumsPay with the shared fields,
     * so those must still describe the pending payment.
     */
    private void UpdataCUMSAccessToken() {
        Chinaums_AccessTokenBean model = new Chinaums_AccessTokenBean();
        model.setAppId(App.CUMS_DEVELOPERID);
        model.setTimestamp(TimeUtils.getStringDateNone());
        model.setNonce("Oi9JOuShTjxJzzxU733bU2gbfCLf6qIJBqm43s2JotdAnmCXXDWOIQ6nGjNnvmvPmaCaqVOf9uEP5yvGK1Gply0IBWhM5yQvAJlMQJrPJ9f66vewY99cJNi5s4hghh6z");
        model.setSignMethod("SHA256");
        // The signature is SHA-256 over appId, timestamp, nonce and the developer key joined in
        // exactly this order with no separator; changing any part or its order changes the
        // signature.
        String tmpStr = model.getAppId() + model.getTimestamp() + model.getNonce() + App.CUMS_DEVELOPERKEY;//用SHA256签名
        String sign = SHA256Encrypt.getSHA256StrJava(tmpStr);//完成 sign 签名
        model.setSignature(sign);
        //-----http请求----
        Gson gson = new Gson();
        String jsonOrderMake = gson.toJson(model);//解析成json字符
        PopMessageUtil.Log(jsonOrderMake);
        HttpxUtils.postHttp(new SendCallBack() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();//解析json字符
                Chinaums_AccessTokenReturnBean model = gson.fromJson(s, Chinaums_AccessTokenReturnBean.class);
                // "0000" is this endpoint's success code, unlike "SUCCESS" on the pre-order
                // endpoint.
                if (model.getErrCode().compareTo("0000") == 0) {
                    PrefUtils.setMemoryString("ACCRESSTOKEN", model.getAccessToken());
                    // Set just before the retry so that a failure of that retry shows the failed
                    // screen instead of triggering another refresh.
                    tokenRenewed = true;
                    CreatChinaumsPay(ORDER_ID, ORDER_PRICE, PAY_TYPE);
                } else {
                    SwitchUtil.switchActivity(activity, UploadingDialog.class).addBoolean("STATUS", false).addString("RESULT", model.getErrInfo()).switchTo();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error here ends the chain with a failed screen; no further retry is
                // made.
                SwitchUtil.switchActivity(activity, UploadingDialog.class).addBoolean("STATUS", false).addString("RESULT", "API ERROR").switchTo();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        }).setUrl(API.CUMS_API_GetAccessToken).addJsonParameter(jsonOrderMake).send();
    }

    /**
     * Queries the id passed in, but when the state is 1 or 5 the prompt it reopens reads the
     * ORDER_ID field.
     */
    private void QueryPayResult(String orderid) {
        showProgressDialog(activity.getResources().getString(R.string.queryOrder));
        AppRequest<OrderDetailBean2> request = new AppRequest<OrderDetailBean2>(OrderDetailBean2.class);
        request.setUrl("order.orderDetail");
        request.setParams("order_id", orderid);//order_id
        request.execute(new ResponseListener<OrderDetailBean2>() {
            @Override
            public void onSuccess(OrderDetailBean2 data) {
                dismissProgressDialog();
                if (data.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // States 1 and 5 take the failure path and reopen the prompt, so the user can
                    // query again or cancel; every other state takes the finished path.
                    if (data.getData().getTrade_state() == 1 || data.getData().getTrade_state() == 5) {
                        SwitchUtil.switchActivity(activity, UploadingDialog.class).addBoolean("STATUS", false).addString("RESULT", activity.getResources().getString(R.string.pay_failed)).switchTo();
                        TipQueryPayResult(ORDER_ID);
                    } else {
                        SwitchUtil.switchActivity(activity, UploadingDialog.class).addBoolean("STATUS", true).addString("RESULT", activity.getResources().getString(R.string.good_finished)).switchTo();
                        RefreshOrder();
                    }
                } else {
                    ToastUtil.showToastOfShort(data.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    private boolean isSpecialOrder = false;
    /**
     * Set only by a successful token refresh and cleared by the next CreatChinaumsPay call, which
     * reads it first.
     */
    private boolean tokenRenewed;// 刚换过访问令牌
}
