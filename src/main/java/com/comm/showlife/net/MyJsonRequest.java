/*
 * Performs a generic Volley request whose JSON reply Gson turns into an instance of a class
 * supplied by the caller. That object is passed to the listener. Unlike the other request classes,
 * the url is used exactly as given, with no API.API_URL prefix. Caching and tag are left at the
 * Request defaults. getParams defers to the base class, so no body is added here. Timeout and
 * retry come from getRetryPolicy, and network failures are replaced by localized messages.
 */
package com.comm.showlife.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MyJsonRequest<T> extends Request<T> {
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
     * The target type Gson fills from the response body; fields absent from the JSON keep their
     * default values.
     */
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    private boolean isNeedToken = true;

    private Gson gson = new Gson();

    /**
     * 构造方法不作网络请求
     */
    public MyJsonRequest(int method, Class<T> clazz, String url,
                         Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The url must be absolute, because nothing is prepended to it.
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    public MyJsonRequest(Class<T> clazz, String url,
                         Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Same as the other constructor, with the method fixed to POST.
        super(Request.Method.POST, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    /**
     * Defers to Request, which gives no params by default, so the body stays empty unless a
     * subclass supplies one.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return super.getParams();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();

        // Fixed header for every call; any headers from the base class are discarded.
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }

    /**
     * Decodes with the header charset, then lets Gson map the text onto clazz. A charset or JSON
     * syntax failure becomes a ParseError for the error listener; it does not pass through
     * parseNetworkError, so its message is not localized. An empty body makes Gson return null,
     * which is delivered as a success with a null object.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Only a missing response with no connection gets the "network unavailable" text;
        // everything else gets "system busy".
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
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    /**
     * Builds a fresh 30-second, no-retry policy on each call, whatever setRetryPolicy was given.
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
     * Only stored; this class never reads the flag when it builds headers.
     */
    public void setIsNeedToken(boolean isNeedToken) {
        this.isNeedToken = isNeedToken;
    }

}
