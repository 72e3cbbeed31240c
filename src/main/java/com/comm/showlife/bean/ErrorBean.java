package com.comm.showlife.bean;

/**
 * A failed request's message, handed to ResponseListener.onFailure. Kept apart from PublicBean so
 * an empty message stays empty.
 */
public class ErrorBean {

    private String msg;

    public ErrorBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
