/*
 * Loads the cart list from "goods.listCartGoods", fills the fragment's adapter and reports the
 * outcome through an OnLoadCallBack, stopping the swipe-refresh spinner on every outcome. The
 * two-argument constructor casts one fragment to both CartImpl and CartFragment and registers on
 * the default EventBus. getData calls the callback without a null check, so setOnLoadCallBack must
 * run before a response arrives. Deleting selected items reloads the list; clearing invalid goods
 * updates the adapter locally; both post their error text as String events instead of toasting.
 */
package com.comm.showlife.app.home.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.comm.showlife.R;
import com.comm.showlife.app.home.impl.CartImpl;
import com.comm.showlife.app.home.ui.CartFragment;
import com.comm.showlife.app.home.view.LoadState;
import com.comm.showlife.bean.CartBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.OrderRefreshBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * The one-argument constructor leaves impl and cartFragment null and skips EventBus registration,
 * so only the two-argument form supports the request methods.
 */
public class CartPresenter extends BasePresenter {
    private LoadState.OnLoadCallBack onLoadCallBack;
    private CartImpl impl;
    private AppRequest<CartBean> request;
    private CartFragment cartFragment;

    public CartPresenter(Context context) {
        super(context);
    }

    public CartPresenter(Context context, Fragment fragment) {
        super(context);
        impl = (CartImpl) fragment;
        cartFragment = (CartFragment) fragment;
        EventBus.getDefault().register(this);
    }

    public void getData() {
        // The list request is created once and reused by every later getData call, while delete
        // requests are built fresh each time.
        if (request == null) {
            request = new AppRequest<>(CartBean.class);
        }
        addCancel(request);
        request.setUrl("goods.listCartGoods");
        request.execute(new ResponseListener<CartBean>() {
            @Override
            public void onSuccess(CartBean response) {
                if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // An empty list only triggers onEmpty; the adapter is not refreshed in that
                    // branch.
                    if (response.getData().getList().size() == 0) {//没有数据
                        onLoadCallBack.onEmpty();
                    } else {
                        // Edit mode is reset before the fresh rows are shown.
                        cartFragment.isEdit = false;
                        onLoadCallBack.onSuccess();
                        impl.getAdapter().refresh(response.getData().getList());
                    }
                } else {//未成功
                    onLoadCallBack.onError();
                    ToastUtil.showToastOfShort(response.getMsg());
                }
                // Runs after either branch, so the spinner stops on both success and server error
                // codes.
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean error) {
                onLoadCallBack.onError();
                impl.getSwipeRefreshLayout().setRefreshing(false);
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    public void deleteCart(JSONArray sids) {
        // An empty selection returns before any request or progress dialog is created.
        if (sids.length() == 0) {
            return;
        }
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("goods.delCartGoods");
        // Ids go as JSON text, e.g. a JSONArray of 3 and 7 is sent as "[3,7]".
        request.setParams("sids", sids.toString());
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean response) {
                dismissProgressDialog();
                if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // The list is reloaded from the server rather than rows being removed locally.
                    getData();
                } else {
                    EventBus.getDefault().post(response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                EventBus.getDefault().post(error.getMsg());
            }
        });
    }

    /**
     * 描述：清除所有失效商品
     */
    public void deleteGoods() {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("goods.clearCartGoods");
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean response) {
                dismissProgressDialog();
                // Success here is judged by getState() == 1, not by the response code used
                // elsewhere.
                if (response.getState() == 1) {
                    impl.getAdapter().clearGoodsFail();
                    EventBus.getDefault().post(getString(R.string.goods_clear_success));
                } else {
                    EventBus.getDefault().post(response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                EventBus.getDefault().post(error.getMsg());
            }
        });
    }

    public void setOnLoadCallBack(LoadState.OnLoadCallBack onLoadCallBack) {
        this.onLoadCallBack = onLoadCallBack;
    }

    /**
     * MAIN thread mode lets onRefresh touch views; a null bean or a false refresh flag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderRefreshBean bean) {
        if (bean != null) {
            if (bean.isOrderRefresh()) {
                cartFragment.onRefresh();
            }
        }
    }

}
