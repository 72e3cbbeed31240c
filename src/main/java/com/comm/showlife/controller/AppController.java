/*
 * Keeps the app's login state in memory and mirrors it to AppModel, which does the persistent
 * storage. Token, uid and user info are loaded lazily from the model on first read and cached in
 * fields, while setters write both the field and the model. The isLogined flag is set as a side
 * effect of getUserInfo and setToken. init must run first, since the token, uid, user-info and
 * reset paths dereference model.
 */
package com.comm.showlife.controller;

import android.content.Context;

import com.awen.photo.Awen;
import com.comm.showlife.R;
import com.comm.showlife.app.home.presenter.UnReadCountHelper;
import com.comm.showlife.bean.UserBean;
import com.comm.showlife.bean.UserDataBean;
import com.comm.showlife.model.AppModel;
import com.comm.showlife.utils.LanguageSwitchUtil;
import com.google.gson.Gson;

/**
 * A controller for app status
 */
public class AppController {
    private UserDataBean userInfo;
    private long uid = -1;
    private AppModel model;
    private String token;
    private boolean isLogined;

    public AppModel getModel() {
        return model;
    }

    /**
     * You must call this method first before using the controller methods.
     *
     * @param context application's context
     */
    public void init(Context context) {
        if (model == null) {
            model = new AppModel(context);
        }
        // Reading user info here also sets isLogined from whatever the model has stored.
        getUserInfo();
        LanguageSwitchUtil.getInstance().switchLanguage();


        Awen.init(context, R.color.white, true);
        AppOptions options = AppOptions.getInstance();
        options.setOnlineMode(false);
        options.setDebugMode(true);
    }


    public String getToken() {
        // A null token is not cached, so each call asks the model again until a value is set.
        if (token == null) {
            token = model.getToken();
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        model.setToken(token);
        setLogined(true);
    }

    public long getUid() {
        // -1 marks the uid as not yet loaded; if the model also yields -1 it is read again on
        // every call.
        if (uid == -1) {
            uid = model.getUid();
        }
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
        model.setUid(uid);
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean logined) {
        isLogined = logined;
    }

    public UserDataBean getUserInfo() {
        if (userInfo == null) {
            String userBean = model.getUserInfo();
            if (userBean != null) {
                userInfo = new Gson().fromJson(userBean, UserBean.class).getData();
                // When the stored JSON parses but carries no data, isLogined is left as it was.
                if (userInfo !=null) {
                    setLogined(true);
                }
            } else {
                setLogined(false);
            }
        } else {
            setLogined(true);
        }
        return userInfo;
    }

    public void setUserInfo(UserDataBean userInfo) {
        this.userInfo = userInfo;
    }

    //退出登录
    public void reset() {
        model.setUserInfo(null);
        setUserInfo(null);
        // setToken(null) sets isLogined to true, so the explicit false below must stay after it.
        setToken(null);
        setUid(-1);
        isLogined = false;
        UnReadCountHelper.getInstance().resetLabel();
    }

}
