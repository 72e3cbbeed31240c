/*
 * Loads home channel content and passes the whole HomeBean to HomeImpl.refreshUI, reporting load
 * state through an OnLoadCallBack and stopping the swipe spinner in every branch. getData also
 * scans the items for the first "payType" entry and stores its info in the app-wide
 * App.GlobalPayType. getSecondData fetches "index.subChannel" for one pid and refreshes the same
 * UI without touching GlobalPayType. Both need the two-argument constructor and a callback set
 * beforehand.
 */
package com.comm.showlife.app.home.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.comm.showlife.App;
import com.comm.showlife.app.home.impl.HomeImpl;
import com.comm.showlife.app.home.view.LoadState;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.HomeBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;

public class HomePresenter extends BasePresenter {
    private HomeImpl impl;
    private LoadState.OnLoadCallBack onLoadCallBack;

    /**
     * Leaves impl null, so getData and getSecondData are usable only after the two-argument
     * constructor.
     */
    public HomePresenter(Context context) {
        super(context);
    }

    public HomePresenter(Context context, Fragment fragment) {
        super(context);
        this.impl = (HomeImpl) fragment;
    }

    public void getData() {
        AppRequest<HomeBean> request = new AppRequest<>(HomeBean.class);
        addCancel(request);
        request.setUrl("index.channel");
        request.execute(new ResponseListener<HomeBean>() {
            @Override
            public void onSuccess(final HomeBean response) {
                if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {//成功
                    // An empty data list reports onEmpty and skips refreshUI.
                    if (!response.getData().isEmpty()) {//有数据
                        onLoadCallBack.onSuccess();
                        for (int i = 0; i < response.getData().size(); i++) {//循环拿出支付类型
                            // compareTo == 0 means an exact match; with items typed banner,
                            // payType, payType only index 1 is stored, and with no match
                            // GlobalPayType keeps its earlier value.
                            if (response.getData().get(i).getItemType().compareTo("payType") == 0) {
                                App.GlobalPayType = response.getData().get(i).getInfo();
                                break;
                            }
                        }
                        // The whole response is passed, not only the pay type item.
                        impl.refreshUI(response);
                    } else {//没有数据
                        onLoadCallBack.onEmpty();
                    }
                } else {//未成功
                    onLoadCallBack.onError();
                }
                // Reached after every success-path branch, so the spinner stops even on error
                // codes.
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean error) {
                onLoadCallBack.onError();
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

    /**
     * Results replace the home UI through the same refreshUI as getData.
     */
    public void getSecondData(String pid) {
        AppRequest<HomeBean> request = new AppRequest<>(HomeBean.class);
        addCancel(request);
        request.setUrl("index.subChannel");
        request.setParams("pid", pid);
        request.setParams("flag", "1");
        request.execute(new ResponseListener<HomeBean>() {
            @Override
            public void onSuccess(HomeBean response) {
                if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {//成功
                    if (!response.getData().isEmpty()) {//有数据
                        onLoadCallBack.onSuccess();
                        impl.refreshUI(response);
                    } else {//没有数据
                        onLoadCallBack.onEmpty();
                    }
                } else {//未成功
                    onLoadCallBack.onError();
                }
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean error) {
                onLoadCallBack.onError();
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

    public void setOnLoadCallBack(LoadState.OnLoadCallBack onLoadCallBack) {
        this.onLoadCallBack = onLoadCallBack;
    }

}
