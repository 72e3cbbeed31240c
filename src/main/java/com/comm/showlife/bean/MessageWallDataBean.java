/*
 * Plain holder for one message-wall post: author, title, text, creation time, like and comment
 * counts, and the comments shown with the post. Each field has a getter and setter, and nothing is
 * converted or checked. The comments are Post_Comments objects in the order given.
 */
package com.comm.showlife.bean;

import java.util.List;

/**
 * One post of the message wall; create_time is epoch milliseconds.
 */
public class MessageWallDataBean {

    private String id;
    private String user_img;
    private String nickname;
    private String title;
    private String content;
    /**
     * Milliseconds, whereas MessageDataBean.time is seconds, so the two must not be fed to the
     * same formatter unchanged. Parse it with Long.parseLong, because millisecond values pass the
     * int range.
     */
    private String create_time;
    /**
     * Both counts are text, so a like or comment count must be parsed before it is incremented,
     * and parsing a null count throws.
     */
    private String like_counts;
    private String comment_counts;
    /**
     * The getter returns this very list, so changes made by a caller alter the post. It is null
     * until set, and it may hold fewer comments than comment_counts says, since nothing ties the
     * two together.
     */
    private List<Post_Comments> post_comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLike_counts() {
        return like_counts;
    }

    public void setLike_counts(String like_counts) {
        this.like_counts = like_counts;
    }

    public String getComment_counts() {
        return comment_counts;
    }

    public void setComment_counts(String comment_counts) {
        this.comment_counts = comment_counts;
    }

    public List<Post_Comments> getPost_comments() {
        return post_comments;
    }

    public void setPost_comments(List<Post_Comments> post_comments) {
        this.post_comments = post_comments;
    }
}
