/*
 * Typed request builder. Callers set the url, method, flags and parameters; execute then signs the
 * parameter map, builds either a form-style string request or a JSON-body request, and adds it to
 * the shared queue. Both paths parse the reply with Gson into the given PublicBean subclass. A
 * code rejected by CheckLoginStateHelper goes to onFailure, and the raw JSON reaches the optional
 * json listener only for success codes. The parameter map is cleared after each enqueue, so an
 * instance can be reused with new parameters.
 */
package com.comm.showlife.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.login.util.CheckLoginStateHelper;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.RequestSignUtil;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AppRequest<T extends PublicBean> extends BaseRequest {

    /**
     * Set on each execute and cleared by removeAllCallBack; every callback checks it for null
     * before use.
     */
    private ResponseListener<T> listener;
    private ResponseJsonListener jsonListener;
    /**
     * Defaults: POST, token and uid both required, and string (form) encoding.
     */
    private int method = Request.Method.POST;
    private String url;
    private Class<T> clazz;
    private boolean isNeedToken = true;
    private boolean isNeedUid = true;
    /**
     * Created lazily as a TreeMap and cleared after every response or error.
     */
    private Map<String, String> stringParams;
    private int requestType = RequestType.STRING_TYPE;

    public AppRequest(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void execute(ResponseListener<T> listener) {
        execute(listener, null);
    }

    public void execute(final ResponseListener<T> listener, ResponseJsonListener responseJsonListener) {

        this.listener = listener;
        this.jsonListener = responseJsonListener;

        toDo();
    }

    private void toDo() {
        // Only the url is checked; calling execute without setUrl throws before anything is
        // queued.
        if (url == null) {
            throw new NullPointerException("url is null,please make sure it is valid");
        }

        // Signing runs before the body is built, so any change sign makes to map ends up in the
        // sent parameters.
        RequestSignUtil.sign(map, isNeedUid, isNeedToken);
        if (requestType == RequestType.STRING_TYPE) {
            stringRequest();
        } else {
            jsonObjectRequest();
        }
        mRequestQueue.add(request);
        // Clearing here leaves the queued request intact, because both builders have already
        // copied the entries, either into a JSONObject or as strings into stringParams.
        map.clear();
    }

    private void jsonObjectRequest() {
        if (!map.isEmpty()) {
            // With an empty map, jsonObject keeps its earlier value, which is null unless an
            // earlier execute set it.
            jsonObject = new JSONObject(map);
        }
        request = new MyJsonObjectRequest(method, CANCEL_TAG, url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject result) {
                        T data = new Gson().fromJson(result.toString(), clazz);
                        // A rejected code is reported as a failure with the server's msg, and the
                        // request is cancelled.
                        if (!CheckLoginStateHelper.checkLogin(data.getCode())) {
                            if (listener != null) {
                                listener.onFailure(new ErrorBean(data.getMsg()));
                            }
                            DLog.e(CANCEL_TAG, data.toString());
                            request.cancel();
                            return;
                        }
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                        // The raw JSON is passed on only for RES_CODE_SUCCESS; the string path
                        // also accepts RES_CODE_SUCCESS_100.
                        if (jsonListener != null && data.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                            jsonListener.responseJson(result.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onFailure(new ErrorBean(error.getMessage()));
                }
            }
        });
        ((MyJsonObjectRequest) request).setNeedToken(isNeedToken);
    }

    private void stringRequest() {
        if (stringParams == null) {
            stringParams = new TreeMap<>();
        }
        if (!map.isEmpty()) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                try {
                    // Each value becomes its String.valueOf form; for example Integer 3 becomes
                    // "3" and Boolean true becomes "true".
                    stringParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        request = new MyStringRequest(CANCEL_TAG, method, url,
                stringParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Cleared before parsing, so the next execute starts without these parameters.
                stringParams.clear();
                try {
                    JSONObject result = new JSONObject(s);
                    T data = new Gson().fromJson(result.toString(), clazz);
                    if (!CheckLoginStateHelper.checkLogin(data.getCode())) {
                        if (listener != null) {
                            listener.onFailure(new ErrorBean(data.getMsg()));
                        }
                        DLog.e(CANCEL_TAG, data.toString());
                        request.cancel();
                        return;
                    }
                    if (listener != null) {
                        listener.onSuccess(data);
                    }
                    if (jsonListener != null && (data.getCode().equals(Constants.RES_CODE_SUCCESS)
                            || data.getCode().equals(Constants.RES_CODE_SUCCESS_100))) {
                        jsonListener.responseJson(result.toString());
                    }
                } catch (Exception e) {
                    // Any failure here, including a body that is not JSON, reports the generic
                    // system-busy message to both listeners.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure(new ErrorBean(App.getAppContext()
                                .getResources().getString(R.string.system_busy_error)));
                    }
                    if (jsonListener != null) {
                        jsonListener.onFailure(new ErrorBean(App.getAppContext()
                                .getResources().getString(R.string.system_busy_error)));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors pass Volley's message, which can be null, to both listeners.
                stringParams.clear();
                if (listener != null) {
                    listener.onFailure(new ErrorBean(error.getMessage()));
                }
                if (jsonListener != null) {
                    jsonListener.onFailure(new ErrorBean(error.getMessage()));
                }
            }
        });
    }

    @Override
    public void removeAllCallBack() {
        // BaseRequest.cancel ends by calling this override, so both listeners are dropped after
        // cancellation.
        super.removeAllCallBack();
        listener = null;
        jsonListener = null;
    }

    @Override
    public AppRequest setParams(String key, Object value) {
        super.setParams(key, value);
        return this;
    }

    @Override
    public AppRequest setParams(String[] keys, Object... valuess) {

        super.setParams(keys, valuess);
        return this;
    }

    public AppRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    public AppRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public AppRequest setNeedToken(boolean needToken) {
        this.isNeedToken = needToken;
        return this;
    }

    public AppRequest setNeedUid(boolean needUid) {
        this.isNeedUid = needUid;
        return this;
    }

    /**
     * Sets isNeedToken and isNeedUid to the same value in one call.
     */
    public AppRequest setNeedAuthenticate(boolean needAuthenticate) {
        setNeedToken(needAuthenticate);
        setNeedUid(needAuthenticate);
        return this;
    }

    public void setRequestType(int requestType) {
        // Only 0 (string) or 1 (JSON object) is accepted; any other value throws
        // IllegalStateException. This setter returns void, so it cannot be chained with the
        // others.
        if (requestType == RequestType.STRING_TYPE || requestType == RequestType.JSONOBJECT_TYPE) {
            this.requestType = requestType;
        } else {
            throw new IllegalStateException("only support request type 0 or 1");
        }

    }

    public interface RequestType {
        int STRING_TYPE = 0;
        int JSONOBJECT_TYPE = 1;
    }
}
