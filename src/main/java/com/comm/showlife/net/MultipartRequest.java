/*
 * Sends a multipart/form-data POST through Volley, with the body built by Apache HttpMime. The
 * constructors add every file part and text field to one MultipartEntity before the request is
 * queued. Volley later asks getBodyContentType and getBody, and both read that same entity. The
 * first two constructors put each file under one shared field name through buildMultipartEntity;
 * the third takes a map from field name to file and uses buildMultipartEntity2. The reply is
 * decoded to a String and passed to the listener as an Object. Network errors are replaced by a
 * localized message.
 */
package com.comm.showlife.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest extends Request<Object> {

    /**
     * 默认重试次数
     */
    private static final int DEFAULT_MAX_NUM_RETRIES = 0;
    /**
     * 默认每次超时
     */
    private static final int DEFAULT_TIME_OUT = 1 * 60 * 1000;
    /**
     * 退避系数，当请求发生重试时候，数值*重试次数 等于每次超时
     */
    private static final float DEFAULT_BACK_OFFMULTIPLIER = 1f;
    /**
     * 字符编码
     */
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Receives the decoded response String in deliverResponse; the declared type is Object, so
     * listeners must cast.
     */
    private final Response.Listener<Object> mListener;
    /**
     * Text fields, each sent as a UTF-8 part whose value comes from String.valueOf, so a null
     * value is sent as the four characters "null".
     */
    private Map<String, Object> mParams;
    /**
     * Files sent by the first two constructors, all under mFilePartName; a null or empty list adds
     * no file parts.
     */
    private List<File> mFileParts;
    private String mFilePartName;
    /**
     * Created during field initialization, so it already exists when a constructor calls a build
     * method; parts are only appended, never removed.
     */
    private MultipartEntity entity = new MultipartEntity();
    /**
     * Only stored and logged in getHeaders; no header is added from it here.
     */
    private boolean isNeedToken = true;
    /**
     * Used only by the map constructor; each key becomes the form field name of its file.
     */
    private Map<String, File> fileParts;

    /**
     * Single-file form: a null file gives a body that holds only the text fields.
     */
    public MultipartRequest(String tag, String url,
                            Response.ErrorListener errorListener,
                            Response.Listener<Object> listener, String fileParamName, File file,
                            Map<String, Object> params) {
        // The path is always appended to API.API_URL, so url must be relative, e.g. "user/avatar".
        super(Request.Method.POST, API.API_URL + url, errorListener);

        setShouldCache(false);

        setTag(tag);

        // A 60 000 ms timeout with 0 retries means one attempt only; the multiplier has no effect
        // without retries.
        setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIME_OUT,
                DEFAULT_MAX_NUM_RETRIES,
                DEFAULT_BACK_OFFMULTIPLIER));

        DLog.e("request url-------->", API.API_URL + url);
        // params must not be null, because toString is called here before any null check.
        DLog.e("request params----->", params.toString());

        // Wraps the single file in a list so that buildMultipartEntity handles both the one-file
        // and many-file forms.
        mFileParts = new ArrayList<File>();
        if (file != null) {
            mFileParts.add(file);
        }
        mFilePartName = fileParamName;
        mListener = listener;
        mParams = params;

        // 建立实体参数
        buildMultipartEntity();
    }

    /**
     * Multi-file form. The list is read once in the constructor, so changing it after construction
     * does not change the body.
     */
    public MultipartRequest(String tag, String url,
                            Response.ErrorListener errorListener,
                            Response.Listener<Object> listener, String fileParamName, List<File> files,
                            Map<String, Object> params) {
        super(Request.Method.POST, API.API_URL + url, errorListener);
        DLog.e("request url-------->", API.API_URL + url);
        DLog.e("request params----->", params.toString());
        setShouldCache(false);
        setTag(tag);
        setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIME_OUT,
                DEFAULT_MAX_NUM_RETRIES,
                DEFAULT_BACK_OFFMULTIPLIER));
        mFilePartName = fileParamName;
        mListener = listener;
        mFileParts = files;
        mParams = params;
        // 建立实体参数
        buildMultipartEntity();
    }

    /**
     * Parameter order differs from the other two constructors: files and params come before the
     * listeners.
     */
    public MultipartRequest(String tag, String url, Map<String, File> fileParts,
                            Map<String, Object> params,
                            Response.ErrorListener errorListener,
                            Response.Listener<Object> listener) {
        super(Request.Method.POST, API.API_URL + url, errorListener);
        DLog.e("request url-------->", API.API_URL + url);
        DLog.e("request params----->", params.toString());
        setShouldCache(false);
        setTag(tag);
        setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIME_OUT,
                DEFAULT_MAX_NUM_RETRIES,
                DEFAULT_BACK_OFFMULTIPLIER));
        mListener = listener;
        this.fileParts = fileParts;
        mParams = params;
        buildMultipartEntity2();
    }

    /**
     * Adds one FileBody per map entry under that entry's key, then the text fields. Every file
     * value must be non-null because its path is logged first. Part order follows the map's
     * iteration order.
     */
    private void buildMultipartEntity2() {

        try {
            if (fileParts != null && !fileParts.isEmpty()) {
                Set<Map.Entry<String, File>> entrySet = fileParts.entrySet();
                for (Map.Entry<String, File> entry : entrySet) {
                    DLog.e("MultipartRequest", "key = " + entry.getKey() + " ,value = " + entry.getValue().getPath());
                    entity.addPart(entry.getKey(), new FileBody(entry.getValue()));
                }
                // Computes the total body length only to log it.
                long l = entity.getContentLength();
                DLog.e(fileParts.size() + "个，长度：" + l);
            }
            // Text fields are added after all file parts, so they appear later in the body.
            if (mParams != null && !mParams.isEmpty()) {
                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    entity.addPart(
                            entry.getKey(),
                            new StringBody(String.valueOf(entry.getValue()), Charset
                                    .forName(DEFAULT_CHARSET)));
                }
            }

        } catch (UnsupportedEncodingException e) {
            // If a StringBody cannot be built, the loop stops, and any field after it is left out
            // of the body.
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    /**
     * Multipart实体
     */
    private void buildMultipartEntity() {
        // 添加图片多部分内容
        if (mFileParts != null && mFileParts.size() > 0) {
            // Every file gets the same part name; for example, two files with name "img" produce
            // two parts both named "img".
            for (File file : mFileParts) {
                entity.addPart(mFilePartName, new FileBody(file));
            }
            long l = entity.getContentLength();
            DLog.e(mFileParts.size() + "个，长度：" + l);
        }

        // 添加文本数据
        try {
            // Only the text loop is inside the try, because StringBody's constructor declares
            // UnsupportedEncodingException and FileBody's does not.
            if (mParams != null && mParams.size() > 0) {
                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    entity.addPart(
                            entry.getKey(),
                            new StringBody(String.valueOf(entry.getValue()), Charset
                                    .forName(DEFAULT_CHARSET)));
                }
            }

        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    // 重写getBodyContentType,在其中设置请求的body数据类型
    // 这里边设置后，会自动加入HTTP请求的头部中
    @Override
    public String getBodyContentType() {
        // The value includes the boundary generated by the entity, which matches the body bytes
        // because both come from the same entity.
        return entity.getContentType().getValue();
    }

    // 重写getBody方法，把请求的Body部分字节流穿给Request对象
    @Override
    public byte[] getBody() throws AuthFailureError {

        // The whole entity, file contents included, is copied into memory. On IOException the
        // bytes written so far are still returned.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    /**
     * Decodes with the charset from the Content-Type header; Volley's parser falls back to
     * ISO-8859-1 when none is given.
     */
    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        DLog.e("parseNetworkResponse");
        // Response headers are logged only when Volley's debug logging is on.
        if (VolleyLog.DEBUG) {
            if (response.headers != null) {
                for (Map.Entry<String, String> entry : response.headers
                        .entrySet()) {
                    VolleyLog.d(entry.getKey() + "=" + entry.getValue());
                }
            }
        }
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if the header names one the runtime does
            // not support.
            parsed = new String(response.data);
        }
        DLog.e("volley respons--->>", parsed);
        return Response
                .success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Without a response and without a connection, the error becomes the "network unavailable"
     * string; every other case, HTTP error codes included, becomes the "system busy" string. The
     * new error has no networkResponse, so status codes never reach the error listener.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError.networkResponse == null && !NetworkUtils.isLinkedNetwork()) {
            String msg = App.getAppContext().getString(R.string.network_unavailable_check_network_settings);
            volleyError = new VolleyError(msg);
            DLog.e("parseNetworkError respons--->>", volleyError.getMessage());
        } else {
            String msg = App.getAppContext().getResources().getString(R.string.system_busy_error);
            volleyError = new VolleyError(msg);
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        VolleyLog.d("getHeaders");
        Map<String, String> headers = super.getHeaders();
        // Swaps an empty map from the base class for a fresh HashMap, so the returned map can be
        // changed.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        DLog.d("isNeedToken", isNeedToken + "");
        return headers;
    }

    @Override
    protected void deliverResponse(Object response) {
        mListener.onResponse(response);
    }

    public boolean isNeedToken() {
        return isNeedToken;
    }

    public void setNeedToken(boolean isNeedToken) {
        this.isNeedToken = isNeedToken;
    }

}
