/*
 * Loads a goods item's comments page by page into the fragment's adapter and tells a load callback
 * whether the first page was empty, filled or failed. A refresh, getData(false), restarts from
 * page 1 and replaces the adapter contents. A load-more appends and drives the list footer, whose
 * error state installs footerClick to retry. pager holds the next page to request, and hasMore
 * tells callers whether another page may exist. setOnLoadCallBack must be called before a
 * first-page reply arrives.
 */
package com.comm.showlife.app.goods.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.comm.showlife.app.goods.impl.GoodsCommentImpl;
import com.comm.showlife.app.home.view.LoadState;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.GoodsCommentBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

public class GoodsCommentPresenter extends BasePresenter {

    /**
     * True only when the last successful page returned at least 20 items.
     */
    private boolean hasMore;
    /**
     * Next page to fetch; it advances only after a full page, so a short page leaves it pointing
     * at the same number.
     */
    private int pager = 1;
    private GoodsCommentImpl impl;
    private AppRequest<GoodsCommentBean> request;
    private LoadState.OnLoadCallBack onLoadCallBack;


    /**
     * The fragment must implement GoodsCommentImpl, or the cast throws ClassCastException.
     */
    public GoodsCommentPresenter(Context context, Fragment fragment) {
        super(context);
        impl = (GoodsCommentImpl) fragment;
    }

    /**
     * Retry handler for the error footer: it shows the loading state, then requests the current
     * pager again. impl is read only on click, after the constructor has set it.
     */
    private View.OnClickListener footerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.Loading);
            getData(true);
        }
    };

    public void getData(final boolean isGetMore) {
        // One request object is created lazily and reused for every page.
        if (request == null)
            request = new AppRequest<>(GoodsCommentBean.class);
        // A refresh resets pager to 1 here, before the reply, so the request starts from the first
        // page.
        pager = isGetMore ? pager : 1;
        addCancel(request);
        request.setUrl("goods.getGoodsComment");
        request.setParams("goods_id", impl.getGoodsId());
        request.setParams("page", pager);
        request.setNeedAuthenticate(false);
        request.execute(new ResponseListener<GoodsCommentBean>() {
            @Override
            public void onSuccess(GoodsCommentBean goodsCommentBean) {
                if (goodsCommentBean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    if (isGetMore) {
                        // Example: with pager 2, 20 items set hasMore and move pager to 3; 7 items
                        // clear hasMore and keep pager at 2.
                        if (goodsCommentBean.getData().size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            pager++;
                        }
                        impl.getAdapter().addAll(goodsCommentBean.getData());
                        RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);
                    } else {
                        pager = 1;
                        if (goodsCommentBean.getData().size() == 0) {
                            hasMore = false;
                            onLoadCallBack.onEmpty();
                        } else if (goodsCommentBean.getData().size() >= 20) {
                            hasMore = true;
                            pager++;
                            onLoadCallBack.onSuccess();
                        } else {
                            hasMore = false;
                            onLoadCallBack.onSuccess();
                        }
                        impl.getAdapter().refresh(goodsCommentBean.getData());
                    }
                } else {
                    if (isGetMore) {
                        RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                    } else {
                        // The error view is shown only when nothing is listed yet; otherwise
                        // existing comments stay and only a toast appears.
                        if (impl.getAdapter().getItemCount() == 0)
                            onLoadCallBack.onError();
                        ToastUtil.showToastOfShort(goodsCommentBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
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
