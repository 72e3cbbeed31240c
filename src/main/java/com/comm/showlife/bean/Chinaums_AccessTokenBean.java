/*
 * Plain holder of the five text fields of the token request. Building the timestamp, the nonce and
 * the signature is left to the callers.
 */
package com.comm.showlife.bean;

/**
 * Request body of the China UMS access-token call; field names are the JSON names.
 */
public class Chinaums_AccessTokenBean {

    private String appId;
    private String timestamp;
    private String nonce;
    private String signMethod;
    /**
     * Only stored here; this class neither computes nor checks it.
     */
    private String signature;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
