/*
 * Shows a payment QR code and lets the user confirm that the order has been paid. onCreate reads
 * the QRCODE and ORDERID intent extras into fields and then draws the code from QrcodeData. A long
 * press on the code image saves a JPEG snapshot of paynow_layout through SavaScreen.
 * ClickCollectPayCode posts an order query carrying OrderId. It finishes with RESULT_OK only when
 * the reply code is "200", the returned order id equals OrderId and the pay status is 1.
 */
package com.comm.showlife.app.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.HttpxUtils.HttpxUtils;
import com.comm.showlife.app.facepay.Util.HttpxUtils.SendCallBack;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.bean.MchQueryOrderBean;
import com.comm.showlife.bean.MchQueryOrderResultBean;
import com.comm.showlife.utils.FileUtils;
import com.comm.showlife.utils.PrefUtils;
import com.comm.showlife.utils.TimeUtils;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;

public class PayNowActivity extends BaseActivity
{   private ImageView image_payqr;
    /**
     * Both values come from the launching intent in onCreate. OrderId is sent in the query and is
     * also compared against the reply.
     */
    private String QrcodeData,OrderId;
    private LinearLayout paynow_layout;
    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paynow);
        toolbar.setTitle(R.string.pay_type_paynow);
        paynow_layout = (LinearLayout) findViewById(R.id.paynow_layout);
        image_payqr = (ImageView) findViewById(R.id.image_payqr);
        Intent intent = this.getIntent();
        QrcodeData = intent.getStringExtra("QRCODE");
        OrderId = intent.getStringExtra("ORDERID");
        // This must run after the extras are read, because the drawn code is built from
        // QrcodeData.
        ShowPaynowQrcode();
    }
    private void ShowPaynowQrcode(){
        // Encodes QrcodeData into a 500 by 500 bitmap and passes the decoded paynow drawable as
        // the logo argument of CodeUtils.createImage.
        image_payqr.setImageBitmap(CodeUtils.createImage(QrcodeData,500,500, BitmapFactory.decodeResource(getResources(), R.drawable.paynow)));
        image_payqr.setOnLongClickListener(new View.OnLongClickListener()
        {@Override
         public boolean onLongClick(View view){
            SavaScreen(true);
            // Returning false leaves the long press unconsumed.
            return false;
        }});
    }
    public void ClickCollectPayCode(View v){
        // The dialog is dismissed in onSuccess and onError. onCancelled and onFinished leave it
        // alone.
        showProgressDialog(getResources().getString(R.string.payment_page_loading));
        //处理查询订单请求
        MchQueryOrderBean mchQueryOrderBean=new MchQueryOrderBean();
        MchQueryOrderBean.BODY body = new MchQueryOrderBean.BODY();
        body.setOrderId(OrderId);
        mchQueryOrderBean.setBody(body);
        // The request body is just the order id, wrapped in MchQueryOrderBean and serialized by
        // Gson.
        String RequestQueryOrderJson = new Gson().toJson(mchQueryOrderBean);
        HttpxUtils.postHttp(new SendCallBack()
        {
            @Override public void onSuccess(String result){
                dismissProgressDialog();
                MchQueryOrderResultBean resultQueryOrder=new Gson().fromJson(result,MchQueryOrderResultBean.class);
                // Only the exact code "200" counts; any other code shows the not-found toast. With
                // "200" but a different order id or an unpaid status, nothing happens and the user
                // stays on this screen.
                if(resultQueryOrder.getResponse_hader().getRspCode().compareTo("200")==0)
                {
                    if (resultQueryOrder.getBody().getOrderId().compareTo(OrderId)==0&&
                            resultQueryOrder.getBody().getPayStatus()==1){
                        Intent intent = new Intent();
                        // The intent carries no extras, so the caller learns only the result code.
                        setResult(RESULT_OK,intent);
                        finish();
                        // Called after finish so that this activity exits with a slide animation.
                        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                    }
                }else{
                    PopMessageUtil.showToastShort(getResources().getString(R.string.pay_not_found));
                }
            }
            @Override public void onError(Throwable ex, boolean isOnCallback){
                dismissProgressDialog();
            }
            @Override public void onCancelled(org.xutils.common.Callback.CancelledException cex){}
            @Override public void onFinished(){}
        }).setUrl(API.OPEN_API+ PrefUtils.getMemoryString("Domain")+API.MCH_API_QueryOrder).addJsonParameter(RequestQueryOrderJson).send();
    }
    public void SavaScreen(boolean boolMsg){
        //获取绘制的内容
        View rootview = paynow_layout;
        // The drawing cache has to be enabled and built before getDrawingCache can return the
        // rendered layout.
        rootview.setDrawingCacheEnabled(true);
        rootview.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(rootview.getDrawingCache());
        if(bitmap!=null){
            try{
                //计算照片放到那个文件夹中
                Pic_name = FileUtils.getFilePath() + TimeUtils.getUnixTimestamp() + ".jpg";
                //打开我们存储的文件
                File file = new File(Pic_name);
                FileOutputStream outputStream = new FileOutputStream(file);
                //设置图片指定格式，输出等
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
                // The long-press handler passes true, so a toast confirms the save.
                if(boolMsg)PopMessageUtil.showToastShort("照片存储完毕");
            }catch(Exception e){}}
    }
    /**
     * Holds the path of the most recently saved snapshot and stays empty until the first save.
     */
    private String Pic_name = "";
}
