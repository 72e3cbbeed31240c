/*
 * Shows the signed-in user's point balance above a paged, pull-to-refresh list of point records,
 * and lets the user sign in once a day and transfer points to another phone number. The activity
 * builds the views and hands them to PointsDetailPresenter through the PointsDetailImpl getters;
 * the presenter fetches pages and fills the adapter. onRefresh redraws the balance and the sign-in
 * button from cached data, then asks for the first page, and the scroll listener asks for later
 * ones. Sign-in and transfer each call a server method; on success they call
 * AutoLoginHelper.autoLoginforUidToken and schedule onRefresh two seconds later.
 */
package com.comm.showlife.app.personal.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.home.presenter.UnReadCountHelper;
import com.comm.showlife.app.login.util.AutoLoginHelper;
import com.comm.showlife.app.personal.adapter.PointsDetailAdapter;
import com.comm.showlife.app.personal.impl.PointsDetailImpl;
import com.comm.showlife.app.personal.presenter.PointsDetailPresenter;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.HeadmanBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.bean.QueryAccountBean;
import com.comm.showlife.bean.UserDataBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.NetworkUtils;
import com.comm.showlife.utils.NoDataHelper;
import com.comm.showlife.utils.PrefUtils;
import com.comm.showlife.utils.TimeUtils;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.utils.UploadingDialog;
import com.comm.showlife.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.comm.showlife.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;
import com.comm.showlife.widget.recycler.widget.RecycleViewDivider;
import com.facebook.drawee.view.SimpleDraweeView;

public class PointsDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PointsDetailImpl {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private PointsDetailAdapter adapter;
    private UserDataBean userInfo;
    private PointsDetailPresenter presenter;
    private NoDataHelper noDataHelper;

    /**
     * Balance text, rebuilt by every onRefresh from the cached user info.
     */
    private TextView point_point_txt;
    /**
     * Container whose background (gray or blue) and the button text below show whether today's
     * sign-in is already recorded.
     */
    private LinearLayout point_sign;
    private Button point_sign_btn;
    /**
     * Set only by the last answer to QueryAccountMethod, and it keeps that value until the next
     * answer. The transfer button submits only while it is true and the phone is still
     * accountPhone.
     */
    public boolean isAccountOk=false;
    /**
     * The phone that the last successful QueryAccountMethod found.
     */
    private String accountPhone;

    /**
     * Fires when the list is scrolled to its end; it starts nothing while the footer already shows
     * Loading or a pull refresh is running, so a page load never overlaps a refresh.
     */
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State nowState) {
            super.onLoadNextPage(view, nowState);
            if (nowState != LoadingFooter.State.Loading && !swipeRefreshLayout.isRefreshing()) {
                //has more data
                if (presenter.isHasMore()) {
                    RecyclerViewStateUtils.setFooterViewState(PointsDetailActivity.this, view, LoadingFooter.State.Loading);
                    // The true flag marks this as a load-more call; onRefresh calls getData with
                    // false for the first page.
                    presenter.getData(true);
                } else {//the end
                    //judge network
                    if (!NetworkUtils.isLinkedNetwork()) {
                        RecyclerViewStateUtils.setFooterViewState(PointsDetailActivity.this, view, LoadingFooter.State.NetWorkError, presenter.getFooterClick());
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(PointsDetailActivity.this, view, LoadingFooter.State.TheEnd);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        findView();
    }

    /**
     * Order matters: presenter, views, adapter and noDataHelper must all exist before the final
     * onRefresh call, which touches every one of them.
     */
    private void findView() {
        //初始化Presenter接口层
        presenter = new PointsDetailPresenter(this);

        //初始化标题栏
        toolbar.setTitle(R.string.points_log);
        point_point_txt = (TextView) findViewById(R.id.point_point_txt);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        point_sign = (LinearLayout) findViewById(R.id.point_sign);

        point_sign_btn = (Button) findViewById(R.id.point_sign_btn);
        // 初始化下拉刷新控件
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        // 绑定刷新事件触发器
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_bright);

        swipeRefreshLayout.setOnRefreshListener(this);

        // 初始化recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);

        // 初始化Adapter
        adapter = new PointsDetailAdapter(this);
        // The RecyclerView holds the EXRecyclerViewAdapter wrapper, while getAdapter returns the
        // inner PointsDetailAdapter to the presenter.
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));

        //初始化无数据视图
        noDataHelper = new NoDataHelper(this, swipeRefreshLayout);

        //刷新数据
        onRefresh();
    }

    /**
     * Its View parameter matches the signature of a layout onClick handler; the method refuses a
     * second sign-in on the same day, otherwise calls showup.showup.
     */
    public void ClickSignGetPointMethod(View view) {

        PopMessageUtil.Log(TimeUtils.getStringDateShort());

        // The stored "SignTime" is the short date of the last sign-in; if it equals today's
        // TimeUtils.getStringDateShort() value, a failure UploadingDialog with sign_repeat is
        // shown and no request is sent.
        if (PrefUtils.getMemoryString("SignTime").compareTo(TimeUtils.getStringDateShort()) == 0) {
            SwitchUtil.switchActivity(PointsDetailActivity.this, UploadingDialog.class)
                    .addBoolean("STATUS", false)
                    .addString("RESULT", getResources().getString(R.string.sign_repeat))
                    .switchTo();
            return;
        }


        // Today's date is stored before the request goes out, so a second tap during or after this
        // request takes the repeat branch above, whatever the server answers.
        PrefUtils.setMemoryString("SignTime", TimeUtils.getStringDateShort());
        AppRequest<HeadmanBean> request = new AppRequest<>(HeadmanBean.class);
        request.setUrl("showup.showup");
        showProgressDialog();
        request.execute(new ResponseListener<HeadmanBean>() {
            @Override
            public void onSuccess(HeadmanBean result) {
                PopMessageUtil.Log(result.toString());
                dismissProgressDialog();
                if (result.getCode().compareTo(Constants.RES_CODE_SUCCESS) == 0) {
                    SwitchUtil.switchActivity(PointsDetailActivity.this, UploadingDialog.class)
                            .addBoolean("STATUS", true)
                            .addString("RESULT", getResources().getString(R.string.sign_success))
                            .switchTo();


                    AutoLoginHelper.autoLoginforUidToken(PointsDetailActivity.this);
                    // Posted to the main looper with a 2000 ms delay, so the list and the balance
                    // are redrawn two seconds after the success dialog opens.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            onRefresh();
                        }
                    }, 2000);

                } else {
                    // A reply with a non-success code only shows the server message; the stored
                    // sign-in date stays set.
                    ToastUtil.showToastOfShort(result.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(errorBean.getMsg());
            }
        });
    }


    /**
     * Looks up the account behind a phone number via my.cardTransferQuery, sending the current
     * Unix timestamp as "time". A success code sets isAccountOk and accountPhone and shows the
     * returned avatar and nickname; any other code clears isAccountOk and shows the default avatar
     * and not_found. A network failure only shows a toast, so both fields keep their earlier
     * values.
     */
    public void QueryAccountMethod(String phone,SimpleDraweeView avatar,TextView name, LinearLayout found_layout) {
        AppRequest<QueryAccountBean> request = new AppRequest<>(QueryAccountBean.class);
        request.setUrl("my.cardTransferQuery");
        request.setParams("phone", phone);
        String time = "" + TimeUtils.getUnixTimestamp();
        request.setParams("time", time);
        request.execute(new ResponseListener<QueryAccountBean>() {
            @Override
            public void onSuccess(QueryAccountBean result) {
                PopMessageUtil.Log(result.toString());
                if (result.getCode().compareTo(Constants.RES_CODE_SUCCESS) == 0) {
                    isAccountOk=true;
                    // accountPhone is the number that was queried, not the text currently in the
                    // field; the transfer button compares the two.
                    accountPhone = phone;
                    found_layout.setVisibility(View.VISIBLE);
                    avatar.setImageURI(Uri.parse(result.getData().getUser_img()));
                    name.setText(result.getData().getNickname());
                } else {
                    isAccountOk=false;
                    found_layout.setVisibility(View.VISIBLE);
                    avatar.setImageResource(R.drawable.default_avatar);
                    name.setText(getResources().getString(R.string.not_found));
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                ToastUtil.showToastOfShort(errorBean.getMsg());
            }
        });
    }

    /**
     * Opens a bottom sheet with phone and amount fields. Leaving the phone field triggers an
     * account lookup, and Done submits only when the last lookup matched the current text. Touches
     * outside the sheet don't close it; only the close image or a valid submit does.
     */
    public void ClickPointTransferMethod(View view) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_transfer, null);
        final EditText phone = (EditText) dialogView.findViewById(R.id.transfer_phone_edit);
        final EditText amount = (EditText) dialogView.findViewById(R.id.transfer_amount_edit);
        final Button button = (Button) dialogView.findViewById(R.id.transfer_done_btn);
        final ImageView closeImage = (ImageView) dialogView.findViewById(R.id.transfer_close_image);

        final SimpleDraweeView avatar = (SimpleDraweeView) dialogView.findViewById(R.id.transfer_avatar);
        final TextView name = (TextView) dialogView.findViewById(R.id.transfer_name);
        final LinearLayout found_layout=(LinearLayout) dialogView.findViewById(R.id.found_layout);

        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFoucs) {
                if (!hasFoucs) {
                    // Each loss of focus starts a new lookup with the current text; replies arrive
                    // asynchronously and set the shared isAccountOk and accountPhone fields.
                    QueryAccountMethod(phone.getText().toString(),avatar,name,found_layout);
                }

            }
        });

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Example: a lookup for number A succeeds, then the user edits the field to B;
                // isAccountOk is still true, but B doesn't equal accountPhone A, so not_found is
                // shown and nothing is sent.
                if (isAccountOk && phone.getText().toString().equals(accountPhone)) {
                    dialog.dismiss();
                    // The amount goes on as the raw field text; it is not parsed or checked here.
                    transferMethod(phone.getText().toString(), amount.getText().toString());
                }
                else
                {
                    PopMessageUtil.showToastShort(getResources().getString(R.string.not_found));
                }
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();

    }

    /**
     * Sends a transfer via my.transferPoint with uid and token from App, the target phone, the
     * point amount and the current Unix timestamp. A success code shows the success dialog and
     * schedules a refresh; a non-success code shows a failure UploadingDialog with the server
     * message; a network failure shows a toast.
     */
    public void transferMethod(String phone, String number) {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("my.transferPoint");

        request.setParams("uid", App.getInstance().getUid());
        request.setParams("token", App.getInstance().getToken());
        request.setParams("phone", phone);
        request.setParams("point", number);
        String time = "" + TimeUtils.getUnixTimestamp();
        request.setParams("time", time);


        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                PopMessageUtil.Log(result.toString());

                if (result.getCode().compareTo(Constants.RES_CODE_SUCCESS) == 0) {
                    SwitchUtil.switchActivity(PointsDetailActivity.this, UploadingDialog.class)
                            .addBoolean("STATUS", true)
                            .addString("RESULT", getResources().getString(R.string.transfer_success))
                            .switchTo();


                    AutoLoginHelper.autoLoginforUidToken(PointsDetailActivity.this);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            onRefresh();
                        }
                    }, 2000);

                } else {

                    SwitchUtil.switchActivity(PointsDetailActivity.this, UploadingDialog.class)
                            .addBoolean("STATUS", false)
                            .addString("RESULT", result.getMsg())
                            .switchTo();
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(errorBean.getMsg());
            }
        });
    }

    /**
     * 刷新事件监听触发器
     */
    @Override
    public void onRefresh() {
        // The balance comes from App's cached user info, not from the server, so it changes only
        // when that cache is updated.
        swipeRefreshLayout.setRefreshing(true);

        userInfo = App.getInstance().getUserInfo();
        point_point_txt.setText((userInfo.getPoints()) + getResources().getString(R.string.points));

        // Same date test as in ClickSignGetPointMethod: gray background and nosign text when
        // today's sign-in is already recorded, blue and sign otherwise.
        if (PrefUtils.getMemoryString("SignTime").compareTo(TimeUtils.getStringDateShort()) == 0) {
            point_sign.setBackground(getResources().getDrawable(R.drawable.button_radius_gray));
            point_sign_btn.setText(getResources().getString(R.string.nosign));
        } else {
            point_sign.setBackground(getResources().getDrawable(R.drawable.button_radius_blue));
            point_sign_btn.setText(getResources().getString(R.string.sign));
        }

        presenter.getData(false);
    }

    /**
     * These four getters are how the presenter reaches the views it fills and the refresh state it
     * stops.
     */
    @Override
    public PointsDetailAdapter getAdapter() {
        return adapter;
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
    public NoDataHelper getNoDataHelper() {
        return noDataHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the unread-count update each time this screen is destroyed.
        UnReadCountHelper.getInstance().execute();
    }
}
