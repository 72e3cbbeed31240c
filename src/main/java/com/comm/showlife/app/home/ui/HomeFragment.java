package com.comm.showlife.app.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseFragment;
import com.comm.showlife.app.home.adapter.BannerPageAdapter;
import com.comm.showlife.app.home.adapter.HomeAdapter;
import com.comm.showlife.app.home.impl.HomeImpl;
import com.comm.showlife.app.home.presenter.HomePresenter;
import com.comm.showlife.app.home.view.LoadState;
import com.comm.showlife.bean.HomeBean;
import com.comm.showlife.bean.HomeDataBean;
import com.comm.showlife.bean.RefreshTextBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Home tab: the channel feed of index.channel, or the sub-channels of one channel (has_child 1).
 * It also owns the main top bar's look (MainPresenter calls the setToolBar* methods on it).
 */
public class HomeFragment extends BaseFragment implements HomeImpl, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private HomePresenter presenter;
    private ViewPager banner;

    /**
     * 1 while sub-channels of pid are shown, 0 for the main feed.
     */
    private int has_child = 0;
    private String pid;
    /**
     * True while the feed is scrolled to its top: the top bar is then transparent on this tab.
     */
    private boolean toolBarBgNeedChange = true;

    @Override
    public View onCreateViewSuccess(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        presenter = new HomePresenter(getActivity(), this);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        banner = (ViewPager) getView().findViewById(R.id.home_banner);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HomeAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                boolean atTop = !view.canScrollVertically(-1);
                if (atTop == toolBarBgNeedChange) {
                    return;
                }
                toolBarBgNeedChange = atTop;
                if (getUserVisibleHint()) {
                    setToolBarBackground(atTop ? android.R.color.transparent : R.color.toolBarBackground);
                    setToolBarLineVisibility(atTop ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int onLoad(LoadState.OnLoadCallBack onLoadCallBack) {
        presenter.setOnLoadCallBack(onLoadCallBack);
        onRefresh();
        return LoadState.STATE_LOADING;
    }

    @Override
    public void onRefresh() {
        // MainPresenter selects the first tab while the activity is still being built, before
        // this fragment has its views; the first load then comes from onLoad.
        if (presenter == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        if (has_child == 1 && pid != null) {
            presenter.getSecondData(pid);
        } else {
            presenter.getData();
        }
    }

    /**
     * Shows the sub-channels of a home channel (HomeViewPageBean with has_child "1").
     */
    public void onRefreshSecondData(String pid) {
        this.pid = pid;
        this.has_child = 1;
        if (presenter == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        presenter.getSecondData(pid);
    }

    public void setHas_child(int has_child) {
        this.has_child = has_child;
        // HomeAdapter picks its block titles by has_child.
        EventBus.getDefault().post(new RefreshTextBean(String.valueOf(has_child)));
    }

    @Override
    public void refreshUI(Object result) {
        HomeBean bean = (HomeBean) result;
        adapter.refresh(bean.getData());
        // The header: the "banner" item of the feed (pic, url "catId,name"); sub-channels have none.
        banner.setVisibility(View.GONE);
        for (HomeDataBean item : bean.getData()) {
            if ("banner".equals(item.getItemType()) && item.getInfo() != null && !item.getInfo().isEmpty()) {
                banner.setAdapter(new BannerPageAdapter(getActivity(), item.getInfo()));
                banner.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public HomeAdapter getAdapter() {
        return adapter;
    }

    public boolean isToolBarBgNeedChange() {
        return toolBarBgNeedChange;
    }

    /**
     * @param colorResId a colour resource id
     */
    public void setToolBarBackground(int colorResId) {
        getActivity().findViewById(R.id.main_toolbar).setBackgroundResource(colorResId);
    }

    public void setToolBarLineVisibility(int visibility) {
        getActivity().findViewById(R.id.main_toolbar_line).setVisibility(visibility);
    }

    /**
     * The search box and the title share the top bar: one of them is shown.
     */
    public void setToolbarSearchVisibility(boolean visible) {
        getActivity().findViewById(R.id.search).setVisibility(visible ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.main_title).setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void setToolBarTitle(int resId) {
        ((TextView) getActivity().findViewById(R.id.main_title)).setText(resId);
    }

    /**
     * Called before the language switch restarts MainActivity: stops the rush timers.
     */
    public void onSwitchLanguageDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.onDestroy();
            EventBus.getDefault().unregister(adapter);
        }
    }
}
