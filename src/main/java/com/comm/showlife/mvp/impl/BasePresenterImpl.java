/*
 * Declares progress-dialog, request-cancel, UI-thread and string-resource operations.
 * BasePresenter has public methods with these same signatures. The overloads take a message as
 * text or as a resource id, optionally with the BaseRequest tied to the dialog.
 */
package com.comm.showlife.mvp.impl;

import com.comm.showlife.net.BaseRequest;
import com.comm.showlife.widget.CustomProgressDialog;

public interface BasePresenterImpl {

    public void showProgressDialog();

    public void showProgressDialog(CharSequence msg);

    public void showProgressDialog(int reId);

    public void showProgressDialog(BaseRequest request);

    public void showProgressDialog(CharSequence msg, BaseRequest request);

    public void showProgressDialog(int resId, BaseRequest request);

    public void dismissProgressDialog();

    public CustomProgressDialog getProgressDialog();

    public void addCancel(BaseRequest cancel);

    public void runOnUiThread(Runnable runnable);

    public String getString(int resId);
}
