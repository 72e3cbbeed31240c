/*
 * A Dialog that sizes its window each time content is set: each setContentView overload sets the
 * window's width and height right after the content, and some overloads also set the dim amount or
 * the position. The window and its attributes are cached in the constructors, so every overload
 * edits the same LayoutParams object. Values an earlier call set, such as a dim amount of 0 or an
 * x and y offset, therefore stay until something overwrites them.
 */
package com.comm.showlife.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.comm.showlife.R;
import com.comm.showlife.utils.Device;

public class DefaultDialog extends Dialog {

    private Window mWindow;
    private LayoutParams layoutParams;

    public DefaultDialog(Context context) {
        super(context, R.style.default_dialog);
        mWindow = getWindow();
        layoutParams = mWindow.getAttributes();
    }

    public DefaultDialog(Context context, int themeResId) {
        super(context, themeResId);
        mWindow = getWindow();
        layoutParams = mWindow.getAttributes();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Uses the screen width from Device minus 20 pixels; for example, 1080 gives 1060.
        layoutParams.width = Device.screenWidth - 20;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(layoutParams);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The integer division runs first, so 1080 / 4 * 3 = 810, and 1081 also gives 270 * 3 =
        // 810.
        layoutParams.width = Device.screenWidth / 4 * 3;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(layoutParams);
    }

    public void setContentView(View view, int margin) {
        super.setContentView(view);
        layoutParams.width = Device.screenWidth - margin;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // Because the params object is shared, this zero dim amount also applies to any content
        // set later.
        layoutParams.dimAmount = 0;//窗口背景不变暗
        mWindow.setAttributes(layoutParams);
    }

    public void setContentView(View view, int width, int height) {
        super.setContentView(view);
        layoutParams.width = width;
        layoutParams.height = height;
        mWindow.setAttributes(layoutParams);
    }

    /**
     * 自定义dialog的大小和位置
     */
    public void setContentView(View view, int width, int height, int x, int y) {
        super.setContentView(view);
        layoutParams.width = width;
        layoutParams.height = height;
        // x and y are offsets in the window's layout params; how they are applied depends on the
        // window gravity, which setGravity can change.
        layoutParams.x = x;
        layoutParams.y = y;
        mWindow.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
    }

    public Window getmWindow() {
        return mWindow;
    }

    public void setGravity(int gravity){
        mWindow.setGravity(gravity);
    }

    public LayoutParams getLayoutParams() {
        return layoutParams;
    }

}
