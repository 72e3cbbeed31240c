package com.comm.showlife.app.facepay.Util.PopMessage;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.web.WebViewActivity;
import com.comm.showlife.app.order.util.DialPhoneUtil;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * Pop-up windows at the bottom of the screen.
 */
public class PopWindowMessage {

    /**
     * Customer service: the online service page, or the hotline. The hotline asks for CALL_PHONE
     * with request code 101; the activity's @PermissionSuccess(requestCode = 101) method then
     * dials through DialPhoneUtil.
     */
    public static void PopHotOnlineWindows(final Activity activity) {
        View view = View.inflate(activity, R.layout.pop_hot_online, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                switch (v.getId()) {
                    case R.id.pop_online_service:
                        SwitchUtil.switchActivity(activity, WebViewActivity.class)
                                .addString("title", activity.getString(R.string.customer_service))
                                .addString("url", API.Domain + "/wechat/templates/support.html")
                                .switchTo();
                        break;
                    case R.id.pop_hotline:
                        PermissionGen.with(activity)
                                .addRequestCode(DialPhoneUtil.REQUEST_CODE_101)
                                .permissions(Manifest.permission.CALL_PHONE)
                                .request();
                        break;
                }
            }
        };
        view.findViewById(R.id.pop_online_service).setOnClickListener(listener);
        view.findViewById(R.id.pop_hotline).setOnClickListener(listener);
        view.findViewById(R.id.pop_cancel).setOnClickListener(listener);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
