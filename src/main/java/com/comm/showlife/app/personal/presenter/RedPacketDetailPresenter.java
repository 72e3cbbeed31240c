/*
 * Loads the paged red-packet history into a list, either replacing it with page 1 on refresh or
 * appending the next page. pager is the next page number to request and hasMore whether more is
 * expected; only a successful response changes them, and a page of at least 10 rows moves pager
 * on. Errors during refresh are toasted, while errors during load-more switch the footer to a
 * network-error state whose click repeats the same page.
 */
package com.comm.showlife.app.personal.presenter;

import android.content.Context;
import android.view.View;

import com.comm.showlife.app.personal.impl.RedPacketDetailImpl;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.RedPacketDetailBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

public class RedPacketDetailPresenter extends BasePresenter {


    private RedPacketDetailImpl impl;
    /**
     * A single request object is kept and reused across all page loads.
     */
    private AppRequest<RedPacketDetailBean> request;
    /**
     * Next page to request. Example: refresh gets 12 rows, so pager becomes 2 and hasMore true;
     * load-more then gets 10 rows, so pager becomes 3.
     */
    private int pager = 1;
    private boolean hasMore;


    public RedPacketDetailPresenter(Context context) {
        super(context);
        impl = (RedPacketDetailImpl) context;
    }

    public void getData(final boolean isGetMore){

        if(request == null){
            request = new AppRequest<>(RedPacketDetailBean.class);
        }

        // 加载更多时沿用已在成功回调中递增的页码
        if(!isGetMore){
            pager = 1;
        }

        addCancel(request);
        request.setUrl("my.redPacketList");
        request.setParams("page", pager);
        request.execute(new ResponseListener<RedPacketDetailBean>() {
            @Override
            public void onSuccess(RedPacketDetailBean response) {
                if(response.getCode().equals(Constants.RES_CODE_SUCCESS)){
                    if(isGetMore){
                        // Here the response data is the row list itself; a short page ends paging
                        // without moving pager.
                        if(response.getData().size() < 10){
                            hasMore = false;
                        }else{
                            hasMore = true;
                            pager += 1;
                        }
                        impl.getAdapter().addAll(response.getData());
                        RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);
                    }else{
                        // Forcing page 1 again means a load-more that completed during the refresh
                        // cannot leave pager ahead.
                        pager = 1;
                        // The list is shown again, and an empty first page swaps it for the no-data
                        // view. refresh still runs so old rows are cleared.
                        impl.getNoDataHelper().showDataView();
                        if(response.getData().size() == 0){
                            hasMore = false;
                            impl.getNoDataHelper().showNoDataView();
                        }else if(response.getData().size() >= 10){
                            hasMore = true;
                            pager += 1;
                        }else{
                            hasMore = false;
                        }
                        impl.getAdapter().refresh(response.getData());
                    }
                }else{
                    // Error codes are reported like failures: a retry footer for load-more, a
                    // toast for refresh.
                    if(isGetMore){
                        RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError,footerClick);
                    }else {
                        ToastUtil.showToastOfShort(response.getMsg());
                    }
                }
                // Runs after every success branch so the pull-to-refresh spinner never stays on.
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean error) {
                impl.getSwipeRefreshLayout().setRefreshing(false);
                if(isGetMore){
                    RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError,footerClick);
                }else {
                    ToastUtil.showToastOfShort(error.getMsg());
                }
            }
        });
    }

    /**
     * Reflects the last successful response and starts as false.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Footer retry: shows Loading and repeats getData(true) with pager unchanged, since failures
     * do not touch it.
     */
    private View.OnClickListener footerClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.Loading);
            getData(true);
        }
    };

    public View.OnClickListener getFooterClick() {
        return footerClick;
    }
}
