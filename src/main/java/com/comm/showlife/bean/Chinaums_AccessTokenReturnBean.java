/*
 * Plain holder of the token reply: errCode to compare with "0000", errInfo as its text, and the
 * token itself.
 */
package com.comm.showlife.bean;

/**
 * Reply of the China UMS access-token call; errCode "0000" means success.
 */
public class Chinaums_AccessTokenReturnBean {

    private String errCode;
    private String errInfo;
    /**
     * Use it only after errCode has been checked to equal "0000".
     */
    private String accessToken;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
