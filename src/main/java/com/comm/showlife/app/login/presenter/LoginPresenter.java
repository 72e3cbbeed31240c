/*
 * Logs a user in by password, SMS code or stored uid and token. Each path builds an AppRequest and
 * executes it with two listeners: the typed one checks the result code and, on success, runs
 * LoginSuccessDelUtil, closes a LoginActivity and adds the push tag once; the JSON one gives the
 * raw response to the app model as user info. The password and SMS paths validate input first and
 * can run with a progress dialog or silently.
 */
package com.comm.showlife.app.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.comm.showlife.App;
import com.comm.showlife.Jpush.TagAliasOperatorHelper;
import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.app.login.util.LoginSuccessDelUtil;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.UserBean;
import com.comm.showlife.db.SPrUtil;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseJsonListener;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.Device;
import com.comm.showlife.utils.ToastUtil;

public class LoginPresenter extends BasePresenter {

    public LoginPresenter(Context context) {
        super(context);
    }

    /**
     * 密码登录
     * @param phone
     * @param passWord
     */
    public void loginByPsd(final String phone, final String passWord) {
        // Defaults to the dialog mode, where progress and errors are shown.
        loginByPsd(true,phone,passWord);
    }
    /**
     * With isShowDialog false the login runs silently: no dialog, and errors are not toasted.
     */
    public void loginByPsd(final boolean isShowDialog,final String phone, final String passWord) {
        // The phone must be non-empty and at least 8 characters; for example "1234567" is rejected
        // with a toast and no request is sent.
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            ToastUtil.showToastOfShort(R.string.phoneNum_less);
            return;
        }
        // Passwords shorter than 6 characters stop here with a toast.
        if (passWord.length() < 6) {
            ToastUtil.showToastOfShort(R.string.password_less);
            return;
        }
        // The app's version code is sent with the login parameters.
        int version = Device.getVersionCode(activity);

        AppRequest<UserBean> request = new AppRequest<>(UserBean.class);
        // In dialog mode the request is handed to showProgressDialog; otherwise it is only
        // registered through addCancel.
        if (isShowDialog) {
            showProgressDialog(request);
        }else{
            addCancel(request);
        }
        request.setNeedAuthenticate(false);
        request.setParams("phone", phone);
        request.setParams("password", passWord);
        request.setParams("login_source", "2");
        request.setParams("version", version);
        request.setUrl(API.LOGIN);
        request.execute(new ResponseListener<UserBean>() {
            @Override
            public void onSuccess(UserBean bean) {
                if (isShowDialog) {
                    dismissProgressDialog();
                }
                // Only a code equal to RES_CODE_SUCCESS counts as a login; any other code is
                // treated as a rejection carrying a message.
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)){
                    LoginSuccessDelUtil.loginSuccessDel(phone,passWord,bean.getData());
                    // The activity is finished only when the presenter runs inside LoginActivity;
                    // other hosts stay open.
                    if (activity instanceof LoginActivity){
                        activity.finish();
                    }
                    // The push tag is added only while the stored addTag flag is false.
                    boolean isAdd = SPrUtil.getInstance(activity).loadBoolean(Constants.DATA_KEY_addTag);
                    if (!isAdd){
                        TagAliasOperatorHelper.getInstance().handleActionaddTag(activity, 2,"ccsmopen");
                    }
                }else {
                    // Rejections are toasted only in dialog mode, so a silent login fails without
                    // notice.
                    if (isShowDialog) {
                        ToastUtil.showToastOfShort(bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                // In silent mode no dialog was shown, so a failure neither dismisses one nor shows
                // a toast.
                if (isShowDialog) {
                    dismissProgressDialog();
                    ToastUtil.showToastOfShort(bean.getMsg());
                }
            }
        }, new ResponseJsonListener() {
            @Override
            public void responseJson(String json) {
                // The raw JSON is stored as user info by the app model, separately from the typed
                // bean above.
                App.getAppController().getModel().setUserInfo(json);
            }

            @Override
            public void onFailure(ErrorBean bean) {

            }
        });
    }

    /**
     * 通过Token登录
     * @param uid
     * @param token
     */
    public void loginByToken(String uid, String token) {
        // No input check and no dialog here; the request is always registered through addCancel.
        AppRequest<UserBean> request = new AppRequest<>(UserBean.class);
        addCancel(request);
        request.setNeedAuthenticate(false);
        request.setParams("uid",uid);
        request.setParams("token",token);
        request.setUrl("my.userInfo");
        request.execute(new ResponseListener<UserBean>() {
            @Override
            public void onSuccess(UserBean bean) {
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)){
                    // The phone number comes from the app model's stored value, since this path
                    // takes no phone parameter.
                    LoginSuccessDelUtil.loginSuccessDelForToken(App.getAppController().getModel().getPhoneNumber(), bean.getData());
                    if (activity instanceof LoginActivity){
                        activity.finish();
                    }
                    boolean isAdd = SPrUtil.getInstance(activity).loadBoolean(Constants.DATA_KEY_addTag);
                    if (!isAdd){
                        TagAliasOperatorHelper.getInstance().handleActionaddTag(activity, 2,"ccsmopen");
                    }
                }else {
                    // Unlike the silent password and SMS logins, both rejection and failure are
                    // always toasted here.
                    ToastUtil.showToastOfShort(bean.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        }, new ResponseJsonListener() {
            @Override
            public void responseJson(String json) {
                App.getAppController().getModel().setUserInfo(json);
            }

            @Override
            public void onFailure(ErrorBean bean) {

            }
        });
    }

    /**
     * 短信登录
     */
    public void loginBySms(final String defaultArea, final String phone, final String verifyCode, final String taskId) {
        // Defaults to the dialog mode.
        loginBySms(defaultArea,true,phone,verifyCode,taskId);
    }

    public void loginBySms(final String defaultArea,final boolean isShowDialog,final String phone, final String verifyCode, final String taskId){
        // The phone must be non-empty and at least 8 characters.
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            ToastUtil.showToastOfShort(R.string.phoneNum_less);
            return;
        }
        // The verification code must be non-empty and at least 4 characters, for example "123" is
        // rejected.
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 4) {
            ToastUtil.showToastOfShort(R.string.verifyCode_less);
            return;
        }

        AppRequest<UserBean> request = new AppRequest<>(UserBean.class);
        if (isShowDialog) {
            showProgressDialog(request);
        }else{
            addCancel(request);
        }
        request.setNeedAuthenticate(false);
        request.setParams("phone", phone);
        request.setParams("code", verifyCode);
        // taskId and the area code go to the same LOGIN endpoint as the password login, and no
        // version is sent.
        request.setParams("task_id", taskId);
        request.setParams("area_code", defaultArea);
        request.setParams("login_source", "2");
        request.setUrl(API.LOGIN);
        request.execute(new ResponseListener<UserBean>() {
            @Override
            public void onSuccess(UserBean bean) {
                if (isShowDialog) {
                    dismissProgressDialog();
                }
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)){
                    // An empty string is passed as the password since this login uses a code.
                    LoginSuccessDelUtil.loginSuccessDel(phone,"",bean.getData());
                    if (activity instanceof LoginActivity){
                        activity.finish();
                    }
                    boolean isAdd = SPrUtil.getInstance(activity).loadBoolean(Constants.DATA_KEY_addTag);
                    if (!isAdd){
                        TagAliasOperatorHelper.getInstance().handleActionaddTag(activity, 2,"ccsmopen");
                    }
                }else {
                    if (isShowDialog) {
                        ToastUtil.showToastOfShort(bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                if (isShowDialog) {
                    dismissProgressDialog();
                    ToastUtil.showToastOfShort(bean.getMsg());
                }
            }
        }, new ResponseJsonListener() {
            @Override
            public void responseJson(String json) {
                App.getAppController().getModel().setUserInfo(json);
            }

            @Override
            public void onFailure(ErrorBean bean) {

            }
        });
    }
}
