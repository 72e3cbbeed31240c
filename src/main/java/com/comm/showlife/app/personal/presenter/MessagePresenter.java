/*
 * Loads the paged message list from "my.inform" into the MessageImpl host, replacing it from page
 * 1 on refresh or appending the next page on load more. pager and hasMore persist between calls: a
 * page of 20 or more entries advances pager and sets hasMore, and a shorter page marks the end.
 * The host is expected to check isHasMore before loading more, and to give getFooterClick to the
 * footer so a failed page can be retried.
 */
package com.comm.showlife.app.personal.presenter;

import android.content.Context;
import android.view.View;

import com.comm.showlife.app.personal.impl.MessageImpl;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.MessageBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

public class MessagePresenter extends BasePresenter {

    private MessageImpl impl;
    /**
     * One request object, created on first use and reused for every page load.
     */
    private AppRequest<MessageBean> request;
    private boolean hasMore;
    private int pager = 1;

    public MessagePresenter(Context context) {
        super(context);
        this.impl = (MessageImpl) context;
    }

    public void getData(final boolean isGetMore){
        if(request == null){
            request = new AppRequest<>(MessageBean.class);
        }
        // Example: a refresh returning 20 messages sets pager to 2; a load more then requests page
        // 2, and if it returns 12 messages they are appended, hasMore becomes false and pager
        // stays at 2.
        this.pager = isGetMore ? pager : 1;
        addCancel(request);
        request.setUrl("my.inform");
        request.setParams("page", pager);
        request.execute(new ResponseListener<MessageBean>() {
            @Override
            public void onSuccess(MessageBean bean) {
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    if(isGetMore){
                        if(bean.getData().size() < 20){
                            hasMore = false;
                        }else{
                            hasMore = true;
                            pager++;
                        }
                        impl.getAdapter().addAll(bean.getData());
                        RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);
                    }else {
                        // Reset before the next page is worked out, so a refresh never continues
                        // from an old load-more position.
                        pager = 1;
                        if(bean.getData().size() == 0){
                            hasMore = false;
                            impl.getNoDataHelper().showNoDataView();
                        }else{
                            impl.getNoDataHelper().showDataView();
                            if(bean.getData().size() >= 20){
                                hasMore = true;
                                pager ++;
                            }else{
                                hasMore = false;
                            }
                        }
                        impl.getAdapter().refresh(bean.getData());
                    }

                } else {
                    // Load-more errors go to the footer, with footerClick as its retry, instead of
                    // a toast.
                    if(isGetMore){
                        RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                    }else{
                        ToastUtil.showToastOfShort(bean.getMsg());
                    }
                }
                // Stopped on every successful response, and in onFailure too, so the spinner does
                // not stay on after a refresh.
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean bean) {
                impl.getSwipeRefreshLayout().setRefreshing(false);
                if(isGetMore){
                    RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                }else{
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
     * Sets the footer to loading and repeats the load-more request for the unchanged pager value.
     */
    private View.OnClickListener footerClick = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.Loading);
            getData(true);
        }
    };
}
