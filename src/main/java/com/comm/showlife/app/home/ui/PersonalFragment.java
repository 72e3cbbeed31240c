/*
 * Shows the signed-in user's profile (avatar, nickname, group leader, card balance, points) and
 * badge counts for order states, and sends each tapped row to its screen. Profile data comes from
 * App.getInstance().getUserInfo() through setUserInfo, and badge counts come from the
 * UnReadCountHelper singleton through updateLabel. Both are refreshed whenever the fragment
 * becomes visible, and badges are also refreshed by EventBus posts between the register in onInit
 * and the unregister in onDestroy. A scan tap checks permissions, then starts ScanQrcodeActivity
 * for a result. onActivityResult routes the scanned text by its content to goods screens, a WeChat
 * mini program, group-leader lookup and binding, invite lookup and joining, a web view, or the
 * payment screen. Each network call shows the progress dialog before executing and dismisses it in
 * every callback.
 */
package com.comm.showlife.app.home.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.BaseFragment;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.facepay.Util.PopMessage.PopWindowMessage;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.app.goods.ui.GoodsListActivity;
import com.comm.showlife.app.home.presenter.UnReadCountHelper;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.app.login.util.AutoLoginHelper;
import com.comm.showlife.app.login.util.CheckLoginStateHelper;
import com.comm.showlife.app.order.ui.MyOrderActivity;
import com.comm.showlife.app.personal.impl.PersonalImpl;
import com.comm.showlife.app.personal.presenter.PersonalPresenter;
import com.comm.showlife.app.personal.ui.AddressActivity;
import com.comm.showlife.app.personal.ui.CashCardActivity;
import com.comm.showlife.app.personal.ui.CollectionActivity;
import com.comm.showlife.app.personal.ui.HelpActivity;
import com.comm.showlife.app.personal.ui.MessageActivity;
import com.comm.showlife.app.personal.ui.PayQrcodeActivity;
import com.comm.showlife.app.personal.ui.PayToActivity;
import com.comm.showlife.app.personal.ui.PersonalActivity;
import com.comm.showlife.app.personal.ui.PointsDetailActivity;
import com.comm.showlife.app.personal.ui.ScanQrcodeActivity;
import com.comm.showlife.app.web.WebViewActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.HeaderInfoBean;
import com.comm.showlife.bean.HeadmanBean;
import com.comm.showlife.bean.InviteTeamBean;
import com.comm.showlife.bean.InviteTeamDataBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.bean.UnReadCountDataBean;
import com.comm.showlife.bean.UserDataBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.utils.UploadingDialog;
import com.comm.showlife.widget.UnReadMsgTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the click listener for every row registered in onInit and as the PersonalImpl view
 * that PersonalPresenter calls back through updateUI.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, PersonalImpl {

    private SimpleDraweeView avatar;
    private TextView cash_amount;
    private TextView points_txt;
    private TextView name;
    private TextView belongHeadman;
    /**
     * Badge views in a fixed order: four order-state badges, a fifth order badge, then the message
     * badge; updateLabel writes them by index.
     */
    private UnReadMsgTextView[] unreadMsgViews;

    /**
     * Created in onInit with this fragment as its PersonalImpl, so the avatar upload and logout it
     * performs can report back through updateUI.
     */
    private PersonalPresenter presenter;
    private static final int CAMERA_OK = 100;
    /**
     * Serves as the request code for both the camera and storage permission request and the
     * ScanQrcodeActivity result, so each callback tests the same constant.
     */
    private static final int QRCODE_OK = 102;

    @Override
    public View onCreateViewSuccess(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        // Order here must match the indices used in updateLabel; reordering the ids would put
        // counts on the wrong badges.
        unreadMsgViews = new UnReadMsgTextView[]{
                (UnReadMsgTextView) getView().findViewById(R.id.unread_msg1),
                (UnReadMsgTextView) getView().findViewById(R.id.unread_msg2),
                (UnReadMsgTextView) getView().findViewById(R.id.unread_msg3),
                (UnReadMsgTextView) getView().findViewById(R.id.unread_msg4),
                (UnReadMsgTextView) getView().findViewById(R.id.unread_msg5),
                (UnReadMsgTextView) getView().findViewById(R.id.unread_msg_message)
        };
        presenter = new PersonalPresenter(getActivity(), this);
        avatar = getView().findViewById(R.id.avatar);
        name = getView().findViewById(R.id.name);
        belongHeadman = getView().findViewById(R.id.belongHeadman_txt);
        cash_amount = getView().findViewById(R.id.cash_amount);
        points_txt = getView().findViewById(R.id.points_txt);

        getView().findViewById(R.id.header_rl).setOnClickListener(this);
        getView().findViewById(R.id.message_rl).setOnClickListener(this);
        getView().findViewById(R.id.order_rl).setOnClickListener(this);
        getView().findViewById(R.id.unpaid_ll).setOnClickListener(this);
        getView().findViewById(R.id.undelivered_ll).setOnClickListener(this);
        getView().findViewById(R.id.unreceipt_ll).setOnClickListener(this);
        getView().findViewById(R.id.evaluation_ll).setOnClickListener(this);
        getView().findViewById(R.id.finish_ll).setOnClickListener(this);
        getView().findViewById(R.id.collection_rl).setOnClickListener(this);
        getView().findViewById(R.id.offer_rl).setOnClickListener(this);
        getView().findViewById(R.id.address_rl).setOnClickListener(this);
        getView().findViewById(R.id.help_rl).setOnClickListener(this);
        getView().findViewById(R.id.call_rl).setOnClickListener(this);
        getView().findViewById(R.id.ok).setOnClickListener(this);

        // Runs only after every view field above is assigned, because setUserInfo writes to
        // avatar, name, belongHeadman, cash_amount and points_txt.
        setUserInfo();

        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice, so onInit must not run again before onDestroy.
        EventBus.getDefault().register(this);

        //现金卡兑换
        getView().findViewById(R.id.cash_card_rl).setOnClickListener(this);
        getView().findViewById(R.id.balance_rl).setOnClickListener(this);
        //付款码
        getView().findViewById(R.id.paycode_layout).setOnClickListener(this);
        getView().findViewById(R.id.scan_qrcode).setOnClickListener(this);
        //积分
        getView().findViewById(R.id.points_view).setOnClickListener(this);

        //隐私政策
        getView().findViewById(R.id.privacy_policy_layout).setOnClickListener(this);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Leaves the profile views to the setUserInfo call made in onInit and only refreshes the
        // badges.
        CheckLoginStateHelper.checkLogin(getActivity());
        updateLabel();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        //检测登录状态
        CheckLoginStateHelper.checkLogin(getActivity());
        // Re-reads the stored user each time the page is shown, so changes made on other screens
        // (nickname, avatar, balance) appear on return.
        setUserInfo();
        updateLabel();
    }

    //刷新未读消息角标
    private void updateLabel() {
        // Reads the cached counts without any request; the counts change only when the helper's
        // bean is updated, and each update is announced through the EventBus event handled in
        // onMessageEvent.
        UnReadCountDataBean bean = UnReadCountHelper.getInstance().getDataBean();
        unreadMsgViews[0].setUnReadText(bean.getOrder_wait_pay());
        unreadMsgViews[1].setUnReadText(bean.getOrder_wait_send());
        unreadMsgViews[2].setUnReadText(bean.getOrder_send_out());
        unreadMsgViews[3].setUnReadText(bean.getOrder_comment());
        // The last two badges are always cleared, whatever the helper holds.
        unreadMsgViews[4].setUnReadText(0);
        unreadMsgViews[5].setUnReadText(0);
    }

    private void setUserInfo() {
        if (App.getInstance().getUserInfo() != null) {
            UserDataBean userData = App.getInstance().getUserInfo();
            if (userData.getUser_img() != null) {
                avatar.setImageURI(Uri.parse(userData.getUser_img()));
            }
            name.setText(userData.getNickname());

            // When the headman object itself is null, belongHeadman keeps whatever visibility and
            // text it had before, so a stale name can remain after a data change.
            if (userData.getHeadman() != null) {
                if (userData.getHeadman().getUsername() != null) {
                    belongHeadman.setVisibility(View.VISIBLE);
                    belongHeadman.setText(getResources().getString(R.string.belong, userData.getHeadman().getUsername()));
                } else {
                    belongHeadman.setVisibility(View.GONE);
                }
            }
            getView().findViewById(R.id.ok_ll).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.balance_rl).setVisibility(View.VISIBLE);
            //现金卡
            if (userData.getCard_amount() != null) {
                cash_amount.setText(userData.getCard_amount());
            } else {
                // A null card amount shows as "0.00"; a non-null value is shown exactly as stored,
                // with no formatting.
                cash_amount.setText("0.00");
            }
            //积分
            points_txt.setText(userData.getPoints() + getResources().getString(R.string.points));
        } else {
            avatar.setImageURI(Uri.parse("res:///2131230886"));
            name.setText(R.string.unlogined);
            getView().findViewById(R.id.ok_ll).setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the balance row's space in the layout while hiding
            // it.
            getView().findViewById(R.id.balance_rl).setVisibility(View.INVISIBLE);
        }
    }

    //扫一扫
    private void CameraAuthority() {
        // A value above 22 means API 23 or later, where camera and storage access must be granted
        // at runtime; older versions go straight to the scanner.
        if (Build.VERSION.SDK_INT > 22) {//6.0及以上动态申请摄像头权限
            // The scanner needs both permissions; if either is missing, both are requested again
            // together.
            if (checkPermissionAllGranted(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                ScanQrcode();
            } else {//权限还没有授予，需要在这里写申请权限的代码
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, QRCODE_OK);
            }
        } else {//6.0以下直接调用摄像头
            ScanQrcode();
        }
    }


    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted, so the result is true only when
            // every entry is granted (and also for an empty array).
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == QRCODE_OK) {
            boolean flag = true;
            // The scanner opens only if no denial is found; an empty grantResults array, as
            // delivered for an interrupted request, leaves flag true and also opens the scanner.
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                ScanQrcode();
                return;
            } else {
                PopMessageUtil.showToastShort("\u8bf7\u624b\u52a8\u6253\u5f00\u76f8\u673a\u6743\u9650");
            }
        }
    }

    public void ScanQrcode() {//扫码
        // Launched for a result under QRCODE_OK, so the scanned text comes back in
        // onActivityResult under the "URL" extra.
        SwitchUtil.switchActivity(getActivity(), ScanQrcodeActivity.class).switchToForResult(QRCODE_OK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans or picks, and results without an Intent, are ignored entirely.
        if (resultCode == Activity.RESULT_OK && data != null)
            switch (requestCode) {
                case QRCODE_OK:
                    // Branches are tested in order and the first match wins; text that contains
                    // "headlink" is treated as a group-leader link even if it also matches a later
                    // pattern.
                    if (data.getStringExtra("URL").indexOf("headlink") != -1) {
                        String PhoneTemp;
                        String strcode = data.getStringExtra("URL");
                        // Takes everything after the first "=" as the phone number, e.g.
                        // "x?headlink=12345678" gives "12345678"; with no "=" indexOf is -1, so
                        // the whole string is used.
                        PhoneTemp = strcode.substring(strcode.indexOf("=") + 1, strcode.length());
                        PopMessageUtil.Log(PhoneTemp);
                        TopSearchGroup(PhoneTemp);
                    }else if(data.getStringExtra("URL").contains("templates/index/goodDetails.html")){
                        Uri uri = Uri.parse(data.getStringExtra("URL"));
                        // The goodsid query parameter is passed as the "id" extra; if the scanned
                        // URL lacks it, the extra is null.
                        String goodId = uri.getQueryParameter("goodsid");
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("id", goodId);
                        startActivity(intent);
                    }else if(data.getStringExtra("URL").contains("templates/index/goodList.html")){
                        Uri uri = Uri.parse(data.getStringExtra("URL"));
                        // secondid and sidName become the list screen's "id" and "name" extras.
                        String secondid = uri.getQueryParameter("secondid");
                        String title = uri.getQueryParameter("sidName");
                        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                        intent.putExtra("id", secondid);
                        intent.putExtra("name", title);
                        startActivity(intent);
                    }else if(data.getStringExtra("URL").contains("templates/live.html")){
                        // 测试 / 正式 AppID
                        String appId = API.isDebug?"WX_DEBUG_APP_ID":"WX_RELEASE_APP_ID";
                        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId); //第二个参数是你应用在微信开放平台上的AppID
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "WX_MINI_PROGRAM_ID"; // 填小程序原始id
                        req.path = "pages/live/live";        //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;     // 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    }else if(data.getStringExtra("URL").contains("/wechat/templates/invite/confirm.html")){
                        Uri uri = Uri.parse(data.getStringExtra("URL"));
                        // Reads the invite_code query parameter and starts the two-step invite
                        // flow: a lookup in Pop_Invite_Team, then the join in JoinInviteTeam.
                        String code = uri.getQueryParameter("invite_code");
                        Pop_Invite_Team(code);
                    }else if(data.getStringExtra("URL").contains("https://merchant.singaporepay.sg/")){
                        startActivity(new Intent(getActivity(), WebViewActivity.class)
                                .putExtra("title", getActivity().getResources().getString(R.string.discount))
                                .putExtra("url", data.getStringExtra("URL"))
                        );
                    } else {
                        // Any scanned text matching none of the patterns above is passed unchanged
                        // to PayToActivity as the CARDNO extra.
                        SwitchUtil.switchActivity(getActivity(), PayToActivity.class).
                                addString("CARDNO", data.getStringExtra("URL")).switchTo();
                    }
                    break;
                case PhotoPickConfig.PICK_REQUEST_CODE:
                    //选择头像图片
                    ArrayList<String> photos = data.getStringArrayListExtra(PhotoPickConfig.EXTRA_STRING_ARRAYLIST);
                    data.getBooleanExtra(PhotoPickConfig.EXTRA_ORIGINAL_PICTURE, false);
                    if (photos != null && !photos.isEmpty()) {
                        DLog.i(TAG, "selected photos = " + photos.toString());
                        // Only the first selected path is uploaded, and only if the file exists;
                        // the presenter then reports back through updateUI.
                        File file = new File(photos.get(0));
                        if (file.exists()) {
                            presenter.uploadImage(file);
                        }
                    }
                    break;
            }
    }

    @Override
    public void onClick(View v) {
        // Every row except help and call requires a logged-in user; checkLogin returning false
        // ends the click here.
        if (v.getId() != R.id.help_rl && v.getId() != R.id.call_rl && !CheckLoginStateHelper.checkLogin(getActivity())) return;
        switch (v.getId()) {
            case R.id.cash_card_rl://现金卡兑换
                SwitchUtil.switchActivity(getActivity(), CashCardActivity.class).switchTo();
                break;
            case R.id.balance_rl:
                //余额
                SwitchUtil.switchActivity(getActivity(), CashCardActivity.class).switchTo();
                break;
            case R.id.points_view:
                // Goes to points details if logged in; otherwise asks for confirmation before
                // opening LoginActivity.
                if (App.isLogined()) {
                    SwitchUtil.switchActivity(getActivity(), PointsDetailActivity.class).switchTo();
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.login_please)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            })
                            .show();

                }
                break;
            case R.id.header_rl:
                if (App.isLogined()) {
                    startActivity(new Intent(getActivity(), PersonalActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.message_rl:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.order_rl:
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.unpaid_ll:
                // Each order-state row opens MyOrderActivity with its own type extra (1 to 4, then
                // 6); the order list row passes none.
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", 1));
                break;
            case R.id.undelivered_ll:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", 2));
                break;
            case R.id.unreceipt_ll:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", 3));
                break;
            case R.id.evaluation_ll:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", 4));
                break;
            case R.id.finish_ll:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", 6));
                break;
            case R.id.collection_rl:
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.offer_rl:
                // Opens the invite page on the API.Domain host in the web view, titled with
                // R.string.earn_money.
                startActivity(new Intent(getActivity(), WebViewActivity.class)
                        .putExtra("title", getResources().getString(R.string.earn_money))
                        .putExtra("url", API.Domain + "/wechat/templates/invite/my.html"));
                break;
            case R.id.address_rl:
                startActivity(new Intent(getActivity(), AddressActivity.class));
                break;
            case R.id.help_rl:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.call_rl:
                PopWindowMessage.PopHotOnlineWindows(getActivity());
                break;
            case R.id.ok:
                // Logout happens only after confirmation; the presenter performs it and calls back
                // through updateUI to redraw the logged-out state.
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.exit_tip)
                        .setNegativeButton(R.string.cancel, null).
                        setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.loginOut();
                            }
                        })
                        .show();
                break;
            // Vibrates first, then either scans at once or waits for the permission result.
            case R.id.scan_qrcode: {//扫码
                KeyVirbrator();
                CameraAuthority();
                break;
            }
            case R.id.paycode_layout: {
                SwitchUtil.switchActivity(getActivity(), PayQrcodeActivity.class).switchTo();
            }
            break;
            case R.id.privacy_policy_layout: {
                startActivity(new Intent(getActivity(), WebViewActivity.class)
                        .putExtra("title", "\u7528\u6237\u9690\u79c1\u653f\u7b56")
                        .putExtra("url", API.Domain + "/privacy/index.html"));
            }
            break;
        }
    }

    /**
     * Walks every installed package and returns true on the WeChat package name; a null or empty
     * package list gives false.
     */
    public static boolean isWeixinAvilible(Context context) {  //判断微信此时是否安装。
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String pn = pInfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same request as the live-page branch of onActivityResult, but with the app id, mini-program
     * id and page path supplied by the caller.
     */
    private void OpenMiniProgram(String appId, String Name, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId); //第二个参数是你应用在微信开放平台上的AppID
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = Name; // 填小程序原始id
        req.path = path;        //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;     // 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    //获取团长信息接口
    private void TopSearchGroup(final String Phone) {
        // Looks up a group leader by the phone number taken from the scanned link; the reply is
        // parsed into HeaderInfoBean.
        AppRequest request = new AppRequest(HeaderInfoBean.class);
        request.setUrl("groupbuy.getHeadmanInfoByPhone");
        // The progress dialog opened here is dismissed on every branch of both callbacks below.
        showProgressDialog();
        request.setParams("phone", Phone);
        request.execute(new ResponseListener<HeaderInfoBean>() {
            @Override
            public void onSuccess(HeaderInfoBean result) {
                PopMessageUtil.Log(result.getMsg());
                // A missing state and a state of "0" give the same not-found result screen, with
                // STATUS false.
                if (result.getData().getState() == null) {
                    dismissProgressDialog();
                    SwitchUtil.switchActivity(getActivity(), UploadingDialog.class).addBoolean("STATUS", false)
                            .addString("RESULT", getResources().getString(R.string.not_found))
                            .switchTo();
                } else {
                    // compareTo returns 0 only for exactly "0", so any other state, including an
                    // empty string, counts as a valid leader.
                    if (result.getData().getState().compareTo("0") == 0) {//0为无效团长
                        dismissProgressDialog();
                        SwitchUtil.switchActivity(getActivity(), UploadingDialog.class).addBoolean("STATUS", false)
                                .addString("RESULT", getResources().getString(R.string.not_found))
                                .switchTo();
                    } else {//不为0 正常
                        dismissProgressDialog();

                        // Builds a custom dialog showing the leader's name, zone and pickup
                        // address; confirming binds the user to this leader's phone.
                        final AlertDialog myDialog = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
                        Window window = myDialog.getWindow();
                        //允许对话框弹出软键盘
                        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.x = 0;
                        params.y = 100;
                        // The dialog is shown before its content view is set, and the child views
                        // are looked up only after setContentView; looking them up earlier would
                        // find nothing.
                        myDialog.show();
                        myDialog.setCanceledOnTouchOutside(false);//设置点击对话框外部是否销毁
                        myDialog.getWindow().setContentView(R.layout.dialog_search_group);
                        //允许对话框弹出软键盘
                        myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        final TextView Name_txt = (TextView) myDialog.getWindow().findViewById(R.id.Group_Name_txt);//姓名
                        TextView addressTxt = (TextView) myDialog.getWindow().findViewById(R.id.Group_address_txt);//自提点
                        TextView groupBtn = (TextView) myDialog.getWindow().findViewById(R.id.Group_btn);//提交
                        LinearLayout submitLayout = myDialog.getWindow().findViewById(R.id.Group_subit_layout);//个人信息页面提交按钮区域
                        LinearLayout cancelLayout = myDialog.getWindow().findViewById(R.id.Group_cancel_layout);//个人信息页面取消按钮区域

                        LinearLayout phoneLayout = myDialog.getWindow().findViewById(R.id.Group_phone_layout);
                        LinearLayout userinfoLayout = myDialog.getWindow().findViewById(R.id.Group_userinfo_layout);

                        // The shared dialog layout has both a phone-entry section and an info
                        // section; this flow shows only the info section.
                        phoneLayout.setVisibility(View.GONE);
                        userinfoLayout.setVisibility(View.VISIBLE);

                        Name_txt.setText(result.getData().getUsername() + "(" + result.getData().getZone() + ")");
                        addressTxt.setText(getResources().getString(R.string.pickup_location) + result.getData().getAddress());
                        groupBtn.setText(getResources().getString(R.string.ok));
                        //提交
                        submitLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Name_txt.getText().length() != 0) {
                                    // The dialog is closed before the bind request starts, so
                                    // BindHeadman's progress dialog replaces it on screen.
                                    myDialog.dismiss();//关闭对话框
                                    //提交绑定团长信息
                                    BindHeadman(Phone);
                                }
                            }
                        });

                        //取消
                        cancelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();//关闭对话框
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                PopMessageUtil.Log(error.getMsg());
            }
        });
    }

    //绑定自提点信息
    private void BindHeadman(String phone) {
        // Binds the current user to the group leader identified by the phone number.
        AppRequest request = new AppRequest(HeadmanBean.class);
        request.setUrl("user.setGroupbuyRef");
        request.setParams("headman_phone", phone);
        showProgressDialog();
        request.execute(new ResponseListener<HeadmanBean>() {
            @Override
            public void onSuccess(HeadmanBean bean) {
                PopMessageUtil.Log(bean.toString());
                dismissProgressDialog();
                // Success is decided by the response code matching Constants.RES_CODE_SUCCESS, not
                // by the request completing; other codes show the server's message.
                if (bean.getCode().compareTo(Constants.RES_CODE_SUCCESS) == 0) {
                    //跳转至等待页面，并提示加入团长成功
                    SwitchUtil.switchActivity(getActivity(), UploadingDialog.class)
                            .addBoolean("STATUS", true)
                            .addString("RESULT", getResources().getString(R.string.join_success))
                            .switchTo();

                    // Runs after the success screen is launched, passing the host activity to
                    // AutoLoginHelper.autoLoginforUidToken.
                    AutoLoginHelper.autoLoginforUidToken(getActivity());
                } else {
                    ToastUtil.showToastOfShort(bean.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    /**
     * Fetches the inviter's details for the scanned code; on success the confirmation dialog is
     * built from the returned data.
     */
    private void Pop_Invite_Team(final String invite_code) {
        AppRequest request = new AppRequest(InviteTeamBean.class);
        request.setUrl("invite.inviter");
        request.setParams("code", invite_code);
        showProgressDialog();
        request.execute(new ResponseListener<InviteTeamBean>() {
            @Override
            public void onSuccess(final InviteTeamBean result) {
                PopMessageUtil.Log(result.toString());
                dismissProgressDialog();
                if (result.getCode().compareTo(Constants.RES_CODE_SUCCESS) == 0) {
                    // Posting to a Handler defers building the dialog until the current callback
                    // has returned, on the thread that created the Handler.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            PopInviteDialog(result.getData(), invite_code);
                        }
                    });
                } else {
                    ToastUtil.showToastOfShort("\u8bf7\u6c42\u63a5\u53e3\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort("\u8bf7\u6c42\u670d\u52a1\u5668\u5931\u8d25");
            }
        });
    }

    public void PopInviteDialog(final InviteTeamDataBean bean, final String invite_code) {
        final AlertDialog myDialog = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
        Window window = myDialog.getWindow();
        //允许对话框弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 100;
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);//设置点击对话框外部是否销毁
        myDialog.getWindow().setContentView(R.layout.dialog_invite);
        //允许对话框弹出软键盘
        myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final SimpleDraweeView inviteAvatar = (SimpleDraweeView) myDialog.getWindow().findViewById(R.id.invite_avatar);
        final TextView inviteName = (TextView) myDialog.getWindow().findViewById(R.id.invite_name);
        TextView invitePeople = (TextView) myDialog.getWindow().findViewById(R.id.invite_people);
        Button button = (Button) myDialog.getWindow().findViewById(R.id.invite_btn);
        ImageView inviteBack = (ImageView) myDialog.getWindow().findViewById(R.id.invite_back);

        // Fills the dialog with the inviter's avatar and nickname, followed by a localized team
        // label.
        inviteAvatar.setImageURI(bean.getUser_img());
        inviteName.setText(bean.getNickname() + "(" + getResources().getString(R.string.promoto_team) + ")");
        // The member total is the sum of the two counts parsed from strings, e.g. cc_count "3" and
        // c_count "5" show "(8" followed by a fixed suffix.
        invitePeople.setText("(" + (Integer.parseInt(bean.getCc_count()) + Integer.parseInt(bean.getC_count())) + "\u4eba)");
        // Compares the inviter's uid with the current user's uid as strings; scanning one's own
        // code disables the join button.
        if (bean.getUid().compareTo(String.valueOf(App.getInstance().getUid())) == 0) {
            button.setText(getResources().getString(R.string.no_mine));
            button.setEnabled(false);
            button.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_pressed_color));
        } else {
            // A user who already has an inviter also gets a disabled button; otherwise the button
            // stays enabled with its layout text.
            if (bean.getInvited_by() != null) {
                button.setText(getResources().getString(R.string.you_are_invited));
                button.setEnabled(false);
                button.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_pressed_color));
            }
        }
        // A disabled button delivers no clicks, so only an enabled one closes the dialog and sends
        // the join request.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                JoinInviteTeam(invite_code);
            }
        });
        inviteBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Joins the inviter's team using the invite code; success is judged by the response code, as
     * in BindHeadman.
     */
    private void JoinInviteTeam(String inviteCode) {
        AppRequest request = new AppRequest(PublicBean.class);
        request.setUrl("my.invited");
        request.setParams("code", inviteCode);
        showProgressDialog();
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                PopMessageUtil.Log(result.toString());
                dismissProgressDialog();
                // On success, shows the result screen and then calls the same auto-login helper as
                // BindHeadman; any other code shows a fixed message.
                if (result.getCode().compareTo(Constants.RES_CODE_SUCCESS) == 0) {
                    SwitchUtil.switchActivity(getActivity(), UploadingDialog.class)
                            .addBoolean("STATUS", true)
                            .addString("RESULT", getResources().getString(R.string.join_success))
                            .switchTo();

                    AutoLoginHelper.autoLoginforUidToken(getActivity());
                } else {
                    ToastUtil.showToastOfShort("\u8bf7\u6c42\u63a5\u53e3\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort("\u8bf7\u6c42\u670d\u52a1\u5668\u5931\u8d25");
            }
        });
    }

    @Override
    public void updateUI() {
        setUserInfo();
    }

    /**
     * Runs on the main thread whatever thread posts the event; the posted bean is ignored and the
     * counts are re-read from UnReadCountHelper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnReadCountDataBean bean) {
        updateLabel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
