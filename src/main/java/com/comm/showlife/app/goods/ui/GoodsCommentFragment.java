/*
 * Lists the comments for one goods item in a RecyclerView and pages through them as the user
 * scrolls. The goods id arrives in the fragment arguments. GoodsCommentPresenter fetches the pages
 * and reads the id, adapter and RecyclerView back through the getters of GoodsCommentImpl. onLoad
 * starts the first request, and the scroll listener asks for later pages and sets the footer to
 * loading, end or network error. An icon with a text is registered as the page shown when there
 * are no comments.
 */
package com.comm.showlife.app.goods.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseFragment;
import com.comm.showlife.app.goods.adapter.GoodsCommentAdapter;
import com.comm.showlife.app.goods.impl.GoodsCommentImpl;
import com.comm.showlife.app.goods.presenter.GoodsCommentPresenter;
import com.comm.showlife.app.home.view.LoadState;
import com.comm.showlife.utils.Device;
import com.comm.showlife.utils.NetworkUtils;
import com.comm.showlife.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.comm.showlife.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;
import com.comm.showlife.widget.recycler.widget.RecycleViewDivider;

/**
 * 功能描述：商品详情评论界面
 */


public class GoodsCommentFragment extends BaseFragment implements GoodsCommentImpl {

    private GoodsCommentAdapter adapter;

    private RecyclerView recyclerView;

    private String id;//商品id

    private GoodsCommentPresenter presenter;

    //recy监听器 加载下一页
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State footerState) {
            super.onLoadNextPage(view, footerState);
            //加载中
            if (footerState == LoadingFooter.State.Loading) {
                return;

            } else if (presenter.isHasMore()) {
                //能够够加载更多
                RecyclerViewStateUtils.setFooterViewState(getContext(), view, LoadingFooter.State.Loading);
                // true asks the presenter for the next page, unlike the false that onLoad uses for
                // the first load.
                presenter.getData(true);

            } else if (NetworkUtils.isLinkedNetwork()) {
                //加载更多完成 没有更多了 现实没有更多了提示就行
                RecyclerViewStateUtils.setFooterViewState(getContext(), view, LoadingFooter.State.TheEnd);

            } else {
                //网络出现错误
                RecyclerViewStateUtils.setFooterViewState(getContext(), view, LoadingFooter.State.NetWorkError, presenter.getFooterClick());
            }
        }
    };


    /**
     * 创建Fragment
     */
    public static GoodsCommentFragment newInstance(String id) {
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        Bundle args = new Bundle();
        // The id goes into the arguments bundle, which onInit reads back; with no arguments the id
        // stays null.
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateViewSuccess(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
        }

        presenter = new GoodsCommentPresenter(getActivity(), this);

        // getView() must already return the layout from onCreateViewSuccess here, so onInit has to
        // run after that view is created.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(onScrollListener);

        adapter = new GoodsCommentAdapter(getActivity());
        // The comment adapter is wrapped in EXRecyclerViewAdapter, while getAdapter hands the
        // presenter the inner adapter.
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView img = new ImageView(getActivity());
        // The empty-state icon is a square one quarter of the screen width: 1080 >> 2 = 270 px.
        img.setLayoutParams(new LinearLayout.LayoutParams(Device.screenWidth >> 2, Device.screenWidth >> 2));
        img.setImageResource(R.drawable.no_comment_icon);

        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.goods_comment_empty);

        layout.addView(img);
        layout.addView(text);

        setEmptyPage(layout);
    }

    @Override
    public int onLoad(final LoadState.OnLoadCallBack onLoadCallBack) {
        // The callback goes to the presenter first so the request started next can report through
        // it; this method itself only returns the loading state.
        presenter.setOnLoadCallBack(onLoadCallBack);
        presenter.getData(false);
        return LoadState.STATE_LOADING;
    }


    @Override
    public String getGoodsId() {
        return id;
    }

    @Override
    public GoodsCommentAdapter getAdapter() {
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

}
