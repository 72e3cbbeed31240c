package com.comm.showlife.app.home.presenter;

import android.content.Context;
import android.view.View;

import com.comm.showlife.app.home.impl.MessageWallImpl;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.MessageWallBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Configs;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

/**
 * Pages of the message wall (post.getPostList), Configs.REQUEST_NUM posts a page.
 */
public class MessageWallPresenter extends BasePresenter {

    private MessageWallImpl impl;
    private AppRequest<MessageWallBean> request;
    private boolean hasMore;
    /**
     * Next page to request.
     */
    private int pager = 1;

    public MessageWallPresenter(Context context) {
        super(context);
        this.impl = (MessageWallImpl) context;
    }

    public void getData(final boolean isGetMore) {
        if (request == null) {
            request = new AppRequest<>(MessageWallBean.class);
        }
        this.pager = isGetMore ? pager : 1;
        addCancel(request);
        request.setUrl("post.getPostList");
        request.setParams("page", pager);
        request.execute(new ResponseListener<MessageWallBean>() {
            @Override
            public void onSuccess(MessageWallBean bean) {
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    hasMore = bean.getData().size() >= Configs.REQUEST_NUM;
                    if (hasMore) {
                        pager++;
                    }
                    if (isGetMore) {
                        impl.getAdapter().addAll(bean.getData());
                        RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);
                    } else {
                        if (bean.getData().size() == 0) {
                            impl.getNoDataHelper().showNoDataView();
                        } else {
                            impl.getNoDataHelper().showDataView();
                        }
                        impl.getAdapter().refresh(bean.getData());
                    }
                } else {
                    if (isGetMore) {
                        RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                    } else {
                        ToastUtil.showToastOfShort(bean.getMsg());
                    }
                }
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean bean) {
                impl.getSwipeRefreshLayout().setRefreshing(false);
                if (isGetMore) {
                    RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                } else {
                    ToastUtil.showToastOfShort(bean.getMsg());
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
     * Retries the page that failed (pager is unchanged after an error).
     */
    private View.OnClickListener footerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.Loading);
            getData(true);
        }
    };
}
