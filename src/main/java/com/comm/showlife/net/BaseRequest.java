/*
 * Base for app requests. Each instance gets the shared Volley queue, a sorted parameter map filled
 * by setParams, and a cancel tag of its own. cancel stops queued work by that tag and stops the
 * request object itself, then calls removeAllCallBack, which subclasses override to drop their
 * listeners.
 */
package com.comm.showlife.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.comm.showlife.utils.DLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public abstract class BaseRequest {

    /**
     * getClass gives the runtime subclass, so tags look like "AppRequest@" followed by the hex
     * hash, and each instance has a different tag.
     */
    public final String CANCEL_TAG = getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    protected RequestQueue mRequestQueue;
    protected Request request;
    protected Map<String, Object> map;
    protected JSONObject jsonObject;

    public BaseRequest() {
        mRequestQueue = VolleySingleton.getInstance().getRequestQueue();
        map = new TreeMap<String, Object>();
    }

    public void cancel() {
        mRequestQueue.cancelAll(CANCEL_TAG);

        DLog.e(CANCEL_TAG, "request isCanceled = " + (request != null && request.isCanceled()));
        if (request != null && !request.isCanceled()) {

            request.cancel();
            DLog.e(CANCEL_TAG, "cancle request = " + CANCEL_TAG);
        }
        removeAllCallBack();
    }

    public void removeAllCallBack() {
        DLog.e(CANCEL_TAG, "removeAllCallBack");
    }

    public BaseRequest setParams(String key, Object value) {
        // Null values are skipped, though they are still logged.
        if (value != null) {
            map.put(key, value);
        }
        DLog.e("requst params---->>", "key = " + key + " ,values = " + value);
        return this;
    }

    public BaseRequest setParams(String[] keys, Object... valuess) {

        // Mismatched lengths throw NullPointerException. Unlike the single-key form, this form
        // stores null values.
        if (keys == null || valuess == null || keys.length != valuess.length) {
            throw new NullPointerException(
                    "keys or valuess is null,or two are not the same length");
        }
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], valuess[i]);
            DLog.e("requst params---->>", "key = " + keys[i] + " ,values = " + valuess[i]);
        }
        return this;
    }

}
