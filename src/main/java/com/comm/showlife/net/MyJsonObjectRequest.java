/*
 * Wraps Volley's JsonObjectRequest for JSON calls to paths under API.API_URL. Each instance has
 * caching off, a 30-second timeout and no retries. Both constructors end in init; the shorter one
 * always uses POST. The JSON body, parsing into a JSONObject and delivery to the listener come
 * from the base class. The overrides here replace the headers, log the raw reply and turn network
 * failures into localized messages.
 */
package com.comm.showlife.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyJsonObjectRequest extends JsonObjectRequest {
    /**
     * 默认重试次数
     */
    private static final int DEFAULT_MAX_NUM_RETRIES = 0;
    /**
     * 默认每次超时
     */
    private static final int DEFAULT_TIME_OUT = 30 * 1000;
    private static final String DEFAULT_CHARSET = "UTF-8";
    /**
     * 退避系数，当请求发生重试时候，数值*重试次数 等于每次超时
     */
    private static final float DEFAULT_BACK_OFFMULTIPLIER = 1f;
    /**
     * Stored through setNeedToken but not read anywhere in this class.
     */
    private boolean isNeedToken = true;

    /**
     * The method is one of Volley's Request.Method constants, e.g. Request.Method.GET.
     */
    public MyJsonObjectRequest(int method, String tag, String url, JSONObject jsonRequest,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, API.API_URL + url, jsonRequest, listener, errorListener);
        init(tag, url, jsonRequest);
    }

    public MyJsonObjectRequest(String tag, String url, JSONObject jsonRequest,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, API.API_URL + url, jsonRequest, listener, errorListener);
        init(tag, url, jsonRequest);
    }

    public void setNeedToken(boolean isNeedToken) {
        this.isNeedToken = isNeedToken;
    }

    /**
     * A null jsonRequest is allowed and is simply not logged.
     */
    private void init(String tag, String url, JSONObject jsonRequest) {
        setShouldCache(false);
        setTag(tag);
        setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIME_OUT,
                DEFAULT_MAX_NUM_RETRIES,
                DEFAULT_BACK_OFFMULTIPLIER));
        DLog.e("requst url------->>", API.API_URL + url);
        if (jsonRequest != null) {
            DLog.e("requst params---->>", jsonRequest.toString());
        }
    }

    /**
     * Builds a new map on each call, so any headers from the base class are dropped. Content-Type
     * is taken from getBodyContentType, so it matches the JSON body the base class writes.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", getBodyContentType());
        headers.put("Charset", DEFAULT_CHARSET);
        return headers;
    }

    @Override
    public byte[] getBody() {
        return super.getBody();
    }

    /**
     * The UTF-8 decode is used only for logging. The returned value comes from the base class,
     * which decodes using the charset in the response headers. The logged text and the parsed
     * object can therefore differ when the server sends a different charset.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse response) {
        String parsed = null;
        try {
            parsed = new String(response.data, DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
            DLog.e("volley respons UnsupportedEncodingException--->>", parsed);
        }
        DLog.e("volley respons--->>", parsed);
        return super.parseNetworkResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError.networkResponse == null && !NetworkUtils.isLinkedNetwork()) {
            // Any exception thrown while logging the original message is ignored, so the
            // replacement below still happens.
            try {
                DLog.e("VolleyError --->>", volleyError.getMessage());
            } catch (Exception e) {
            }
            String msg = App.getAppContext().getString(R.string.network_unavailable_check_network_settings);
            volleyError = new VolleyError(msg);
            DLog.e("parseNetworkError respons--->>", volleyError.getMessage());
        } else {
            String msg = App.getAppContext().getResources().getString(R.string.system_busy_error);
            volleyError = new VolleyError(msg);
        }

        return super.parseNetworkError(volleyError);
    }

    /**
     * A new policy is built on every call, so Volley uses this one rather than the one set in
     * init. With zero retries, a fresh policy still allows only a single attempt.
     */
    @Override
    public RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(
                DEFAULT_TIME_OUT,
                DEFAULT_MAX_NUM_RETRIES,
                DEFAULT_BACK_OFFMULTIPLIER);
    }

}
