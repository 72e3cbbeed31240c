/*
 * Gates actions on login state. checkLogin(String) inspects a server status code: on either of two
 * expiry codes it clears the controller's session, opens the login screen in a new task and posts
 * UserUnLoginBean, returning false, while any other code returns true. checkLogin(Context) and
 * checkLoginCart show a prompt when nobody is logged in and offer the login screen. They return
 * false at once without waiting for the user's answer, and the cart variant also posts
 * HomeViewPageBean(0) whenever its dialog closes.
 */
package com.comm.showlife.app.login.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.bean.HomeViewPageBean;
import com.comm.showlife.bean.UserUnLoginBean;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class CheckLoginStateHelper {
    public static boolean checkLogin(String status) {
        boolean sessionValid;
        // equals is called on status, so a null status throws NullPointerException.
        if (status.equals(Constants.RES_CODE_306) || status.equals(Constants.RES_CODE_308)) {
            // The expiry toast is only for a user still marked as logged in, and it is checked
            // before reset() runs below.
            if (App.isLogined()) {
                ToastUtil.showToastOfLong(R.string.login_expired);
            }
            App.getAppController().reset();
            Intent intent = new Intent(App.getAppContext(), LoginActivity.class);
            // The login screen is started from the application context, not an activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK for that.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getAppContext().startActivity(intent);
            EventBus.getDefault().post(new UserUnLoginBean());
            sessionValid = false;
        } else {
            sessionValid = true;
        }
        return sessionValid;
    }


    public static boolean checkLogin(final Context context) {
        boolean isLogin;
        if (!App.isLogined()) {
            isLogin = false;
            // The dialog is shown without blocking, so the false result means "not logged in now",
            // whatever the user then picks.
            new AlertDialog.Builder(context)
                    .setMessage(R.string.login_please)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }).show();
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    /**
     * 给购物车的判断登录，对话框关闭时切回首页
     *
     * @param context
     * @return
     */
    public static boolean checkLoginCart(final Context context) {
        boolean isLogin;
        if (!App.isLogined()) {
            isLogin = false;
            new AlertDialog.Builder(context)
                    .setMessage(R.string.login_please)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            EventBus.getDefault().post(new HomeViewPageBean(0));
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }).show();

        } else {
            isLogin = true;
        }
        return isLogin;
    }
}
