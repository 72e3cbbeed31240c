/*
 * Loads the receivers of one red packet by its code and puts the result on the screen. A single
 * request object is reused across calls and registered through addCancel. Either outcome stops the
 * refresh spinner first; the screen is reached through the context, which must implement
 * RedPacketRobbedImpl.
 */
package com.comm.showlife.app.personal.presenter;

import android.content.Context;

import com.comm.showlife.api.API;
import com.comm.showlife.app.personal.impl.RedPacketRobbedImpl;
import com.comm.showlife.app.personal.ui.RedPacketRobbedActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.RedPacketRobbedBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;

/**
 * Who received one red packet (my.getRedPacketInfo with the packet's code).
 */
public class RedPacketRobbedPresenter extends BasePresenter {

    private RedPacketRobbedImpl impl;
    private AppRequest<RedPacketRobbedBean> request;

    public RedPacketRobbedPresenter(Context context) {
        super(context);
        // The context is cast to the screen interface, so this presenter must be built from an
        // activity that implements RedPacketRobbedImpl.
        impl = (RedPacketRobbedImpl) context;
    }

    public void getData(String code) {
        // The request is built on the first call and reused afterwards; each call sets the url and
        // the code again.
        if (request == null) {
            request = new AppRequest<>(RedPacketRobbedBean.class);
        }
        addCancel(request);
        request.setUrl(API.GET_RED_PACKET_INFO);
        request.setParams("code", code);
        request.execute(new ResponseListener<RedPacketRobbedBean>() {
            @Override
            public void onSuccess(RedPacketRobbedBean response) {
                // The spinner is stopped before the code is checked, so it also stops on a
                // server-side error.
                impl.getSwipeRefreshLayout().setRefreshing(false);
                if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    ((RedPacketRobbedActivity) activity).max_amount = response.getData().getMax_amount();
                    // An empty list shows the no-data view; the adapter still gets the empty list
                    // below.
                    if (response.getData().getList().size() == 0) {
                        impl.getNoDataHelper().showNoDataView();
                    } else {
                        impl.getNoDataHelper().showDataView();
                    }
                    impl.getAdapter().refresh(response.getData().getList());
                } else {
                    // On a non-success code only the server message is shown; the list keeps what
                    // it had.
                    ToastUtil.showToastOfShort(response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                impl.getSwipeRefreshLayout().setRefreshing(false);
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }
}
