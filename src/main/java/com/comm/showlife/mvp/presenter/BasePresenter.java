/*
 * Base presenter that holds its Activity and shows one progress dialog, which can cancel a
 * BaseRequest when it is dismissed. Every showProgressDialog overload funnels into showProgress.
 * showProgress hands the work to ApplicationActivity when the activity is one; otherwise it
 * creates its own dialog and reuses it.
 */
package com.comm.showlife.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.comm.showlife.R;
import com.comm.showlife.app.ApplicationActivity;
import com.comm.showlife.net.BaseRequest;
import com.comm.showlife.widget.CustomProgressDialog;

public class BasePresenter {

    private CustomProgressDialog progressDialog;
    public Activity activity;

    protected final String TAG = getClass().getSimpleName();

    public BasePresenter(Context context) {
        // The cast throws ClassCastException for a context that is not an Activity, such as an
        // application context.
        this.activity = (Activity) context;
    }

    public void showProgressDialog() {
        showProgress(activity.getString(R.string.progress_loading), null);
    }

    public void showProgressDialog(CharSequence message) {

        showProgress(message, null);
    }

    public void showProgressDialog(int reId) {

        showProgress(activity.getString(reId), null);
    }

    public void showProgressDialog(BaseRequest request) {

        showProgress(activity.getString(R.string.progress_loading), request);
    }

    public void showProgressDialog(CharSequence message, BaseRequest request) {

        showProgress(message, request);
    }

    public void showProgressDialog(int resId, BaseRequest request) {

        showProgress(activity.getString(resId), request);

    }

    public void dismissProgressDialog() {

        // Does nothing when no dialog exists or the dialog is hidden. Dismissing fires the
        // listener set in showProgress, which cancels the attached request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public CustomProgressDialog getProgressDialog() {
        return progressDialog;
    }

    private void showProgress(CharSequence message,
                              final BaseRequest request) {
        if (activity instanceof ApplicationActivity) {
            // The activity owns the dialog here. The returned dialog is kept so that
            // dismissProgressDialog and getProgressDialog act on it.
            progressDialog = ((ApplicationActivity) activity).showProgress(message, request);
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(activity);

            // The dialog is created once and then reused. A touch outside must not dismiss it,
            // because dismissal cancels the request.
            progressDialog.setCanceledOnTouchOutside(false);

            if (!TextUtils.isEmpty(message)) {
                progressDialog.setMessage(message);
            } else {
                progressDialog.setMessage(activity.getResources().getString(R.string.progress_loading));
            }
        } else {
            // On reuse, an empty message keeps the previous text instead of resetting to the
            // loading string.
            if (!TextUtils.isEmpty(message)) {
                progressDialog.setMessage(message);
            }
        }

        // 关闭对话框时取消对应的请求
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener is replaced on every call, so only the request from the latest call
                // is cancelled on dismiss.
                if (request != null) {
                    request.cancel();
                }
            }

        });

        // A dialog that is already visible keeps showing with the updated message and listener;
        // show is not called again.
        if (progressDialog.isShowing()) {
            return;
        }

        progressDialog.show();
    }

    public void addCancel(BaseRequest cancel) {
        // Without an ApplicationActivity the request is not registered anywhere.
        if (activity instanceof ApplicationActivity) {
            ((ApplicationActivity) activity).addCancel(cancel);
        }
    }

    public void runOnUiThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public Context getContext() {
        return activity;
    }
}
