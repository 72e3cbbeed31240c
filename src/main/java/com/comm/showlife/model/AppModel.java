/*
 * Reads and writes per-user values (token, user id, password, last login time, phone, version
 * code, user and personal-info JSON, language) through the SPrUtil instance obtained in the
 * constructor. Each getter and setter pair shares one key, so a value written by a setter is read
 * back by its matching getter with the same type. getTime and setTime use Constants.CHECK_TIME.
 * The password uses a literal key instead of a Constants entry.
 */
package com.comm.showlife.model;

import android.content.Context;

import com.comm.showlife.db.SPrUtil;
import com.comm.showlife.utils.Constants;

/**
 * app 缓存用户数据
 */
public class AppModel {

    /**
     * Protected so that subclasses can read and write further keys through the same helper.
     */
    protected SPrUtil sprUtil;

    public AppModel(Context context) {
        sprUtil = SPrUtil.getInstance(context);

    }

    /**
     * 保存token
     */
    public String getToken() {
        return sprUtil.load(Constants.DATA_KEY_TOKEN);
    }

    public void setToken(String token) {
        sprUtil.save(Constants.DATA_KEY_TOKEN, token);
    }

    /**
     * 保存用户Id
     */
    public long getUid() {
        return sprUtil.loadLong(Constants.DATA_KEY_UID);
    }

    public void setUid(long uid) {
        // Boxed to Long before saving; getUid reads the same key back with loadLong.
        sprUtil.save(Constants.DATA_KEY_UID, Long.valueOf(uid));
    }

    /**
     * 保存用户密码
     */
    public String getPassword() {
        // A literal key rather than a Constants entry. setPassword writes the same literal, so
        // both must change together.
        return sprUtil.load("0005");
    }

    public void setPassword(String password) {
        sprUtil.save("0005", password);
    }

    /**
     * 最新登录时间
     */
    public String getTime() {
        return sprUtil.load(Constants.CHECK_TIME);
    }

    public void setTime(String time) {
        sprUtil.save(Constants.CHECK_TIME, time);
    }

    /**
     * 保存用户手机号
     */
    public String getPhoneNumber() {
        return sprUtil.load(Constants.DATA_KEY_USER_PHONE);
    }

    public void setPhoneNumber(String phoneNumber) {
        sprUtil.save(Constants.DATA_KEY_USER_PHONE, phoneNumber);
    }

    public void setVersonCode(int versionCode) {
        // Saved as an int and read back with loadInt in getVersonCode under the same key.
        sprUtil.save(Constants.DATA_KEY_VERSON_CODE, versionCode);
    }

    public int getVersonCode() {
        return sprUtil.loadInt(Constants.DATA_KEY_VERSON_CODE);
    }

    /**
     * 保存用户信息
     */
    public String getUserInfo() {
        return sprUtil.load(Constants.DATA_KEY_CURRENT_USER);
    }


    /**
     * 获取个人信息列表Json
     */
    public String getPersionalInfoJson() {
        return sprUtil.load(Constants.DATA_KEY_PERSIONAL_JSON);
    }

    public void setUserInfo(String userInfo) {
        sprUtil.save(Constants.DATA_KEY_CURRENT_USER, userInfo);
    }


    /**
     * 保存个人信息列表至缓存
     */
    public void savePersionalInfoJson(String personalInfoJson) {
        sprUtil.save(Constants.DATA_KEY_PERSIONAL_JSON, personalInfoJson);
    }

    /**
     * 保存语言
     *
     * @param language 语言
     */
    public void setLanguage(String language) {
        sprUtil.save(Constants.DATA_KEY_LANGUAGE, language);
    }

    /**
     * 获取缓存语言
     */
    public String getLanguage() {
        // This is the code saved by setLanguage. If it is passed to LanguageUtil, an empty or
        // unsupported value resolves to the system preferred locale.
        return sprUtil.load(Constants.DATA_KEY_LANGUAGE);
    }

}
