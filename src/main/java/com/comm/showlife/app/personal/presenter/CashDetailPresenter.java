/*
 * Loads the paged card log from "my.getCardLog" into the hosting screen's list, either replacing
 * it on refresh or appending the next page on load more. The host Context must implement
 * CashDetailImpl. pager and hasMore are kept between calls, and a page holding fewer than 10
 * entries is taken as the last one. The screen is expected to check isHasMore before asking for
 * more, and to give getFooterClick to the footer so a failed page can be retried.
 */
package com.comm.showlife.app.personal.presenter;

import android.content.Context;
import android.view.View;

import com.comm.showlife.app.personal.impl.CashDetailImpl;
import com.comm.showlife.bean.CashDetailBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

public class CashDetailPresenter extends BasePresenter {

    private CashDetailImpl impl;
    private AppRequest<CashDetailBean> request;
    /**
     * True only after the latest successful page held at least 10 entries; error responses and
     * failures leave it unchanged.
     */
    private boolean hasMore;
    /**
     * Number of the next page to request; it advances only when a full page arrives.
     */
    private int pager = 1;

    public CashDetailPresenter(Context context) {
        super(context);
        impl = (CashDetailImpl) context;
    }

    public void getData(final boolean isGetMore){
        if(request == null){
            request = new AppRequest<>(CashDetailBean.class);
        }
        // A refresh always restarts at page 1, while load more reuses the number advanced by the
        // previous full page. Example: a refresh returning 10 entries leaves pager at 2, so the
        // next load more asks for page 2; if that returns 7 entries, hasMore turns false and pager
        // stays at 2.
        this.pager = isGetMore ? pager : 1;
        addCancel(request);
        request.setUrl("my.getCardLog");
        request.setParams("page", pager);
        request.execute(new ResponseListener<CashDetailBean>() {
            @Override
            public void onSuccess(CashDetailBean bean) {
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    if(isGetMore){
                        if(bean.getData().size() < 10){
                            hasMore = false;
                        }else{
                            hasMore = true;
                            pager++;
                        }
                        impl.getAdapter().addAll(bean.getData());
                        RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);
                    }else {
                        // Reset again on the response before the next page is worked out, so a
                        // refresh always ends with pager at 1 or 2.
                        pager = 1;
                        if(bean.getData().size() == 0){
                            hasMore = false;
                            impl.getNoDataHelper().showNoDataView();
                        }else{
                            impl.getNoDataHelper().showDataView();
                            if(bean.getData().size() >= 10){
                                hasMore = true;
                                pager ++;
                            }else{
                                hasMore = false;
                            }
                        }
                        impl.getAdapter().refresh(bean.getData());
                    }

                } else {
                    if(isGetMore){
                        // A load-more error shows the network-error footer wired to footerClick,
                        // so the user can tap to retry the same page; a refresh error only toasts.
                        RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                    }else{
                        ToastUtil.showToastOfShort(bean.getMsg());
                    }
                }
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
     * Puts the footer back into the loading state and requests the page held in pager again, which
     * did not advance on the failure.
     */
    private View.OnClickListener footerClick = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.Loading);
            getData(true);
        }
    };
}
