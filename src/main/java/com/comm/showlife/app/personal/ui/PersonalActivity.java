/*
 * Shows the signed-in user's avatar, nickname, phone and group-leader link, and lets the user
 * change each one or join or leave a leader's group. The labels are filled from App's cached user
 * info in updateUI, which onResume calls, so changes made in the modify screens show up on return.
 * A picked avatar comes back through onActivityResult and goes to PersonalPresenter for upload.
 * Joining uses a two-stage dialog that first looks up a leader by phone and then binds; leaving
 * asks for confirmation first, and both paths show a result screen and re-run auto login on a
 * success code.
 */
package com.comm.showlife.app.personal.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.login.util.AutoLoginHelper;
import com.comm.showlife.app.personal.impl.PersonalImpl;
import com.comm.showlife.app.personal.presenter.PersonalPresenter;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.HeaderInfoBean;
import com.comm.showlife.bean.HeadmanBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.bean.UserDataBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.utils.UploadingDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves both as the click handler for every row and as the PersonalImpl view that
 * PersonalPresenter calls back into.
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener, PersonalImpl {

    private SimpleDraweeView avatar;
    private TextView nick;
    private TextView info;
    private TextView headman;
    /**
     * Created in onCreate with this activity as its view, and used here only to upload the chosen
     * avatar file.
     */
    private PersonalPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        toolbar.setTitle(R.string.personal_info);

        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        nick = (TextView) findViewById(R.id.nick);
        info = (TextView) findViewById(R.id.info);
        headman = (TextView) findViewById(R.id.headman);

        // The avatar row opens the photo picker, while the avatar image has its own listener that
        // opens a full-size preview.
        findViewById(R.id.avatar_rl).setOnClickListener(this);
        findViewById(R.id.nick_rl).setOnClickListener(this);
        findViewById(R.id.info_rl).setOnClickListener(this);
        findViewById(R.id.headman_rl).setOnClickListener(this);
        avatar.setOnClickListener(this);

        presenter = new PersonalPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent is ignored, and only the photo picker's request
        // code is handled.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == PhotoPickConfig.PICK_REQUEST_CODE) {
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra(PhotoPickConfig.EXTRA_STRING_ARRAYLIST);
                data.getBooleanExtra(PhotoPickConfig.EXTRA_ORIGINAL_PICTURE, false);
                if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
                    DLog.i(TAG, "selected photos = " + selectedPhotos.toString());
                    // onClick asks for single-pick mode, so only the first path is read, and it is
                    // uploaded only if the file exists on disk.
                    File file = new File(selectedPhotos.get(0));
                    if (file.exists()) {
                        presenter.uploadImage(file);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every row does nothing for a logged-out user, so the logged-out placeholder from
        // updateUI never leads to a picker or a dialog.
        if (!App.isLogined()) {return;}
        switch (v.getId()) {
            case R.id.avatar:
                // The preview opens only when a cached image URL exists; without one the tap has
                // no effect.
                if (App.getInstance().getUserInfo() != null &&
                        App.getInstance().getUserInfo().getUser_img() != null) {
                    new PhotoPagerConfig.Builder(this)
                            .addSingleBigImageUrl(App.getInstance().getUserInfo().getUser_img())
                            .build();
                }
                break;
            case R.id.avatar_rl:
                // The picker allows a single photo with clipping and a camera entry, and its
                // result returns to onActivityResult under PICK_REQUEST_CODE.
                new PhotoPickConfig.Builder(this)
                        .pickMode(PhotoPickConfig.MODE_SINGLE_PICK)
                        .clipPhoto(true)
                        .showCamera(true)
                        .build();
                break;

            case R.id.headman_rl:
                // The choice between join and leave is read from the label text. This relies on
                // updateUI writing exactly the not_joined string when no leader is set. Any other
                // text, including a leader name, leads to the leave prompt.
                if (headman.getText().toString().compareTo(getResources().getString(R.string.not_joined)) == 0){
                    TopSearchGroup();
                }else {
                    UnBindGroup();
                }
                break;

            case R.id.info_rl:
                startActivity(new Intent(this, ModifyPhoneActivity.class));
                break;
            case R.id.nick_rl:
                startActivity(new Intent(this, ModifyNickActivity.class));
                break;
        }
    }

    @Override
    public void updateUI() {
        // With no cached user, only the avatar and nickname are reset. The phone and leader labels
        // keep whatever they last showed.
        if (App.getInstance().getUserInfo() != null) {
            UserDataBean bean = App.getInstance().getUserInfo();
            if (bean.getUser_img() != null){
                avatar.setImageURI(Uri.parse(bean.getUser_img()));
            }
            nick.setText(bean.getNickname());
            info.setText(bean.getPhone());
            // A leader object with a null username counts as not joined, the same as having no
            // leader object. For example, the username "u1" is shown as "u1" followed by the fixed
            // suffix.
            if (bean.getHeadman() != null) {
                if (bean.getHeadman().getUsername() != null) {
                    headman.setText(bean.getHeadman().getUsername() + "团");
                }else {
                    headman.setText(R.string.not_joined);
                }
            }else {
                headman.setText(R.string.not_joined);
            }
        } else {
            Uri uri = Uri.parse("res:///" + R.mipmap.touxiang);
            avatar.setImageURI(uri);
            nick.setText(R.string.unlogined);
        }
    }

    private void TopSearchGroup(){
        // The content view is set only after show(), because an AlertDialog installs its own
        // layout when it is first shown, and that layout would replace content set earlier.
        final AlertDialog myDialog = new AlertDialog.Builder(this, R.style.dialog).create();
        Window window = myDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the phone EditText in the custom content bring up
        // the soft keyboard. It is cleared again after the content is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 100;// 新位置Y坐标
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.getWindow().setContentView(R.layout.dialog_search_group);
        myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


        final EditText phone_txt = (EditText) myDialog.getWindow().findViewById(R.id.Group_phone_etxt);
        final TextView Name_txt = (TextView) myDialog.getWindow().findViewById(R.id.Group_Name_txt);
        final TextView address_txt = (TextView) myDialog.getWindow().findViewById(R.id.Group_address_txt);
        final TextView Group_btn = (TextView) myDialog.getWindow().findViewById(R.id.Group_btn);
        final TextView find_info = (TextView) myDialog.getWindow().findViewById(R.id.Group_find_info);
        final LinearLayout submit_layout = (LinearLayout) myDialog.getWindow().findViewById(R.id.Group_subit_layout);
        final LinearLayout cancel_layout = (LinearLayout) myDialog.getWindow().findViewById(R.id.Group_cancel_layout);
        final LinearLayout phone_layout = (LinearLayout) myDialog.getWindow().findViewById(R.id.Group_phone_layout);
        final LinearLayout userinfo_layout = (LinearLayout) myDialog.getWindow().findViewById(R.id.Group_userinfo_layout);
        phone_txt.setFocusableInTouchMode(true);
        phone_txt.requestFocus();
        // The keyboard request waits 100 ms on the main looper, so the dialog window is up and
        // phone_txt holds focus when showSoftInput runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable(){
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)phone_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(phone_txt, 0);
            }
        }, 100);

        // Submit works in two stages, keyed on Name_txt. While it is empty, a tap looks up the
        // entered phone. Once a lookup has filled it, the next tap closes the dialog and binds
        // using the same phone text.
        submit_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(Name_txt.getText().length()!=0){
                    myDialog.dismiss();
                    BindHeadman(phone_txt.getText().toString());
                }else {
                    // An empty phone field makes the tap do nothing, and no request is sent.
                    if (phone_txt.getText().length() != 0){
                        AppRequest appRequest = new AppRequest(HeaderInfoBean.class);
                        showProgressDialog(appRequest);
                        appRequest.setUrl("groupbuy.getHeadmanInfoByPhone");
                        appRequest.setParams("phone", phone_txt.getText().toString());
                        appRequest.execute(new ResponseListener<HeaderInfoBean>() {
                            @Override
                            public void onSuccess(HeaderInfoBean response) {
                                dismissProgressDialog();
                                PopMessageUtil.Log(response.getMsg());
                                // A null state shows the no_header message. State "0" shows the
                                // leader's username followed by the header_nojoin text. Any other
                                // state hides the phone row, shows the leader details and relabels
                                // the button, which arms the bind stage.
                                if (response.getData().getState() == null){
                                    find_info.setText(getResources().getString(R.string.no_header));
                                }else if (response.getData().getState().compareTo("0") == 0){
                                    find_info.setText(response.getData().getUsername() + getResources().getString(R.string.header_nojoin));
                                }else {
                                    phone_layout.setVisibility(View.GONE);
                                    userinfo_layout.setVisibility(View.VISIBLE);
                                    // For example, username "u1" and zone "z2" give "u1(z2)", and
                                    // this non-empty text is what makes the next submit tap bind.
                                    Name_txt.setText(response.getData().getUsername() + "(" + response.getData().getZone() + ")");
                                    address_txt.setText(getResources().getString(R.string.pickup_location) + response.getData().getAddress());
                                    Group_btn.setText(getResources().getString(R.string.ok));
                                }
                            }

                            @Override
                            public void onFailure(ErrorBean e) {
                                // On failure the dialog stays open with the phone still editable,
                                // so the user can search again.
                                dismissProgressDialog();
                                PopMessageUtil.Log(e.getMsg());
                            }
                        });
                    }

                }
            }
        });
        cancel_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Sends the leader's phone to user.setGroupbuyRef. On a success code it opens UploadingDialog
     * with STATUS true and the join_success text, then calls autoLoginforUidToken. Any other code,
     * or a failed request, shows the server message as a short toast.
     */
    private void BindHeadman(String phone){
        AppRequest request = new AppRequest(HeadmanBean.class);
        request.setUrl("user.setGroupbuyRef");
        request.setParams("headman_phone", phone);
        showProgressDialog();
        request.execute(new ResponseListener<HeadmanBean>() {
            @Override
            public void onSuccess(HeadmanBean response) {

                PopMessageUtil.Log(response.toString());
                dismissProgressDialog();
                // compareTo returning 0 means the code string equals RES_CODE_SUCCESS. getCode is
                // dereferenced directly, so a response without a code would throw here.
                if (response.getCode().compareTo(Constants.RES_CODE_SUCCESS) == 0) {
                    SwitchUtil.switchActivity(PersonalActivity.this, UploadingDialog.class)
                            .addBoolean("STATUS", true)
                            .addString("RESULT", getResources().getString(R.string.join_success))
                            .switchTo();
                    // The leader label is not changed here. It updates only when onResume runs
                    // updateUI again, using whatever user info App holds by then.
                    AutoLoginHelper.autoLoginforUidToken(PersonalActivity.this);
                } else {
                    ToastUtil.showToastOfShort(response.getMsg());
                }
            }
            @Override
            public void onFailure(ErrorBean e) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(e.getMsg());

            }
        });
    }

    /**
     * Asks for confirmation, naming the current label text in the message. Only the positive
     * button sends user.clearGroupbuyRef, which takes no parameters. The result handling mirrors
     * BindHeadman but uses the finished message.
     */
    private void  UnBindGroup(){
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.leave_group))
                .setMessage(getResources().getString(R.string.leave_headman_group, headman.getText().toString()))
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppRequest request = new AppRequest(PublicBean.class);
                        request.setUrl("user.clearGroupbuyRef");
                        showProgressDialog();
                        request.execute(new ResponseListener<PublicBean>() {
                            @Override
                            public void onSuccess(PublicBean response) {

                                PopMessageUtil.Log(response.toString());
                                dismissProgressDialog();
                                if (response.getCode().compareTo(Constants.RES_CODE_SUCCESS) == 0) {
                                    SwitchUtil.switchActivity(PersonalActivity.this, UploadingDialog.class)
                                            .addBoolean("STATUS", true)
                                            .addString("RESULT", getResources().getString(R.string.finished))
                                            .switchTo();
                                    AutoLoginHelper.autoLoginforUidToken(PersonalActivity.this);
                                } else {
                                    ToastUtil.showToastOfShort(response.getMsg());
                                }
                            }
                            @Override
                            public void onFailure(ErrorBean e) {
                                dismissProgressDialog();
                                ToastUtil.showToastOfShort(e.getMsg());

                            }
                        });
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // The negative button only closes the dialog, and no request is sent.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create().show();
    }

}
