/*
 * Read-only holder for a status code, a message and a QR code link.
 */
package com.comm.showlife.bean;

public class AlipayBean {


    /**
     * status_code : 1
     * message : 生成二维码成功
     */

    private int status_code;
    private String message;
    private String qr_code_url;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the qr_code_url field, though the getter name drops the url suffix.
     */
    public String getQr_code() {
        return qr_code_url;
    }
}
