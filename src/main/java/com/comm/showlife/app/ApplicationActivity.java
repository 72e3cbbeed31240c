/*
 * Base activity that gives screens a toolbar-wrapped layout, a single reusable progress dialog,
 * soft-keyboard helpers and request cancellation. A request passed to showProgress is cancelled
 * when the dialog is dismissed. Requests registered through addCancel are held by a controller
 * that is cleaned when the activity is destroyed. The base context is wrapped with the saved
 * language before creation, and each onCreate stores the activity in the static instance. A
 * subclass that wants no toolbar must call setOpenToolBar(false) before setContentView(int).
 */
package com.comm.showlife.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.controller.CancelRequestController;
import com.comm.showlife.controller.ToolBarHelper;
import com.comm.showlife.languageutil.LanguageUtil;
import com.comm.showlife.net.BaseRequest;
import com.comm.showlife.utils.Device;
import com.comm.showlife.utils.StatusBarUtil;
import com.comm.showlife.widget.CustomProgressDialog;

public class ApplicationActivity extends AppCompatActivity {
    /**
     * Overwritten by every onCreate, so it refers to the most recently created activity of any
     * subclass.
     */
    public static ApplicationActivity instance;

    private final String TAG = getClass().getSimpleName();

    /**
     * Created lazily by the first showProgress call, reused by later calls, and set to null in
     * onDestroy.
     */
    protected CustomProgressDialog progressDialog;

    /**
     * Set to null in onDestroy after being cleaned, so addCancel does nothing after that point
     * because of its null check.
     */
    private CancelRequestController cancelRequestController = new CancelRequestController();

    private ToolBarHelper toolBarHelper;
    protected Toolbar toolbar;

    /**
     * Read only inside setContentView(int), so changing it after that call has no effect on the
     * current layout.
     */
    private boolean openToolBar = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Device.initScreent(this);

        super.onCreate(savedInstanceState);
        instance=this;

        // On API 21 and above, the translucent-status bit is ORed into the existing window flags
        // so that the other flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    localLayoutParams.flags);
        }
        //透明状态栏
        StatusBarUtil.setStatusBar(this,true);
    }

    public static ApplicationActivity getInstance(){
        return instance;
    }



    @Override
    public void setContentView(int layoutResID) {
        if(openToolBar) {
            toolBarHelper = new ToolBarHelper(this, layoutResID);
            toolbar = toolBarHelper.getToolBar();
            setContentView(toolBarHelper.getContentView());
            toolbar.setTitle(R.string.app_name);
            setSupportActionBar(toolbar);
        }else {
            // Inflated with no parent, so the layout's root layout parameters are not applied
            // against a container before it is set.
            View view = View.inflate(this, layoutResID, null);
            setContentView(view);
        }
    }
    /**
     * Works only after setContentView(int) has run with the toolbar enabled; otherwise
     * toolBarHelper is still null.
     */
    public void setVisible(){
        toolBarHelper.setVisible();
    }
    /**
     * 自定义 Toolbar 样式, 子类重写
     * @param toolbar
     */
    public void onCreateCustomToolBar(Toolbar toolbar){
        toolbar.setContentInsetsRelative(0,0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home or up item closes this activity instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Every showProgressDialog overload delegates to showProgress. The ones without text use the
     * progress_loading string.
     */
    public synchronized void showProgressDialog() {
        showProgress(getString(R.string.progress_loading), null);
    }

    public synchronized void showProgressDialog(CharSequence text) {
        showProgress(text, null);
    }

    public synchronized void showProgressDialog(int resId) {
        showProgress(getString(resId), null);
    }

    public synchronized void showProgressDialog(CharSequence text, BaseRequest mRequest) {
        showProgress(text, mRequest);
    }

    public void showProgressDialog(BaseRequest mRequest) {
        showProgress(getString(R.string.progress_loading), mRequest);
    }

    public synchronized void showProgressDialog(int resId, BaseRequest mRequest) {
        showProgress(getString(resId), mRequest);
    }

    /**
     * On first creation the dialog gets the given text, or progress_loading if the text is empty.
     * When the dialog is reused, an empty text keeps the previous message. Each call replaces the
     * dismiss listener, so only the request from the latest call is cancelled on dismissal, and a
     * null request means dismissal cancels nothing.
     */
    public CustomProgressDialog showProgress(CharSequence text, final BaseRequest mRequest) {

        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);

            progressDialog.setCanceledOnTouchOutside(false);
            if (!TextUtils.isEmpty(text)) {
                progressDialog.setMessage(text);
            } else {
                progressDialog.setMessage(getResources().getString(R.string.progress_loading));
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                progressDialog.setMessage(text);
            }
        }

        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mRequest != null) {
                    mRequest.cancel();
                }
            }
        });

        // A dialog that is already visible is returned as is, so repeated calls update the message
        // and listener without showing it again.
        if (progressDialog.isShowing()) {
            return progressDialog;
        }

        progressDialog.show();

        return progressDialog;
    }

    /**
     * Dismissing runs the listener set in showProgress, which cancels the request most recently
     * passed to it.
     */
    public synchronized void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    public CustomProgressDialog getProgressDialog() {
        return progressDialog;
    }


    /**
     * If nothing has focus, getCurrentFocus returns null and the resulting exception is caught and
     * printed, leaving the keyboard unchanged.
     */
    public void closeKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the keyboard on the currently focused view; any exception, including one from
     * having no focus, is only printed.
     */
    public void openKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addCancel(BaseRequest request) {
        if (request != null && cancelRequestController != null) {
            cancelRequestController.add(request);
        }
    }

    public void removeCancel(BaseRequest request) {
        if (request != null) {
            cancelRequestController.remove(request);
        }
    }

    public CancelRequestController getCancelRequestController(){
        return cancelRequestController;
    }


    public boolean isOpenToolBar() {
        return openToolBar;
    }

    public void setOpenToolBar(boolean openToolBar) {
        this.openToolBar = openToolBar;
    }

    @Override
    protected void onDestroy() {
        // The controller is cleaned before being set to null, and both steps happen before
        // super.onDestroy.
        progressDialog = null;
        cancelRequestController.clean();
        cancelRequestController = null;
        super.onDestroy();
    }

    /**
     * 多语言配置
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase){
        // Runs before onCreate, so every resource lookup in the activity already uses the language
        // stored in the app model.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, App.getAppController().getModel().getLanguage()));
    }

}
