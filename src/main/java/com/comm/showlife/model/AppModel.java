package com.comm.showlife.model;

import android.content.Context;

import com.comm.showlife.db.SPrUtil;

/**
 * app 缓存用户数据
 */
public class AppModel {

    protected SPrUtil sprUtil;

    public AppModel(Context context) {
        sprUtil = SPrUtil.getInstance(context);

    }

    /**
     * 保存token
     */
    public String getToken() {
        return sprUtil.load("0003");
    }

    public void setToken(String token) {
        sprUtil.save("0003", token);
    }

    /**
     * 保存用户Id
     */
    public long getUid() {
        return sprUtil.loadLong("key_uid");
    }

    public void setUid(long uid) {
        sprUtil.save("key_uid", Long.valueOf(uid));
    }

    /**
     * 保存用户密码
     */
    public String getPassword() {
        return sprUtil.load("0005");
    }

    public void setPassword(String password) {
        sprUtil.save("0005", password);
    }

    /**
     * 最新登录时间
     */
    public String getTime() {
        return sprUtil.load("0013");
    }

    public void setTime(String time) {
        sprUtil.save("0013", time);
    }

    /**
     * 保存用户手机号
     */
    public String getPhoneNumber() {
        return sprUtil.load("0006");
    }

    public void setPhoneNumber(String phoneNumber) {
        sprUtil.save("0006", phoneNumber);
    }

    public void setVersonCode(int versionCode) {
        sprUtil.save("0007", versionCode);
    }

    public int getVersonCode() {
        return sprUtil.loadInt("0007");
    }

    /**
     * 保存用户信息
     */
    public String getUserInfo() {
        return sprUtil.load("0001");
    }


    /**
     * 获取个人信息列表Json
     */
    public String getPersionalInfoJson() {
        return sprUtil.load("0011");
    }

    public void setUserInfo(String userInfo) {
        sprUtil.save("0001", userInfo);
    }


    /**
     * 保存个人信息列表至缓存
     */
    public void savePersionalInfoJson(String personalInfoJson) {
        sprUtil.save("0011", personalInfoJson);
    }

    /**
     * 保存语言
     *
     * @param language 语言
     */
    public void setLanguage(String language) {
        sprUtil.save("key_language", language);
    }

    /**
     * 获取缓存语言
     */
    public String getLanguage() {
        return sprUtil.load("key_language");
    }

}
