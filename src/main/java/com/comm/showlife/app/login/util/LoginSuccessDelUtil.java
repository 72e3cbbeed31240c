/*
 * Records a successful login in the app controller: a non-null phone number and password are
 * stored on the model, the user info is saved and the logged-in flag is set. The full variant also
 * copies the bean's token and uid; the token variant does not.
 */
package com.comm.showlife.app.login.util;

import com.comm.showlife.App;
import com.comm.showlife.bean.UserDataBean;

public class LoginSuccessDelUtil {
    public static void loginSuccessDel(UserDataBean bean) {
        // Passing nulls leaves the stored phone number and password as they were.
        loginSuccessDel(null, null, bean);
    }

    public static void loginSuccessDelForToken(String phoneNumber, UserDataBean bean) {
        if (phoneNumber != null) {
            App.getAppController().getModel().setPhoneNumber(phoneNumber);
        }
        App.getAppController().setUserInfo(bean);
        App.getAppController().setLogined(true);
    }

    public static void loginSuccessDel(String phoneNumber, String password, UserDataBean bean) {

        if (phoneNumber != null)
            App.getAppController().getModel().setPhoneNumber(phoneNumber);
        if (password != null)
            App.getAppController().getModel().setPassword(password);
        App.getAppController().setUserInfo(bean);

        App.getAppController().setToken(bean.getToken());
        App.getAppController().setUid(bean.getUid());
        App.getAppController().setLogined(true);
    }
}
