/*
 * Shows a red-packet share card: a QR code built from the code passed in the launching Intent, the
 * text passed with it, and the current user's nickname and avatar. Buttons share a web link, share
 * a snapshot of the card as an image, close the screen, or open RedPacketRobbedActivity for the
 * same code. The QR content and the shared link are the same URL, built from API.Domain and the
 * code. Snapshots come from the card layout's drawing cache; SavaScreen writes one as a JPEG, and
 * shareWechatFriend sends a file through an explicit share component.
 */
package com.comm.showlife.app.personal.ui;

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

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.bean.UserDataBean;
import com.comm.showlife.utils.FileUtils;
import com.comm.showlife.wxapi.WxShareUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;

public class QrCodeDetailDialog extends Activity {

    private LinearLayout main_layout;
    private SimpleDraweeView avatar;
    private TextView name, content;
    private ImageView image_qr;
    private Button wechatBtn, picBtn, cancelBtn, detailBtn;
    private String red_packet_code;
    /**
     * Path of the last JPEG written by SavaScreen; empty until SavaScreen runs.
     */
    private String Pic_name="";

    /**
     * getUriForFile needs this authority to match a FileProvider declared in the app manifest.
     */
    public final String AUTHORITY = "com.comm.showlife.fileprovider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qrcode);

        // InitUi has to run first, because GetIntentValue writes into the views it looks up.
        InitUi();
        GetIntentValue();
    }

    private void InitUi() {
        main_layout = (LinearLayout) findViewById(R.id.redpacket_layout);
        avatar = (SimpleDraweeView) findViewById(R.id.red_avatar);
        image_qr = (ImageView) findViewById(R.id.red_image_qr);
        name = (TextView) findViewById(R.id.red_name);
        content = (TextView) findViewById(R.id.red_content);
        wechatBtn=(Button) findViewById(R.id.red_wechat);
        picBtn=(Button) findViewById(R.id.red_picwechat);
        cancelBtn=(Button) findViewById(R.id.red_cancel);
        detailBtn=(Button) findViewById(R.id.red_detail);
    }

    private void GetIntentValue() {
        Intent intent=getIntent();
        red_packet_code=intent.getStringExtra("CODE");

        Bitmap logo= BitmapFactory.decodeResource(getResources(),R.mipmap.logo);
        // A 500x500 QR bitmap of the accept page URL for this code, with the app logo passed to
        // CodeUtils.
        Bitmap bitmap=CodeUtils.createImage(API.Domain +"/wechat/templates/user/accept_red_packet.html?code="+red_packet_code,500,500,logo);
        image_qr.setImageBitmap(bitmap);
        content.setText(intent.getStringExtra("CONTENT"));

        UserDataBean userInfo = App.getInstance().getUserInfo();
        name.setText(userInfo.getNickname());
        // With no avatar URL, the avatar view keeps whatever its layout shows.
        if (userInfo.getUser_img() != null) {
            avatar.setImageURI(Uri.parse(userInfo.getUser_img()));
        }


        wechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WechatShare();
            }
        });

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

        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDetails();
            }
        });
    }

    /**
     * Captures the card layout and writes it as redpacket.jpg under FileUtils.getFilePath(),
     * overwriting the previous file; ischeck only decides whether a toast confirms the save. Any
     * exception while writing ends the method with no message.
     */
    public void SavaScreen(boolean ischeck) {
        LinearLayout main_layout = this.main_layout;
        main_layout.setDrawingCacheEnabled(true);
        main_layout.buildDrawingCache();
        // createBitmap copies the drawing cache, so later changes to the cache don't alter this
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(main_layout.getDrawingCache());//这里就获取了view的屏幕截图
        if (bitmap != null) {
            try {
                Pic_name=FileUtils.getFilePath()+"redpacket.jpg";
                File file = new File(Pic_name);
                FileOutputStream fos = new FileOutputStream(file);
                // JPEG at quality 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                if (ischeck) {
                    PopMessageUtil.showToastShort("存储完毕");
                }
            } catch (Exception e) {

            }
        }
    }

    public void WechatShare() {
        // The link share uses a separate bitmap resource as its thumbnail, not the QR logo.
        Bitmap logo= BitmapFactory.decodeResource(getResources(),R.mipmap.redpacketshare);
        WxShareUtils.shareWeb(QrCodeDetailDialog.this,App.WechatAppid,
                API.Domain +"/wechat/templates/user/accept_red_packet.html?code="+red_packet_code,"随机红包",content.getText().toString(),logo);
    }

    public void PicShare() {

        LinearLayout main_layout = this.main_layout;
        main_layout.setDrawingCacheEnabled(true);
        main_layout.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(main_layout.getDrawingCache());//这里就获取了view的屏幕截图
        if (bitmap != null) {
            WxShareUtils.WechatSharePic(this,App.WechatAppid,bitmap);
        } else {
            PopMessageUtil.showToastShort("图片生成错误，请重试！");
        }
    }

    public void SeeDetails()
    {
        SwitchUtil.switchActivity(QrCodeDetailDialog.this,RedPacketRobbedActivity.class)
                .addString("CODE",red_packet_code)
                .switchTo();
    }


    /**
     * Sends an image through an explicit share component; the stream extra is attached only when
     * the file exists and is a regular file, otherwise the intent goes out without an image.
     */
    public void shareWechatFriend(File file) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");

        if (file != null && file.isFile() && file.exists()) {
            intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                    FileProvider.getUriForFile(this,AUTHORITY,file):Uri.fromFile(file));
        }

        // NEW_TASK lets the chooser start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "Share"));
    }
}
