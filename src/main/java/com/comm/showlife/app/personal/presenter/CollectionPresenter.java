/*
 * Loads the user's paged collection list from "cms.collectList" and removes chosen entries through
 * "cms.delCollect". getData either refreshes from page 1 or appends the next page, sharing pager
 * and hasMore between calls, and treats a page of fewer than 20 entries as the last one. The host
 * Context must implement CollectImpl. Besides supplying the list widgets, the host receives the
 * removed ids through collectCancelSuccess after a successful delete.
 */
package com.comm.showlife.app.personal.presenter;

import android.content.Context;
import android.view.View;

import com.comm.showlife.app.personal.impl.CollectImpl;
import com.comm.showlife.bean.CollectionBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

import java.util.List;

public class CollectionPresenter extends BasePresenter{

    private CollectImpl impl;
    /**
     * Reused for every page load; collectionCancel builds its own local request instead.
     */
    private AppRequest<CollectionBean> request;
    private boolean hasMore;
    /**
     * Next page to request, advanced only when a page of 20 or more entries arrives.
     */
    private int pager = 1;

    public CollectionPresenter(Context context) {
        super(context);
        this.impl = (CollectImpl) context;
    }

    public void getData(final boolean isGetMore){
        if(request == null){
            request = new AppRequest<>(CollectionBean.class);
        }
        // Example: a refresh returning 20 entries sets pager to 2 and hasMore to true; a load more
        // that then returns 5 entries appends them, sets hasMore to false and leaves pager at 2.
        this.pager = isGetMore ? pager : 1;
        addCancel(request);
        request.setUrl("cms.collectList");
        request.setParams("page", pager);
        request.execute(new ResponseListener<CollectionBean>() {
            @Override
            public void onSuccess(CollectionBean bean) {
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    if(isGetMore){
                        // Entries are read from getData().getList(), one level deeper than the
                        // bean's data field itself.
                        if(bean.getData().getList().size() < 20){
                            hasMore = false;
                        }else{
                            hasMore = true;
                            pager++;
                        }
                        impl.getAdapter().addAll(bean.getData().getList());
                        RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);
                    }else {
                        // Reset before the next page is worked out, so a refresh never continues
                        // from an older load-more position.
                        pager = 1;
                        if(bean.getData().getList().size() == 0){
                            hasMore = false;
                            impl.getNoDataHelper().showNoDataView();
                        }else{
                            impl.getNoDataHelper().showDataView();
                            if(bean.getData().getList().size() >= 20){
                                hasMore = true;
                                pager ++;
                            }else{
                                hasMore = false;
                            }
                        }
                        impl.getAdapter().refresh(bean.getData().getList());
                    }

                } else {
                    // An error code while loading more shows the same retryable network-error
                    // footer as a transport failure.
                    if(isGetMore){
                        RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                    }else{
                        ToastUtil.showToastOfShort(bean.getMsg());
                    }
                }
                // Stopped on every successful response, and in onFailure too, so the refresh
                // spinner does not stay on.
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
     * Retry handler for the error footer: it shows the loading state and asks again for the page
     * still held in pager.
     */
    private View.OnClickListener footerClick = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.Loading);
            getData(true);
        }
    };

    public void collectionCancel(final List<String> ids){
        // ids are sent as one "|"-separated string
        String replace = ids.toString().replaceAll(" ", "").replace("[", "").replace("]", "");
        // Example: ids ["12", "34"] print as "[12, 34]", lose the spaces and brackets to become
        // "12,34", and then become "12|34". Spaces inside an id are removed as well, and an empty
        // list yields an empty collect_id.
        replace = replace.replaceAll(",", "|");

        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("cms.delCollect");
        request.setParams("collect_id", replace);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean bean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
                if(bean.getCode().equals(Constants.RES_CODE_SUCCESS)){
                    // The original list, not the joined string, is handed back to the host.
                    impl.collectCancelSuccess(ids);
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }
}
