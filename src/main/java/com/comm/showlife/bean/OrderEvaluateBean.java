package com.comm.showlife.bean;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One goods line being rated, passed to the evaluation screen in a Serializable list. describe,
 * logistic and service hold the star ratings as text; pics are the local images picked, uploadPics
 * the references the server returned for them (null until the first upload).
 */
public class OrderEvaluateBean implements Serializable {

    private String order_id;
    private String goods_id;
    private String goods_img;
    private String content;
    private String describe = "5";
    private String logistic = "5";
    private String service = "5";
    private ArrayList<String> pics = new ArrayList<>();
    private JSONArray uploadPics;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getLogistic() {
        return logistic;
    }

    public void setLogistic(String logistic) {
        this.logistic = logistic;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public JSONArray getUploadPics() {
        return uploadPics;
    }

    public void addUploadPic(String pic) {
        if (uploadPics == null) {
            uploadPics = new JSONArray();
        }
        uploadPics.put(pic);
    }
}
