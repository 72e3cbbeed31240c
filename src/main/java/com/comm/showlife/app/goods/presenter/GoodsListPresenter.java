/*
 * Loads a category's goods page by page into the fragment's adapter, using its category id and
 * sort order. A refresh requests page 1, replaces the list, and reports empty, success or error
 * through the load callback. A load-more requests pager and appends, with the footer showing
 * loading, normal or a retry-on-click error. Every reply, success or failure, ends by stopping the
 * swipe-refresh spinner. hasMore and pager change only on replies carrying the success code.
 */
package com.comm.showlife.app.goods.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.comm.showlife.app.goods.impl.GoodsListImpl;
import com.comm.showlife.app.home.view.LoadState;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.GoodsListBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

public class GoodsListPresenter extends BasePresenter {

    private boolean hasMore;
    private int pager = 1;
    private GoodsListImpl impl;
    /**
     * Created lazily and reused for every page request.
     */
    private AppRequest<GoodsListBean> request;
    private LoadState.OnLoadCallBack onLoadCallBack;


    public GoodsListPresenter(Context context, Fragment fragment) {
        super(context);
        impl = (GoodsListImpl) fragment;
    }

    /**
     * Retry for the error footer; it sets the loading state and fetches pager again.
     */
    private View.OnClickListener footerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.Loading);
            getData(true);
        }
    };

    public void getData(final boolean isGetMore) {
        if (request == null)
            request = new AppRequest<>(GoodsListBean.class);
        // This local page leaves pager untouched on a refresh; pager is reset to 1 only once a
        // refresh reply succeeds.
        int page = isGetMore ? pager : 1;
        addCancel(request);
        request.setUrl("goods.getGoodsByCategoryId");
        request.setParams("id",impl.getCategoryId());
        request.setParams("sort",impl.getSort());
        request.setParams("page",page);
        request.execute(new ResponseListener<GoodsListBean>() {
            @Override
            public void onSuccess(GoodsListBean goodsListBean) {
                if (goodsListBean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    if (isGetMore) {
                        // Twenty is the full-page size: a full page means another may follow.
                        // Example: pager 3 and 20 goods move pager to 4; 12 goods clear hasMore
                        // and leave pager at 3.
                        if (goodsListBean.getData().getGoods().size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            pager++;
                        }
                        impl.getAdapter().addAll(goodsListBean.getData().getGoods());
                        RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);
                    } else {
                        pager = 1;
                        if (goodsListBean.getData().getGoods().size() == 0) {
                            hasMore = false;
                            onLoadCallBack.onEmpty();
                        } else if (goodsListBean.getData().getGoods().size() >= 20) {
                            hasMore = true;
                            pager++;
                            onLoadCallBack.onSuccess();
                        } else {
                            hasMore = false;
                            onLoadCallBack.onSuccess();
                        }
                        impl.getAdapter().refresh(goodsListBean.getData().getGoods());
                    }
                } else {
                    if (isGetMore) {
                        RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                    } else {
                        // onError is used only for an empty list, so a failed refresh over
                        // existing goods keeps them and just shows the message.
                        if (impl.getAdapter().getItemCount() == 0)
                            onLoadCallBack.onError();
                        ToastUtil.showToastOfShort(goodsListBean.getMsg());
                    }
                }
                // Runs after every branch, so the spinner stops whatever the response code.
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                impl.getSwipeRefreshLayout().setRefreshing(false);
                if (isGetMore) {
                    RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                } else {
                    if (impl.getAdapter().getItemCount() == 0)
                        onLoadCallBack.onError();
                    ToastUtil.showToastOfShort(errorBean.getMsg());
                }
            }
        });
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public View.OnClickListener getFooterClick() {
        return footerClick;
    }

    public void setOnLoadCallBack(LoadState.OnLoadCallBack onLoadCallBack) {
        this.onLoadCallBack = onLoadCallBack;
    }
}
