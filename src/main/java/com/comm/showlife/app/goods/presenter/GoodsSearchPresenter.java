/*
 * Runs keyword searches for an activity, pulling 10-result pages into its adapter. A refresh
 * fetches page 1, replaces the results, and switches to the no-data view when nothing matched. A
 * load-more appends the next page and drives the list footer, whose error state retries through
 * footerClick. pager and hasMore follow the same full-page rule as the other list presenters.
 * cancelRequest stops the single reused request.
 */
package com.comm.showlife.app.goods.presenter;

import android.content.Context;
import android.view.View;

import com.comm.showlife.app.goods.impl.GoodsSearchImpl;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.GoodsSearchBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

public class GoodsSearchPresenter extends BasePresenter {

    private boolean hasMore;
    /**
     * Page size the search is compared against; a page this long implies another may exist.
     */
    private int searchLength = 10;
    private int pager = 1;
    private GoodsSearchImpl impl;
    private AppRequest<GoodsSearchBean> request;


    public GoodsSearchPresenter(Context context) {
        super(context);
        // The context must implement GoodsSearchImpl, or the cast throws ClassCastException.
        impl = (GoodsSearchImpl) context;
    }

    private View.OnClickListener footerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.Loading);
            getData(true);
        }
    };

    public void getData(final boolean isGetMore) {
        if (request == null)
            request = new AppRequest<>(GoodsSearchBean.class);
        // Page 1 on refresh; pager itself is reset only after a successful first page.
        int page = isGetMore ? pager : 1;
        addCancel(request);
        request.setUrl("index.getGoodsByKeyword");
        request.setParams("keyword",impl.getKeyWord());
        request.setParams("page",page);
        request.execute(new ResponseListener<GoodsSearchBean>() {
            @Override
            public void onSuccess(GoodsSearchBean goodsSearchBean) {
                // Any delivered reply, whatever its code, first restores the data view, clearing
                // an earlier empty state; the empty case below switches back.
                impl.getNoDataHelper().showDataView();
                if (goodsSearchBean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    if (isGetMore) {
                        // Example: pager 2 and 10 results move pager to 3; 4 results clear hasMore
                        // and keep pager at 2.
                        if (goodsSearchBean.getData().size() < searchLength) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            pager++;
                        }
                        impl.getAdapter().addAll(goodsSearchBean.getData());
                        RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);
                    } else {
                        pager = 1;
                        if (goodsSearchBean.getData().size() == 0) {
                            hasMore = false;
                            // The adapter is still refreshed with the empty list below, clearing
                            // old results.
                            impl.getNoDataHelper().showNoDataView();
                        } else if (goodsSearchBean.getData().size() >= searchLength) {
                            hasMore = true;
                            pager++;
                        } else {
                            hasMore = false;
                        }
                        impl.getAdapter().refresh(goodsSearchBean.getData());
                    }
                } else {
                    if (isGetMore) {
                        RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                    } else {
                        // The previous results stay in place and only the message is shown.
                        ToastUtil.showToastOfShort(goodsSearchBean.getMsg());
                    }
                }
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                impl.getSwipeRefreshLayout().setRefreshing(false);
                if (isGetMore) {
                    RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                } else {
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

    /**
     * Cancels the shared request if one was ever created; before the first getData there is
     * nothing to cancel.
     */
    public void cancelRequest() {
        if (request != null)
            request.cancel();
    }
}
