/*
 * Fetches category data from "goods.getAllCategory" without authentication and puts it into the
 * fragment's left adapter, reporting through an OnLoadCallBack and stopping the swipe spinner on
 * every outcome. getInfo loads the top level, while getSecondData adds a pid and a fixed subc flag
 * to load one category's children into the same adapter. getInfo calls the callback unguarded, so
 * setOnLoadCallBack must run first; getSecondData tolerates a null callback.
 */
package com.comm.showlife.app.home.presenter;

import android.content.Context;

import com.comm.showlife.app.home.ui.CatalogueFragment;
import com.comm.showlife.app.home.view.LoadState;
import com.comm.showlife.bean.CatalogueBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.DLog;

public class CataloguePresenter extends BasePresenter {
    private LoadState.OnLoadCallBack onLoadCallBack;
    private CatalogueFragment fragment;

    public CataloguePresenter(Context context, CatalogueFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    public void getInfo() {
        AppRequest<CatalogueBean> request = new AppRequest<>(CatalogueBean.class);
        addCancel(request);
        request.setUrl("goods.getAllCategory");
        request.setNeedAuthenticate(false);//不需要认证
        request.execute(new ResponseListener<CatalogueBean>() {
            @Override
            public void onSuccess(CatalogueBean response) {
                if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // The adapter is refreshed before onSuccess so the list holds the new data
                    // when the success state shows.
                    fragment.getLeftAdapter().refresh(response.getData());
                    onLoadCallBack.onSuccess();
                } else {
                    onLoadCallBack.onError();
                }
                // Logs the whole response at error level for both success and failure codes.
                DLog.e(TAG, response.toString());
                fragment.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean error) {
                onLoadCallBack.onError();
                fragment.getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

    public void setOnLoadCallBack(LoadState.OnLoadCallBack onLoadCallBack) {
        this.onLoadCallBack = onLoadCallBack;
    }

    /**
     * Same endpoint as getInfo; the two extra parameters select the children of pid.
     */
    public void getSecondData(String pid) {
        AppRequest<CatalogueBean> request = new AppRequest<>(CatalogueBean.class);
        addCancel(request);
        request.setUrl("goods.getAllCategory");
        request.setParams("pid", pid);
        request.setParams("subc", "1");
        request.setNeedAuthenticate(false);
        request.execute(new ResponseListener<CatalogueBean>() {
            @Override
            public void onSuccess(CatalogueBean response) {
                if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // Replaces whatever the left adapter held, including the top-level list from
                    // getInfo.
                    fragment.getLeftAdapter().refresh(response.getData());
                    if (onLoadCallBack != null) onLoadCallBack.onSuccess();
                } else {
                    if (onLoadCallBack != null) onLoadCallBack.onError();
                }
                DLog.e(TAG, response.toString());
                fragment.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean error) {
                if (onLoadCallBack != null) onLoadCallBack.onError();
                fragment.getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }
}
