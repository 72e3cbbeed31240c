/*
 * Shows the user's avatar and a 500 by 500 QR code that encodes a payment page URL, built from
 * API.Domain and the card number in the "qrcode" extra. When the user has an image URL, that image
 * goes into pay_avatar and the code is drawn with null as its last argument. When there is no
 * image, the app logo bitmap is passed in that place instead. If the extra is missing, string
 * concatenation puts the text "null" in the URL.
 */
package com.comm.showlife.app.personal.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.bean.UserDataBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class CollectQrcodeActivity extends BaseActivity {
    private SimpleDraweeView pay_avatar;
    private ImageView image_collectqr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_qrcode);
        toolbar.setTitle(R.string.collect_qrcode);
        image_collectqr = (ImageView)findViewById(R.id.image_collectqr);
        pay_avatar = (SimpleDraweeView)findViewById(R.id.pay_avatar);
        Intent intent = getIntent();
        UserDataBean data = App.getInstance().getUserInfo();
        if(data.getUser_img()!=null){
            pay_avatar.setImageURI(Uri.parse(data.getUser_img()));
            Bitmap mBitmap = CodeUtils.createImage(API.Domain+"/wechat/templates/cash_card/pay.html?card_no=" + intent.getStringExtra("qrcode"), 500, 500, null);
            image_collectqr.setImageBitmap(mBitmap);
        }else {
            Bitmap mBitmap = CodeUtils.createImage(API.Domain+"/wechat/templates/cash_card/pay.html?card_no=" + intent.getStringExtra("qrcode"), 500, 500, BitmapFactory.decodeResource(getResources(),R.mipmap.logo));

            image_collectqr.setImageBitmap(mBitmap);
        }
    }
}
