/*
 * Requests an order preview for the given sids through order.previewOrder and hands the response
 * data to the host screen's refreshUI. It toasts the server message on a non-success code or a
 * network failure, and the host screen comes from the constructor's context.
 */
package com.comm.showlife.app.order.presenter;

import android.content.Context;

import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.OrderPreviewBean;
import com.comm.showlife.mvp.impl.BaseImpl;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;

public class OrderPreviewPresenter extends BasePresenter {
    private BaseImpl impl;

    public OrderPreviewPresenter(Context context) {
        super(context);
        // A context that is not a BaseImpl only prints the cast error and leaves impl null, so
        // getData needs a BaseImpl context to reach refreshUI without a NullPointerException.
        try {
            impl = (BaseImpl) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据
     */
    public void getData(String sids) {
        AppRequest<OrderPreviewBean> request = new AppRequest<>(OrderPreviewBean.class);
        showProgressDialog(request);
        request.setUrl("order.previewOrder");
        request.setParams("sids", sids);
        request.execute(new ResponseListener<OrderPreviewBean>() {
            @Override
            public void onSuccess(OrderPreviewBean bean) {
                dismissProgressDialog();
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    impl.refreshUI(bean.getData());
                } else {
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
