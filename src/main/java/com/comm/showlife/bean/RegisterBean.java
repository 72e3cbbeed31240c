/*
 * Wraps a single RegisterDataBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class RegisterBean extends PublicBean {

    private RegisterDataBean data;

    public RegisterDataBean getData() {
        return data;
    }

    public void setData(RegisterDataBean data) {
        this.data = data;
    }
}
