/*
 * Drives the personal-profile screen's server calls: uploading an avatar, changing the nickname,
 * binding a phone number and logging out. Each public method builds a request for a named
 * endpoint, shows a progress dialog given that request, and dismisses it in both callbacks. On a
 * success code the in-memory user info held by App is changed first, then updateBeanToJson writes
 * it into the model as JSON, and the screen is either refreshed through impl or the activity is
 * finished. Any other code, or a failure, shows the server message as a short toast.
 */
package com.comm.showlife.app.personal.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.personal.impl.PersonalImpl;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.bean.UploadImageBean;
import com.comm.showlife.bean.UserBean;
import com.comm.showlife.bean.UserUnLoginBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.net.UploadRequest;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class PersonalPresenter extends BasePresenter {

    /**
     * View callback used only by uploadImage and loginOut; modifyNick and modifyPhone finish the
     * activity instead and never touch it.
     */
    private PersonalImpl impl;

    public PersonalPresenter(Context context) {
        super(context);
        // A context that is not a PersonalImpl makes the cast throw; the exception is ignored and
        // impl stays null.
        try {
            impl = (PersonalImpl) context;
        } catch (Exception e) {
        }
    }

    public PersonalPresenter(Context context, Fragment fragment) {
        super(context);
        try {
            // Here the fragment, not the context, supplies the callbacks; a failed cast is printed
            // and impl stays null.
            impl = (PersonalImpl) fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上传图片
    public void uploadImage(File file) {

        // UploadRequest sends the image as a file part under the key user_img, next to the type
        // field, to the same endpoint that modifyNick uses.
        final UploadRequest<UploadImageBean> request = new UploadRequest<>(UploadImageBean.class);

        showProgressDialog(request);

        request.setParams("type", "user_img");
        request.setFileParams("user_img", file);
        request.setUrl("my.modifyUserInfo");
        request.execute(new ResponseListener<UploadImageBean>() {
            @Override
            public void onSuccess(UploadImageBean response) {
                dismissProgressDialog();
                if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // The server returns the stored image value, which is copied into the
                    // in-memory user before updateBeanToJson reads it; swapping the two steps
                    // would persist the old image.
                    App.getInstance().getUserInfo()
                            .setUser_img(response.getData().getUser_img());

                    updateBeanToJson();

                    impl.updateUI();

                } else {
                    ToastUtil.showToastOfShort(response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    // 修改昵称
    public void modifyNick(final String nick) {
        final AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);

        showProgressDialog(request);

        request.setParams("type", "nickname");
        request.setParams("nickname", nick);
        request.setUrl("my.modifyUserInfo");
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean response) {
                dismissProgressDialog();
                if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // The nickname comes from the captured argument, not from the response, and is
                    // stored only after the server accepts it.
                    App.getInstance().getUserInfo().setNickname(nick);

                    updateBeanToJson();

                    activity.finish();
                } else {
                    ToastUtil.showToastOfShort(response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    // 绑定手机号
    public void modifyPhone(final String phone, String verifyCode, String taskId ) {

        // The phone must be non-empty and at least 8 characters; a 7-character entry is rejected
        // with a toast before any request is built.
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            ToastUtil.showToastOfShort(R.string.phoneNum_less);
            return;
        }

        // The verification code needs at least 4 characters.
        if (verifyCode.length() < 4) {
            ToastUtil.showToastOfShort(R.string.verifyCode_less);
            return;
        }

        // A null task id ends the call with no toast and no request.
        if (taskId  == null) {
            return;
        }


        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);

        showProgressDialog(request);

        request.setUrl("my.editPhone");
        request.setParams("phone", phone);
        request.setParams("code", verifyCode);
        request.setParams("task_id", taskId);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean response) {
                dismissProgressDialog();
                if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // Both the in-memory user and the app model's phone number are set, so later
                    // reads from either agree.
                    App.getInstance().getUserInfo().setPhone(phone);
                    App.getAppController().getModel().setPhoneNumber(phone);

                    updateBeanToJson();

                    activity.finish();

                } else {
                    ToastUtil.showToastOfShort(response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    // 退出登录
    public void loginOut() {

        final AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);

        showProgressDialog(request);

        request.setUrl("user.loginOut");
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean response) {
                dismissProgressDialog();
                if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // The reset happens before the event is posted, so UserUnLoginBean subscribers
                    // are notified after it, and updateUI runs last.
                    App.getAppController().reset();

                    EventBus.getDefault().post(new UserUnLoginBean());

                    impl.updateUI();

                } else {
                    ToastUtil.showToastOfShort(response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    // 用当前用户信息更新bean对象，转成json后保存到model里
    private void updateBeanToJson() {
        // Parses the stored JSON, or starts from a new UserBean when nothing is stored, replaces
        // only its data part with the in-memory user and writes it back, so the stored wrapper's
        // other fields are kept.
        Gson gson = new Gson();
        String userGsonStr = App.getAppController().getModel().getUserInfo();
        UserBean userBean;
        if (userGsonStr != null) {
            userBean = gson.fromJson(userGsonStr, UserBean.class);
        } else {
            userBean = new UserBean();
        }

        userBean.setData(App.getInstance().getUserInfo());
        String json = gson.toJson(userBean);
        App.getAppController().getModel().setUserInfo(json);
    }

}
