/*
 * Sends a card binding request to "my.saveCardBinding" with name, card number, phone, code, uid,
 * task id and token, and shows a progress dialog while it runs. On a success code the hosting
 * activity is closed. On an error code or a failed request the message is toasted and the screen
 * stays open.
 */
package com.comm.showlife.app.personal.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.comm.showlife.app.personal.impl.CashCardImpl;
import com.comm.showlife.bean.CashCardBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;

public class CashCardPresenter extends BasePresenter{

    /**
     * Set by a cast from either the Context or the Fragment. If the cast fails, the exception is
     * caught and the field stays null; bindCard does not read it.
     */
    private CashCardImpl impl;

    public CashCardPresenter(Context context) {
        super(context);
        try{
            this.impl = (CashCardImpl) context;
        }catch (Exception e){

        }
    }

    /**
     * Use this constructor when hosting inside a Fragment, which must then be the CashCardImpl;
     * the Context still goes to the base presenter.
     */
    public CashCardPresenter(Context context, Fragment fragment) {
        super(context);
        try{
            this.impl = (CashCardImpl) fragment;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void bindCard(String name, String cardNo, String phone, String code, long uid, String taskId, String token){
        AppRequest<CashCardBean> request = new AppRequest<>(CashCardBean.class);
        showProgressDialog(request);
        request.setUrl("my.saveCardBinding");
        // uid is passed as a long, while the other parameters are strings.
        request.setParams("uid", uid);
        request.setParams("token", token);
        request.setParams("task_id", taskId);
        request.setParams("code", code);
        request.setParams("name", name);
        request.setParams("cardno", cardNo);
        request.setParams("phone", phone);
        request.execute(new ResponseListener<CashCardBean>() {
            @Override
            public void onSuccess(CashCardBean bean) {
                dismissProgressDialog();
                if(bean.getCode().equals(Constants.RES_CODE_SUCCESS)){
                    // activity comes from BasePresenter. Closing it is the only feedback on
                    // success, since no toast is shown on this path.
                    activity.finish();
                }else {
                    ToastUtil.showToastOfShort(bean.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }
}
