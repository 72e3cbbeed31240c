/*
 * Volley GET request that downloads a file from a path under API.API_URL and writes the raw
 * response bytes to disk. The caller sets fileName, and optionally localPath, before the request
 * is queued. parseNetworkResponse then creates the file on Volley's network thread, and the
 * listener receives the File. Errors are replaced with localized messages chosen by whether a
 * response or network is present. The retry policy allows one attempt with a 30-second timeout.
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
import com.comm.showlife.api.API;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.FileUtils;
import com.comm.showlife.utils.NetworkUtils;
import com.comm.showlife.utils.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadRequest extends Request<File> {

    /**
     * 默认请求超时时间
     */
    private static final int DEFAULT_TIME_OUT = 30000;

    /**
     * 默认最大重试次数
     */
    private static final int DEFAULT_MAX_NUM_RETRIES = 0;

    /**
     * 默认参数编码方式
     */
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * 默认退避乘数
     */
    private static final float DEFAULT_BACK_OFFMULTIPLIER = 1.0f;
    /**
     * @function 输出当前请求引用的类的名字
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Kept in this class so that deliverResponse and deliverError can call them and
     * cancelAllCallBack can null them.
     */
    private Response.Listener<File> listener;
    private Response.ErrorListener errorListener;
    private String fileName;
    /**
     * Used as a directory prefix by plain string concatenation, so it must end with a separator;
     * for example "/data/dl/" plus "a.apk" gives "/data/dl/a.apk".
     */
    private String localPath;
    private boolean isNeedToken = true;

    public DownloadRequest(String url, Response.Listener<File> listener,
                           Response.ErrorListener errorListener) {
        // The given url is a path appended to API.API_URL, not a full address.
        super(Method.GET, API.API_URL
                + url, errorListener);

        DLog.e(TAG, "request url==>"
                + API.API_URL + "" + url);

        this.listener = listener;
        this.errorListener = errorListener;

    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return super.getParams();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> headers = new HashMap<String, String>();
        // Only a JSON content-type header is sent; no other headers are added.
        headers.put("Content-Type", "application/json; charset=" + DEFAULT_CHARSET);
        return headers;
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {

        try {
            DLog.e(TAG, "response.data = "
                    + response.data.length);

            // A null localPath falls back to PathUtil.getFilePath(). An unset fileName would be
            // appended as the text "null".
            String filePath = (localPath == null ? PathUtil.getFilePath()
                    : localPath) + fileName;

            File file = FileUtils.createFileWithByte(response.data, filePath);

            return Response.success(file,
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while creating the file, including an I/O error, is delivered as a
            // ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {

        VolleyError respons = null;

        // A server response or a linked network gives the system-busy text; with neither, the user
        // is told to check the network settings.
        if (volleyError.networkResponse != null
                || NetworkUtils.isLinkedNetwork()) {

            DLog.e("parseNetworkError volleyError--->>" + volleyError.toString());

            String string = App.getAppContext()
                    .getResources().getString(R.string.system_busy_error);

            respons = new VolleyError(string);

        } else {

            String string = App.getAppContext().getString(R.string.network_unavailable_check_network_settings);
            respons = new VolleyError(string);

            DLog.e("parseNetworkError respons--->>",
                    respons.getMessage());
        }
        // The replacement error carries only the message, so the original status code and response
        // data are not passed on.
        return super.parseNetworkError(respons);
    }

    @Override
    protected void deliverResponse(File response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // Zero retries with a multiplier of 1.0 means one attempt that times out after 30000 ms.
        return new DefaultRetryPolicy(DEFAULT_TIME_OUT, DEFAULT_MAX_NUM_RETRIES,
                DEFAULT_BACK_OFFMULTIPLIER);
    }

    public void cancelAllCallBack() {

        // Cancelling first stops Volley from delivering; then both listeners are dropped.
        cancel();
        listener = null;
        errorListener = null;
    }

    public void setIsNeedToken(boolean isNeedToken) {
        this.isNeedToken = isNeedToken;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

}
