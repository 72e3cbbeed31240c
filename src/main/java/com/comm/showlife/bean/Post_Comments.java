/*
 * Plain holder for one comment under a message-wall post, with a getter and setter per field and
 * no conversion.
 */
package com.comm.showlife.bean;

/**
 * One comment of a message-wall post; create_time is epoch milliseconds.
 */
public class Post_Comments {

    private String nickname;
    private String user_img;
    private String content;
    /**
     * Parse this with Long.parseLong, because millisecond values pass the int range.
     */
    private String create_time;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
