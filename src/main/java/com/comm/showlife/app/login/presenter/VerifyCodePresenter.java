/*
 * Requests an SMS verification code and keeps the task_id the server returns, which getTask_id
 * hands back for a later SMS login. The countdown timer is restarted before the request is sent
 * and stopped again if the request fails or the server returns a non-success code.
 */
package com.comm.showlife.app.login.presenter;

import android.content.Context;

import com.comm.showlife.R;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.SmsBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.utils.VerifyCodeTimer;

public class VerifyCodePresenter extends BasePresenter {

    /**
     * Created on first use and reused by every later call.
     */
    private AppRequest<SmsBean> smsRequest;
    /**
     * Null until a request succeeds; it keeps the last successful value even if a later request
     * fails.
     */
    private String task_id;

    public VerifyCodePresenter(Context context) {
        super(context);
    }


    /**
     * 获取验证码
     * @param phone
     */
    public void getVerificationCode(String phone, String key, final VerifyCodeTimer codeTimer){

        // cancel before start resets a countdown that is still running, so each call starts a full
        // interval.
        if (codeTimer != null){
            codeTimer.cancel();
            codeTimer.start();
        }

        if (smsRequest == null){
            smsRequest = new AppRequest<>(SmsBean.class);
        }

        showProgressDialog(smsRequest);
        smsRequest.setUrl("user.sendSmsCode");
        smsRequest.setParams("phone", phone);
        smsRequest.setParams("task", "login");
        smsRequest.setNeedAuthenticate(false);
        smsRequest.execute(new ResponseListener<SmsBean>() {
            @Override
            public void onSuccess(SmsBean bean) {
                dismissProgressDialog();
                // The server message is toasted for every response, and a success adds a second
                // code_send toast.
                ToastUtil.showToastOfShort(bean.getMsg());
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)){
                    task_id = bean.getData().getTask_id();
                    ToastUtil.showToastOfShort(R.string.code_send);
                }else {
                    if (codeTimer != null) {
                        codeTimer.cancel();
                        // onFinish is called directly after cancel so the countdown ends at once
                        // rather than running its full interval.
                        codeTimer.onFinish();
                    }
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
                if (codeTimer != null) {
                    codeTimer.cancel();
                    codeTimer.onFinish();
                }
            }
        });
    }

    public String getTask_id() {
        return task_id;
    }
}
