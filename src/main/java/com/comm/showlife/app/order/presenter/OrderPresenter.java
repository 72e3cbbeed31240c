/*
 * Loads a paged order list for one order-state tab, and sends single-order requests to the server
 * through AppRequest: detail, edit, cancel refund and sub-order download. The list path keeps a
 * page cursor and a hasMore flag between calls. getData(false) restarts at page 1 and replaces the
 * adapter content, getData(true) appends the next page, and the footer click listener retries a
 * failed append. Edit and cancel-refund results are not applied here but posted on the default
 * EventBus as OrderAdapterItemDelBean. An instance built with the two-argument constructor also
 * listens for OrderRefreshBean to reload its fragment. Call setType and setOnLoadCallBack before
 * the first getData.
 */
package com.comm.showlife.app.order.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.comm.showlife.app.home.view.LoadState;
import com.comm.showlife.app.order.impl.OrderImpl;
import com.comm.showlife.app.order.ui.OrderFragment;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.OrderAdapterItemDelBean;
import com.comm.showlife.bean.OrderBean;
import com.comm.showlife.bean.OrderDetailBean2;
import com.comm.showlife.bean.OrderRefreshBean;
import com.comm.showlife.bean.OrderdownloadBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.mvp.impl.BaseImpl;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPresenter extends BasePresenter {
    /**
     * True when the last page returned 20 or more items, so another page may exist.
     */
    private boolean hasMore;
    /**
     * One request object is reused for every list load; its url and params are set again on each
     * getData call, overwriting the previous page and type.
     */
    private AppRequest<OrderBean> request;
    /**
     * Page number for the next list request. It only advances after a page of 20 or more items, so
     * a failed or short page is never skipped.
     */
    private int pager = 1;
    private OrderImpl impl;
    private OrderFragment orderFragment;
    /**
     * Order-state filter sent as trade_state; it is also copied into each posted
     * OrderAdapterItemDelBean, so the event carries the tab it came from.
     */
    private int type;
    private LoadState.OnLoadCallBack onLoadCallBack;

    /**
     * Retry handler for the list footer: after a failed append it puts the footer back into
     * Loading and asks for the same page again, since pager was not advanced on failure.
     */
    private View.OnClickListener footerClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(activity,
                    impl.getRecyclerView(), LoadingFooter.State.Loading);
            getData(true);
        }
    };

    /**
     * Leaves impl and orderFragment unset and does not register on EventBus, so getData and the
     * refresh event need the two-argument constructor.
     */
    public OrderPresenter(Context context) {
        super(context);
    }

    public OrderPresenter(Context context, Fragment fragment) {
        super(context);
        // The fragment must implement OrderImpl and be an OrderFragment, or these casts throw
        // ClassCastException.
        impl = (OrderImpl) fragment;
        orderFragment = (OrderFragment) fragment;
        // Registering lets onMessageEvent receive OrderRefreshBean posts.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取数据
     *
     * @param isGetMore 是否获取更多
     */
    public void getData(final boolean isGetMore) {
        if (request == null) {
            request = new AppRequest<>(OrderBean.class);
        }
        // A fresh load restarts at page 1; a load-more keeps the current cursor. Example: the
        // first load returns 20 items, so pager becomes 2, and the next getData(true) asks for
        // page 2.
        pager = isGetMore ? pager : 1;
        addCancel(request);
        request.setUrl("order.getOrderList");
        request.setParams("trade_state", type);
        request.setParams("page", pager);
        request.execute(new ResponseListener<OrderBean>() {
            @Override
            public void onSuccess(OrderBean bean) {
                Gson gson = new Gson();
                gson.toJson(bean);
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    if (isGetMore) {
                        // Fewer than 20 items means this was the last page, and pager is left
                        // unchanged. Example: page 2 returning 7 items sets hasMore false and
                        // appends those 7.
                        if (bean.getData().size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            pager++;
                        }
                        impl.getAdapter().addAll(bean.getData());
                        RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(),
                                LoadingFooter.State.Normal);
                    } else {
                        // The 20-item threshold below decides whether page 2 comes next. An empty
                        // result goes to the empty state, any other to the success state, and the
                        // adapter content is replaced rather than appended.
                        pager = 1;
                        if (bean.getData().size() == 0) {
                            hasMore = false;
                            // onLoadCallBack must already be set, or this call and the other
                            // callback calls throw NullPointerException.
                            onLoadCallBack.onEmpty();
                        } else if (bean.getData().size() >= 20) {
                            hasMore = true;
                            pager++;
                            onLoadCallBack.onSuccess();
                        } else {
                            hasMore = false;
                            onLoadCallBack.onSuccess();
                        }
                        impl.getAdapter().refresh(bean.getData());
                    }
                } else {
                    if (isGetMore) {
                        RecyclerViewStateUtils.setFooterViewState(activity,
                                impl.getRecyclerView(), LoadingFooter.State.NetWorkError,
                                footerClick);
                    } else {
                        // The error state is shown only when nothing is listed yet; rows already
                        // on screen stay and only the message is toasted.
                        if (impl.getAdapter().getItemCount() == 0) {
                            onLoadCallBack.onError();
                        }
                        ToastUtil.showToastOfShort(bean.getMsg());
                    }
                }
                // Stops the pull-to-refresh spinner for both success and non-success response
                // codes.
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean bean) {
                // On network failure, a failed append turns the footer into a tappable retry, and
                // a failed reload shows the error state only for an empty list.
                impl.getSwipeRefreshLayout().setRefreshing(false);
                if (isGetMore) {
                    RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(),
                            LoadingFooter.State.NetWorkError, footerClick);
                } else {
                    if (impl.getAdapter().getItemCount() == 0) {
                        onLoadCallBack.onError();
                    }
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

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOnLoadCallBack(LoadState.OnLoadCallBack onLoadCallBack) {
        this.onLoadCallBack = onLoadCallBack;
    }

    /**
     * 获取订单详情
     *
     * @param orderId 订单id
     */
    public void getOrderDetail(String orderId, final BaseImpl impl) {
        // Each call builds its own request, separate from the shared list request.
        AppRequest<OrderDetailBean2> request = new AppRequest<>(OrderDetailBean2.class);
        showProgressDialog(request);
        request.setUrl("order.orderDetail");
        request.setParams("order_id", orderId);
        request.execute(new ResponseListener<OrderDetailBean2>() {
            @Override
            public void onSuccess(OrderDetailBean2 bean) {
                dismissProgressDialog();
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // The detail data goes to the impl passed in by the caller, not to the
                    // fragment's impl, so any BaseImpl screen can show it.
                    impl.refreshUI(bean.getData());
                } else {
                    ToastUtil.showToastOfShort(bean.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }

    /**
     * 编辑订单(取消、删除、确认收货)
     *
     * @param orderId 订单id
     */
    public void orderEdit(String orderId, final String orderDelType) {
        // Position -1 is used when the order is not tied to a list row; it is passed unchanged
        // into the posted event.
        orderEdit(-1, orderId, orderDelType);
    }

    public void orderEdit(final int position, String orderId, final String orderDelType) {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("order.editOrder");
        request.setParams("order_id", orderId);
        request.setParams("type", orderDelType);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean bean) {
                dismissProgressDialog();
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // Success is reported by event, not by changing the adapter. Cancel posts
                    // orderType 0 with trade_state 5, del posts 1, and affirm posts 2 with
                    // trade_state 4, each with the row position and this presenter's type.
                    OrderAdapterItemDelBean deleteBean = new OrderAdapterItemDelBean();
                    // An orderDelType other than these three still posts the bean, with none of
                    // its fields set here.
                    switch (orderDelType) {
                        case "cancel":
                            deleteBean.setTrade_state(5);
                            deleteBean.setPosition(position);
                            deleteBean.setType(type);
                            deleteBean.setOrderType(0);
                            break;
                        case "del":
                            deleteBean.setPosition(position);
                            deleteBean.setType(type);
                            deleteBean.setOrderType(1);
                            break;
                        case "affirm":
                            deleteBean.setTrade_state(4);
                            deleteBean.setPosition(position);
                            deleteBean.setType(type);
                            deleteBean.setOrderType(2);
                            break;
                    }
                    EventBus.getDefault().post(deleteBean);
                } else {
                    ToastUtil.showToastOfShort(bean.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }

    /**
     * 取消退款
     *
     * @param orderId 订单id
     */
    public void orderCancelRefund(String orderId) {
        orderCancelRefund(-1, orderId);
    }

    public void orderCancelRefund(final int position, String orderId) {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("order.cancelRefundOrder");
        request.setParams("order_id", orderId);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean bean) {
                dismissProgressDialog();
                // The server message is toasted on success as well as on a non-success code.
                ToastUtil.showToastOfShort(bean.getMsg());
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // orderType 3 marks a cancelled refund, with refund_state set to 0.
                    OrderAdapterItemDelBean deleteBean = new OrderAdapterItemDelBean();
                    deleteBean.setPosition(position);
                    deleteBean.setType(type);
                    deleteBean.setRefund_state(0);
                    deleteBean.setOrderType(3);
                    EventBus.getDefault().post(deleteBean);
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }

    /**
     * 获取子订单下载信息
     *
     * @param orderId 订单id
     */
    public void getOrderDownload(String orderId, final BaseImpl impl) {
        AppRequest<OrderdownloadBean> request = new AppRequest<>(OrderdownloadBean.class);
        showProgressDialog(request);
        request.setUrl("order.getSuborder");
        request.setParams("order_id", orderId);
        request.execute(new ResponseListener<OrderdownloadBean>() {
            @Override
            public void onSuccess(OrderdownloadBean bean) {
                dismissProgressDialog();
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // Unlike getOrderDetail, this passes the whole response bean to refreshUI
                    // rather than its data.
                    impl.refreshUI(bean);
                } else {
                    ToastUtil.showToastOfShort(bean.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }

    /**
     * 收到刷新事件后刷新订单列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderRefreshBean bean) {
        // ThreadMode.MAIN delivers the event on the main thread, so onRefresh can touch views; a
        // bean whose refresh flag is false is ignored.
        if (bean != null && bean.isOrderRefresh()) {
            orderFragment.onRefresh();
        }
    }

}
