package com.comm.showlife.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.comm.showlife.app.login.util.CheckLoginStateHelper;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.RequestSignUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UploadRequest<T extends PublicBean> extends BaseRequest {
    private Class<T> clazz;
    private String url;
    private boolean isNeedToken = true;
    /**
     * IdentityHashMap compares keys by reference, and each setFileParams call wraps the key in a
     * new String, so several files can share one field name; three images added under the same key
     * become three parts rather than one replacing the others.
     */
    private Map<String, File> fileParts = new IdentityHashMap<>();

    private ResponseListener<T> listener;
    private ResponseJsonListener jsonListener;

    public UploadRequest(Class<T> clazz) {
        super();
        this.clazz = clazz;
    }

    public void execute(ResponseListener<T> listener) {
        execute(listener, null);
    }

    public void execute(ResponseListener<T> listener, ResponseJsonListener jsonListener) {
        this.listener = listener;
        this.jsonListener = jsonListener;
        toDo();
    }

    private void toDo() {
        // setUrl must be called before execute; a null url throws here, before anything is signed
        // or cleared.
        if (url == null) {
            throw new NullPointerException("url is null,please make sure it is valid");
        }
        // Signing runs before the copy, so whatever it changes in map is sent. The copies go to
        // the request, and the shared maps are then cleared, so a second execute on the same
        // builder starts with no leftover fields or files.
        RequestSignUtil.sign(map);
        // The TreeMap sends form fields in key order.
        Map<String, Object> tempMap = new TreeMap<>();
        Map<String, File> fileMap = new IdentityHashMap<>();
        tempMap.putAll(map);
        fileMap.putAll(fileParts);
        map.clear();
        fileParts.clear();

        request = new MultipartRequest(CANCEL_TAG, url, fileMap, tempMap, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // listener is read from the field when the callback fires, so removeAllCallBack
                // after execute stops both error and success delivery.
                if (null != listener) {
                    listener.onFailure(new ErrorBean(volleyError.getMessage()));
                }
            }
        }, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object s) {
                T entity = new Gson().fromJson(s.toString(), clazz);
                // Only this code check decides between the success branch and the failure branch;
                // the HTTP response itself was already accepted by Volley.
                if (CheckLoginStateHelper.checkLogin(entity.getCode())) {
                    if (null != listener) {
                        listener.onSuccess(entity);
                    }
                    if (jsonListener != null) {
                        jsonListener.responseJson(s.toString());
                    }
                } else {
                    if (null != listener) {
                        listener.onFailure(new ErrorBean(entity.getMsg()));
                    }
                    DLog.e(CANCEL_TAG, entity.toString());
                    // On a rejected code the failure is reported first, then the stored request is
                    // cancelled.
                    request.cancel();
                }
            }
        });
        ((MultipartRequest) request).setNeedToken(isNeedToken);
        mRequestQueue.add(request);
    }


    /**
     * A null file is skipped silently, unlike the list overload below, which throws on a null list
     * but skips null elements.
     */
    public UploadRequest setFileParams(String key, File values) {
        if (values != null) {
            fileParts.put(new String(key), values);
            DLog.e("requst params---->>", "key = " + key + " ,values = " + values.getPath());
        }

        return this;
    }

    public UploadRequest setFileParams(String key, List<File> files) {
        if (files == null) {
            throw new NullPointerException("files is null");
        }
        for (File f : files) {
            if (f != null) {
                fileParts.put(new String(key), f);
                DLog.e("requst params---->>", "key = " + key + " ,values = " + f.getPath());
            }
        }
        return this;
    }


    @Override
    public void removeAllCallBack() {
        super.removeAllCallBack();
        listener = null;
        jsonListener = null;
    }

    @Override
    public UploadRequest setParams(String key, Object values) {
        super.setParams(key, values);
        return this;
    }

    @Override
    public UploadRequest setParams(String[] keys, Object... values) {
        super.setParams(keys, values);
        return this;
    }

    public UploadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public UploadRequest setIsNeedToken(boolean isNeedToken) {
        this.isNeedToken = isNeedToken;
        return this;
    }
}
