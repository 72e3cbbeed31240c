/*
 * Sends form-encoded requests to paths under API.API_URL and passes the reply to a listener as a
 * String. Both constructors go through init, which stores the params, turns caching off and sets
 * the tag. Volley later pulls the params through getParams and the headers through getHeaders. The
 * reply is always decoded as UTF-8. Network failures are rewritten into localized messages, as in
 * the other request classes.
 */
package com.comm.showlife.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MyStringRequest extends StringRequest {

    private static final String TAG = DLog.makeLogTag(MyStringRequest.class);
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
     * Kept by reference and read only when Volley builds the body, so changes made before the
     * request is sent still affect what goes out.
     */
    private Map<String, String> requestParams;
    private boolean isNeedToken = true;

    /**
     * The method is one of Volley's Request.Method constants; the second constructor fixes it to
     * POST.
     */
    public MyStringRequest(String tag, int method, String url,
                           Map<String, String> params, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(method, API.API_URL + url, listener, errorListener);
        init(tag, url, params);
    }

    public MyStringRequest(String tag, String url,
                           Map<String, String> params, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(Request.Method.POST, API.API_URL + url, listener, errorListener);
        DLog.i("requst url---->>", API.API_URL + url);
        init(tag, url, params);
    }

    /**
     * Shared setup for both constructors: 30-second timeout, no retries, no caching.
     */
    private void init(String tag, String url,
                      Map<String, String> params) {
        DLog.i("requst url---->>", API.API_URL + url);
        this.requestParams = params;
        setShouldCache(false);
        setTag(tag);
        setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIME_OUT,
                DEFAULT_MAX_NUM_RETRIES,
                DEFAULT_BACK_OFFMULTIPLIER));
    }

    /**
     * With null params the base class gives none, so the request is sent with no form body.
     * Otherwise the stored map is returned as is, and Volley URL-encodes it in UTF-8.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (requestParams == null) {
            DLog.i("requst params---->>", "null");
            return super.getParams();
        } else {
            DLog.i("requst params---->>", requestParams.toString());
            return requestParams;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map on each call replaces any headers from the base class. Content-Type here
        // carries no charset parameter; the separate Charset header gives UTF-8.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Connection", "keep-alive");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Charset", DEFAULT_CHARSET);
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(
            NetworkResponse response) {
        String parsed;
        try {
            // Always UTF-8, whatever the response header says. For example, a reply declared as
            // GBK is still decoded as UTF-8.
            parsed = new String(response.data, DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        DLog.i("volley respons--->>", parsed);
        return Response.success(parsed,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // A missing response with no connection gives the "network unavailable" text. Any other
        // failure, including a 500 reply, gives "system busy".
        if (volleyError.networkResponse == null && !NetworkUtils.isLinkedNetwork()) {
            String msg = App.getAppContext().getString(R.string.network_unavailable_check_network_settings);
            volleyError = new VolleyError(msg);

            DLog.i("parseNetworkError respons--->>", volleyError.getMessage());
        } else {
            String msg = App.getAppContext().getResources().getString(R.string.system_busy_error);
            volleyError = new VolleyError(msg);
        }

        return super.parseNetworkError(volleyError);
    }

    /**
     * A new 30-second, zero-retry policy is returned on each call, so Volley always makes exactly
     * one attempt.
     */
    @Override
    public RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(
                DEFAULT_TIME_OUT,
                DEFAULT_MAX_NUM_RETRIES,
                DEFAULT_BACK_OFFMULTIPLIER);
    }

    public boolean isNeedToken() {
        return isNeedToken;
    }

    /**
     * Only stored; no header depends on it in this class.
     */
    public void setIsNeedToken(boolean isNeedToken) {
        this.isNeedToken = isNeedToken;
    }

}
