package com.comm.showlife.app.facepay.Util.HttpxUtils;

import org.xutils.common.Callback;

/**
 * The answer of an HttpxUtils request, as text.
 */
public interface SendCallBack extends Callback.CommonCallback<String> {
}
