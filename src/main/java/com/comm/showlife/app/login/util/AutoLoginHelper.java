/*
 * Restarts a session from stored values: autoLogin reruns a password login when phone number,
 * password and token are all stored, and autoLoginforUidToken reruns a token login with the stored
 * uid and token, each through a new LoginPresenter on the given activity.
 */
package com.comm.showlife.app.login.util;

import android.app.Activity;

import com.comm.showlife.App;
import com.comm.showlife.app.login.presenter.LoginPresenter;

public class AutoLoginHelper {
    public static void autoLogin(Activity activity) {
        String phoneNumber = App.getAppController().getModel().getPhoneNumber();
        String password = App.getAppController().getModel().getPassword();
        String token = App.getAppController().getToken();
        if (phoneNumber != null && password != null && token != null) {
            LoginPresenter presenter = new LoginPresenter(activity);
            presenter.loginByPsd(false, phoneNumber, password);
        }
    }


    public static void autoLoginforUidToken(Activity activity) {
        // The concatenation always yields a non-null string, so the token is what decides whether
        // the token login runs.
        String uid = App.getAppController().getModel().getUid() + "";
        String token = App.getAppController().getToken();
        if (uid != null && token != null) {
            LoginPresenter presenter = new LoginPresenter(activity);
            presenter.loginByToken(uid, token);
        }
    }
}
