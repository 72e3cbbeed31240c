package com.comm.showlife.app.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.BaseFragment;
import com.comm.showlife.app.home.adapter.CartAdapter;
import com.comm.showlife.app.home.impl.CartImpl;
import com.comm.showlife.app.home.presenter.CartPresenter;
import com.comm.showlife.app.home.view.LoadState;
import com.comm.showlife.app.login.util.CheckLoginStateHelper;
import com.comm.showlife.app.order.ui.OrderPreviewActivity;
import com.comm.showlife.bean.CartDataBean2;
import com.comm.showlife.bean.CartRefreshBean;
import com.comm.showlife.bean.UserUnLoginBean;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.NoDataView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Cart tab (login required): lines grouped by platform, total of the checked lines, check out to
 * OrderPreviewActivity, or in edit mode delete the checked lines.
 */
public class CartFragment extends BaseFragment implements CartImpl, SwipeRefreshLayout.OnRefreshListener,
        CartAdapter.OnCartDelListener, View.OnClickListener {

    /**
     * Edit mode: the bottom button deletes instead of checking out. CartPresenter resets it after
     * a load.
     */
    public boolean isEdit = false;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CartAdapter adapter;
    private CartPresenter presenter;
    private TextView total, ok, edit;
    private RadioButton allRadio;
    /** Set once the tab's first load has given the presenter its load callback. */
    private boolean loadStarted;

    @Override
    public View onCreateViewSuccess(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        presenter = new CartPresenter(getActivity(), this);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CartAdapter(getActivity());
        adapter.setOnCartDelListener(this);
        recyclerView.setAdapter(adapter);

        total = (TextView) getView().findViewById(R.id.cart_total);
        ok = (TextView) getView().findViewById(R.id.cart_ok);
        edit = (TextView) getView().findViewById(R.id.cart_edit);
        allRadio = (RadioButton) getView().findViewById(R.id.cart_all_radio);
        ok.setOnClickListener(this);
        edit.setOnClickListener(this);
        allRadio.setOnClickListener(this);

        NoDataView noDataView = new NoDataView(getActivity());
        noDataView.setImage(R.drawable.no_data_icon);
        noDataView.setText(R.string.main_cart_empty);
        setEmptyPage(noDataView);

        EventBus.getDefault().register(this);
    }

    @Override
    public int onLoad(LoadState.OnLoadCallBack onLoadCallBack) {
        presenter.setOnLoadCallBack(onLoadCallBack);
        loadStarted = true;
        // A guest has no cart; the tab asks for login when it is shown.
        if (!App.isLogined()) {
            return LoadState.STATE_EMPTY;
        }
        onRefresh();
        return LoadState.STATE_LOADING;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        CheckLoginStateHelper.checkLoginCart(getActivity());
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (CheckLoginStateHelper.checkLoginCart(getActivity())) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Before the tab's first load (a cart event while another tab shows) that load will fetch.
        if (presenter == null || !loadStarted) {
            return;
        }
        if (!App.isLogined()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        ((TextView) getView().findViewById(R.id.cart_tip)).setText(App.CartTip);
        swipeRefreshLayout.setRefreshing(true);
        presenter.getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_edit:
                isEdit = !isEdit;
                showEditState();
                break;
            case R.id.cart_all_radio:
                boolean all = !isAllChecked();
                adapter.cleanTopRadio();
                adapter.setAllRadioState(all);
                onPriceChange(adapter.getAllPrice());
                break;
            case R.id.cart_ok:
                if (adapter.getList() == null) {
                    return;
                }
                if (isEdit) {
                    presenter.deleteCart(adapter.getDeleteSids());
                    return;
                }
                String sids = adapter.getAllSids();
                if (sids == null) {
                    ToastUtil.showToastOfShort(getString(R.string.order_good_un_select));
                } else if (adapter.isMixOrder()) {
                    ToastUtil.showToastOfShort(getString(R.string.main_cart_mix));
                } else if (adapter.isSoldOut()) {
                    ToastUtil.showToastOfShort(getString(R.string.main_cart_soldout));
                } else {
                    startActivity(new Intent(getActivity(), OrderPreviewActivity.class).putExtra("sids", sids));
                }
                break;
        }
    }

    private boolean isAllChecked() {
        if (adapter.getList() == null || adapter.getList().isEmpty()) {
            return false;
        }
        for (CartDataBean2 data : adapter.getList()) {
            if (!data.isChecked() && data.getState() != 0) {
                return false;
            }
        }
        return true;
    }

    private void showEditState() {
        edit.setText(isEdit ? R.string.main_cart_done : R.string.edit);
        ok.setText(isEdit ? R.string.delete : R.string.main_cart_settle);
        total.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onPriceChange(String price) {
        total.setText(getString(R.string.main_cart_total, getString(R.string.price, price)));
        allRadio.setChecked(isAllChecked());
        showEditState();
    }

    @Override
    public void onGoodsDel() {
        presenter.deleteGoods();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public CartAdapter getAdapter() {
        return adapter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartRefreshBean bean) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserUnLoginBean bean) {
        adapter.refresh(new ArrayList<CartDataBean2>());
    }

    /**
     * CartPresenter and NumberAddSubView post their messages as plain Strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (getUserVisibleHint()) {
            Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().unregister(presenter);
        }
    }
}
