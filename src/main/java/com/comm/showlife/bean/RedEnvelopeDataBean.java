/*
 * Holds a red packet code and a message. This msg is separate from PublicBean's msg and gets no
 * success-text substitution.
 */
package com.comm.showlife.bean;

public class RedEnvelopeDataBean {
    private String red_packet_code;
    private String msg;

    public String getRed_packet_code() {
        return red_packet_code;
    }

    public void setRed_packet_code(String red_packet_code) {
        this.red_packet_code = red_packet_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
