/*
 * Extends PublicBean with one read-only InviteTeamDataBean payload, reached only through getData.
 */
package com.comm.showlife.bean;

public class InviteTeamBean extends PublicBean {

    private InviteTeamDataBean data;

    public InviteTeamDataBean getData() {
        return data;
    }
}
