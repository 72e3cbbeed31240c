package com.comm.showlife.bean;

/**
 * Reply of user.login / my.userInfo; also the form the user is stored in.
 */
public class UserBean extends PublicBean {

    private UserDataBean data;

    public UserDataBean getData() {
        return data;
    }

    public void setData(UserDataBean data) {
        this.data = data;
    }
}
