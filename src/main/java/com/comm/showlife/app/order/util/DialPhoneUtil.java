/*
 * Fetches a help-line value from the "goods.contact" endpoint without authentication while a
 * progress dialog is shown, then asks the user in an alert whether to place a call. Both outcomes
 * dismiss the progress dialog first. A non-success code or a request failure shows the returned
 * message as a short toast instead of the alert.
 */
package com.comm.showlife.app.order.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.comm.showlife.R;
import com.comm.showlife.app.ApplicationActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PhoneBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;

/**
 * description: alert之后 拨打电话
 */
public class DialPhoneUtil {

    public static final int REQUEST_CODE_101 = 0x65;

    public static void dialPhone(ApplicationActivity context) {
        AppRequest<PhoneBean> request = new AppRequest<>(PhoneBean.class);
        context.showProgressDialog(request);
        request.setUrl("goods.contact");
        request.setNeedAuthenticate(false);
        request.execute(new ResponseListener<PhoneBean>() {
            @Override
            public void onSuccess(final PhoneBean data) {
                context.dismissProgressDialog();
                // Only a code equal to Constants.RES_CODE_SUCCESS opens the alert, and the
                // response data becomes the alert's message text.
                if (data.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.help_phone)
                            .setMessage(data.getData())
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.phone_call, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_CALL dials at once without showing the dialer and
                                    // needs the CALL_PHONE permission. The number dialled comes
                                    // from the help_phone_call string resource, not from the
                                    // fetched data.
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse(context.getString(R.string.help_phone_call)));

                                    context.startActivity(intent);
                                }
                            }).show();
                } else {
                    ToastUtil.showToastOfShort(data.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                context.dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }


}
