/*
 * Plain holder for one notice, with a getter and setter per field and no conversion of any value.
 */
package com.comm.showlife.bean;

/**
 * One notice; is_read 0 means unread, time is epoch seconds.
 */
public class MessageDataBean {

    private String id;
    private String img;
    private String title;
    private String content;
    /**
     * Seconds, unlike the millisecond times of the message wall, so multiply by 1000 before
     * handing the value to millisecond APIs: "60" becomes 60000 ms. Parse it as a long.
     */
    private String time;
    /**
     * An int rather than text, so it reads 0, meaning unread, whenever it has not been set.
     */
    private int is_read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
