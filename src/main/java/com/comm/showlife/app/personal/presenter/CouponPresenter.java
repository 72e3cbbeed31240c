/*
 * Fetches the list from "my.getNowAction" in a single unpaged request and shows it in the
 * CouponImpl host's adapter, or shows the no-data view when it is empty. It toasts the server
 * message on an error code or failure, and stops the swipe-refresh spinner in every case.
 */
package com.comm.showlife.app.personal.presenter;

import android.content.Context;

import com.comm.showlife.app.personal.impl.CouponImpl;
import com.comm.showlife.bean.CouponBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;

public class CouponPresenter extends BasePresenter{

    private CouponImpl impl;
    /**
     * Created on the first getData call and reused for every reload.
     */
    private AppRequest<CouponBean> request;

    public CouponPresenter(Context context) {
        super(context);
        this.impl = (CouponImpl) context;
    }

    public void getData(){
        if(request == null){
            request = new AppRequest<>(CouponBean.class);
        }
        addCancel(request);
        request.setUrl("my.getNowAction");
        request.execute(new ResponseListener<CouponBean>() {
            @Override
            public void onSuccess(CouponBean bean) {
                if(bean.getCode().equals(Constants.RES_CODE_SUCCESS)){
                    // An empty result switches to the no-data view without clearing the adapter,
                    // so earlier rows remain in it.
                    if(bean.getData().size() == 0){
                        impl.getNoDataHelper().showNoDataView();
                    }else{
                        impl.getNoDataHelper().showDataView();
                        impl.getAdapter().refresh(bean.getData());
                    }
                }else {
                    ToastUtil.showToastOfShort(bean.getMsg());
                }
                // Runs after both success and error codes, matching onFailure, so the spinner
                // always stops.
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean bean) {
                impl.getSwipeRefreshLayout().setRefreshing(false);
                ToastUtil.showToastOfShort(bean.getMsg());

            }
        });
    }
}
