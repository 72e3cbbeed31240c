/*
 * Shows a paged list of message-wall posts with pull-to-refresh, endless-scroll loading and a
 * dialog for posting a new message. onCreate builds the views and calls onRefresh, which asks
 * MessageWallPresenter for data with getData(false). The scroll listener calls getData(true) while
 * the presenter reports more pages. Tapping a post opens MessageWallDetailActivity with request
 * code 1; any return with that code, and any finished post request, reloads the list through
 * onRefresh.
 */
package com.comm.showlife.app.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.home.adapter.MessageWallAdapter;
import com.comm.showlife.app.home.impl.MessageWallImpl;
import com.comm.showlife.app.home.presenter.MessageWallPresenter;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.NetworkUtils;
import com.comm.showlife.utils.NoDataHelper;
import com.comm.showlife.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.comm.showlife.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;
import com.comm.showlife.widget.recycler.widget.RecycleViewDivider;

/**
 * Serves as the presenter's view (MessageWallImpl), the swipe-refresh listener and the item-click
 * listener, so one instance is handed to all three roles.
 */
public class MessageWallActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        MessageWallAdapter.OnItemClickListener, MessageWallImpl {

    private RecyclerView recyclerView;
    private MessageWallAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NoDataHelper noDataHelper;

    private MessageWallPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_recyclerview);
        findView();
    }

    private void findView() {
        // The presenter is created before anything else because the scroll listener and the
        // closing onRefresh call both use it.
        presenter = new MessageWallPresenter(this);
        toolbar.setTitle(R.string.message_wall);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //手指滑动时的下拉刷新样式相关设置
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //分割线
        recyclerView.addItemDecoration(new RecycleViewDivider(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);
        adapter = new MessageWallAdapter(this);
        // The RecyclerView holds an EXRecyclerViewAdapter wrapper, while the field and getAdapter
        // keep the inner MessageWallAdapter that owns the items.
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));
        noDataHelper = new NoDataHelper(this, swipeRefreshLayout);
        adapter.setOnItemClickListener(this);
        // The first load is started only after the listeners, adapter and noDataHelper exist, so
        // its results have somewhere to go.
        onRefresh();
    }

    //发布消息
    public void ClickPushMessageMethod(View view) {
        AlertDialog myDialog = new AlertDialog.Builder(this, R.style.dialog).create();
        Window window = myDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText fields inside this AlertDialog raise
        // the soft keyboard; it is cleared again after the content view is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 100;
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);

        // The layout is put on the window after show(), replacing the dialog's own content, so
        // every field below is looked up through the window.
        myDialog.getWindow().setContentView(R.layout.dialog_addmessage);  // 为窗口设置布局
        myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//允许弹出输入法
        final EditText title = (EditText) myDialog.getWindow().findViewById(R.id.AM_title_etxt);
        final EditText content = (EditText) myDialog.getWindow().findViewById(R.id.AM_content_etxt);
        final LinearLayout submitLayout = (LinearLayout) myDialog.getWindow().findViewById(R.id.AM_subit_layout);
        final LinearLayout cancelLayout = (LinearLayout) myDialog.getWindow().findViewById(R.id.AM_cancel_layout);


        title.setFocusableInTouchMode(true);
        title.requestFocus();

        // The keyboard request is posted 100 ms later on the main looper, giving the shown dialog
        // time to attach and give title the focus first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) title.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(title, 0);
            }
        }, 100);


        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are required, but only an empty string is rejected, so a title of a
                // single space is sent.
                if ((title.getText().toString().length() == 0)
                        || (content.getText().toString().length() == 0)
                        ) {
                    PopMessageUtil.showToastShort("不能为空!");
                } else {
                    AppRequest<PublicBean> appRequest = new AppRequest<>(PublicBean.class);
                    showProgressDialog(appRequest);
                    appRequest.setUrl("post.create");
                    appRequest.setParams("title", title.getText().toString());
                    appRequest.setParams("content", content.getText().toString());
                    appRequest.execute(new ResponseListener<PublicBean>() {
                        @Override
                        public void onSuccess(PublicBean object) {
                            dismissProgressDialog();
                            PopMessageUtil.Log(object.getMsg());
                            // Any non-success code shows the authorization_failed text whatever
                            // the real reason; the dialog closes and the list reloads either way.
                            if (object.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                                PopMessageUtil.showToastShort("发布成功!");
                            } else {
                                PopMessageUtil.showToastShort(getResources().getString(R.string.authorization_failed));
                            }
                            myDialog.dismiss();
                            onRefresh();
                        }

                        @Override
                        public void onFailure(ErrorBean response) {
                            // On a request failure the dialog stays open with the typed text, so
                            // the user can submit again, but the list still reloads.
                            dismissProgressDialog();
                            PopMessageUtil.Log(response.getMsg());
                            onRefresh();
                        }
                    });
                }
            }
        });

        //取消
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    //滑动监听
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State disableState) {
            super.onLoadNextPage(view, disableState);
            if (disableState == LoadingFooter.State.Loading|| swipeRefreshLayout.isRefreshing())
                return;
            if (presenter.isHasMore()) {
                RecyclerViewStateUtils.setFooterViewState(MessageWallActivity.this,
                        view, LoadingFooter.State.Loading);
                presenter.getData(true);
            } else {
                if (!NetworkUtils.isLinkedNetwork()) {
                    RecyclerViewStateUtils.setFooterViewState(
                            MessageWallActivity.this,
                            view,
                            LoadingFooter.State.NetWorkError,
                            presenter.getFooterClick());
                } else {
                    RecyclerViewStateUtils.setFooterViewState(MessageWallActivity.this, view, LoadingFooter.State.TheEnd);
                }
            }
        }

    };


    @Override
    public void onRefresh() {
        // The spinner is switched on here because onRefresh is also called from code, not just by
        // the swipe gesture; its state also blocks load-more in the scroll listener.
        swipeRefreshLayout.setRefreshing(true);
        presenter.getData(false);
    }

    @Override
    public void onItemClick(int position) {
        // The post's id goes to the detail screen as the "id" extra; request code 1 is the one
        // onActivityResult checks.
        SwitchUtil.switchActivity(MessageWallActivity.this, MessageWallDetailActivity.class)
                .addString("id", adapter.getItem(position).getId())
                .switchToForResult(1);
    }

    /**
     * Public accessors give code holding this activity, such as the presenter built with this, the
     * adapter, list, refresh layout and empty-state helper.
     */
    public MessageWallAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public NoDataHelper getNoDataHelper() {
        return noDataHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs for any result code, so coming back with the back key also refreshes the
        // list.
        if (requestCode == 1) {
            onRefresh();
        }
    }
}
