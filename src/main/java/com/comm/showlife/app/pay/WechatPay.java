/*
 * Starts a payment in the WeChat app from a prepay order the server has already signed. The bean
 * fields are copied one-to-one into a PayReq, and no signing happens on the device.
 */
package com.comm.showlife.app.pay;

import android.app.Activity;
import android.content.Context;

import com.comm.showlife.app.home.ui.PersonalFragment;
import com.comm.showlife.bean.WXPayDataBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays through the WeChat app. Its answer comes back to wxapi.WXPayEntryActivity.
 */
public class WechatPay {

    public static boolean isWeiXinAvilible(Context context) {
        return PersonalFragment.isWeixinAvilible(context);
    }

    /**
     * Hands the server's prepay order to WeChat.
     */
    public static void pay(WXPayDataBean bean, Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, bean.getAppId());
        // The app id comes from the server bean; it is registered with WeChat before the request
        // is sent.
        api.registerApp(bean.getAppId());
        PayReq req = new PayReq();
        req.appId = bean.getAppId();
        req.partnerId = bean.getPartnerId();
        req.prepayId = bean.getPrepayId();
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        req.packageValue = bean.getPackageValue();
        // The signature is the server's paySign, passed on unchanged; any change to the other
        // fields here would no longer match it.
        req.sign = bean.getPaySign();
        api.sendReq(req);
    }
}
