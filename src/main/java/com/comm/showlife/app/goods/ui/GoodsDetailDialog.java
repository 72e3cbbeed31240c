/*
 * Shows a goods card with a picture, name, price and a QR code for the goods page, filled from
 * Intent extras, and lets the user share it. onCreate binds the views in InitUi before
 * GetIntentValue fills them and wires the buttons, so that order must be kept. PicShare and
 * SavaScreen both capture main_layout through its drawing cache, so the shared or saved image
 * matches the card as drawn on screen. shareWechatFriend sends an image file straight to WeChat's
 * share screen through an explicit intent.
 */
package com.comm.showlife.app.goods.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.utils.FileUtils;
import com.comm.showlife.wxapi.WxShareUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;

public class GoodsDetailDialog extends Activity {
    private Button picBtn, cancelBtn;
    private LinearLayout main_layout;

    private ImageView image_qr;
    private SimpleDraweeView avatar;
    private TextView name, price;
    private String Pic_name = "";
    /**
     * Must equal the authority of the FileProvider declared in the manifest, or getUriForFile
     * throws IllegalArgumentException.
     */
    public final String AUTHORITY = "com.comm.showlife.fileprovider";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_qrcode);
        InitUi();
        GetIntentValue();
    }

    private void InitUi() {
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        avatar = (SimpleDraweeView) findViewById(R.id.pic);
        image_qr = (ImageView) findViewById(R.id.image_qr);

        name = (TextView) findViewById(R.id.good_name);
        price = (TextView) findViewById(R.id.good_price);


        picBtn = (Button) findViewById(R.id.picwechat);
        cancelBtn = (Button) findViewById(R.id.cancel);
    }

    private void GetIntentValue() {

        Intent mIntent = getIntent();

        PopMessageUtil.Log(mIntent.getStringExtra("PIC"));

        // The picture is set only when the PIC extra is present; without it the view keeps
        // whatever the layout gives it.
        if (mIntent.getStringExtra("PIC") != null) {
            avatar.setImageURI(Uri.parse(mIntent.getStringExtra("PIC")));
        }

        name.setText(mIntent.getStringExtra("NAME"));
        // The PRICE extra is passed as the format argument of the best_price string resource.
        price.setText(getResources().getString(R.string.best_price, mIntent.getStringExtra("PRICE")));


        // Encodes the goods page URL, built from API.Domain and the ID extra, as a 500 by 500
        // pixel QR bitmap, with the app logo bitmap passed as its logo.
        Bitmap bitmap = CodeUtils.createImage(API.Domain + "/wechat/templates/index/goodDetails.html?goodsid=" + mIntent.getStringExtra("ID")
                , 500, 500, BitmapFactory.decodeResource(getResources(), R.mipmap.logo));

        image_qr.setImageBitmap(bitmap);

        picBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicShare();
            }
        });


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 保存屏幕截图
     */
    public void SavaScreen(boolean isShowToast) {

        // Enabling and building the drawing cache renders the whole card, QR code included, into a
        // bitmap; createBitmap then copies it so later use does not depend on the cache.
        main_layout.setDrawingCacheEnabled(true);
        main_layout.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(main_layout.getDrawingCache());

        if (null != bitmap) {
            try {
                // The file name is fixed, so each save replaces the previous sharegoods.jpg; the
                // full path is kept in Pic_name.
                Pic_name = FileUtils.getFilePath() + "sharegoods.jpg";
                File Re_file = new File(Pic_name);
                FileOutputStream out = new FileOutputStream(Re_file);
                // Written as JPEG at quality 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();

                if (isShowToast) {
                    PopMessageUtil.showToastShort("存储完毕");
                }

            } catch (Exception e) {

            }

        }

    }

    public void PicShare() {


        main_layout.setDrawingCacheEnabled(true);
        main_layout.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(main_layout.getDrawingCache());

        if (null != bitmap) {

            // The app id string passed to WeChat is chosen by API.isDebug.
            WxShareUtils.WechatSharePic(GoodsDetailDialog.this, API.isDebug ? "WECHAT_DEBUG_APP_ID" : "WECHAT_RELEASE_APP_ID", bitmap);

        } else {
            PopMessageUtil.showToastShort("图片生成错误，请重试！");
        }

    }

    /**
     * Names WeChat's image share activity directly by package and class, so the intent only
     * resolves when that app is installed.
     */
    public void shareWechatFriend(File imagePath) {
        Intent shareIntent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI");
        shareIntent.setComponent(comp);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The stream extra is added only for an existing regular file; for a null or missing file
        // the intent goes out with no image.
        if (imagePath != null && imagePath.isFile() && imagePath.exists()) {
            // 分享的图片
            Uri imgUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                imgUri = FileProvider.getUriForFile(this, AUTHORITY, imagePath);
            } else {
                imgUri = Uri.fromFile(imagePath);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        }
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

}
