package com.comm.showlife.app.facepay.Util.HttpxUtils;

import com.comm.showlife.App;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One xUtils3 HTTP request, built in a chain:
 * HttpxUtils.postHttp(callBack).setUrl(url).addHeader(..).addJsonParameter(json).send().
 */
public class HttpxUtils {

    static {
        x.Ext.init(App.getInstance());
    }

    private final HttpMethod method;
    private final SendCallBack callBack;
    private final RequestParams params = new RequestParams();

    private HttpxUtils(HttpMethod method, SendCallBack callBack) {
        this.method = method;
        this.callBack = callBack;
    }

    public static HttpxUtils postHttp(SendCallBack callBack) {
        return new HttpxUtils(HttpMethod.POST, callBack);
    }

    public static HttpxUtils getHttp(SendCallBack callBack) {
        return new HttpxUtils(HttpMethod.GET, callBack);
    }

    public HttpxUtils setUrl(String url) {
        params.setUri(url);
        return this;
    }

    public HttpxUtils addHeader(String name, String value) {
        params.addHeader(name, value);
        return this;
    }

    public HttpxUtils addBodyParameter(String name, String value) {
        params.addBodyParameter(name, value);
        return this;
    }

    /**
     * Sends json as the request body (application/json).
     */
    public HttpxUtils addJsonParameter(String json) {
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        return this;
    }

    /**
     * Runs the request; callBack is called on the UI thread.
     */
    public void send() {
        x.http().request(method, params, callBack);
    }
}
