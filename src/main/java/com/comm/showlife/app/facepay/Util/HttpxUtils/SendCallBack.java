package com.comm.showlife.app.facepay.Util.HttpxUtils;

import org.xutils.common.Callback;

/**
 * The answer of an HttpxUtils request, as text. A class, not an interface: xUtils reads the answer
 * type from the generic interface of the callback's superclass.
 */
public abstract class SendCallBack implements Callback.CommonCallback<String> {
}
