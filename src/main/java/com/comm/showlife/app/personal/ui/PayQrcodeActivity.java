/*
 * Shows the signed-in user's payment code twice, as a 500×500 QR image with the app logo in it and
 * as a CODE_128 barcode, both built from the paycode that the my.getCardInfo request started in
 * onCreate returns. On a success code the response's receivables code is also kept, and
 * ClickCollectPayCode later passes it to CollectQrcodeActivity under the key "qrcode"; other
 * result codes and request failures only show a toast.
 */
package com.comm.showlife.app.personal.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.bean.CashCardContentBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class PayQrcodeActivity extends BaseActivity {

    private ImageView image_payqr, image_paybarcode;
    /**
     * Stays null until a my.getCardInfo response with a success code arrives, so
     * ClickCollectPayCode passes null if it runs earlier.
     */
    private String receivables_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_qrcode);

        toolbar.setTitle(R.string.pay_qrcode);
        image_payqr = (ImageView) findViewById(R.id.image_payqr);
        image_paybarcode = (ImageView) findViewById(R.id.image_paybarcode);
        // Called after both image views are bound, because the success callback writes the
        // generated bitmaps into them.
        showCard();
    }

    public void showCard() {
        AppRequest request = new AppRequest<>(CashCardContentBean.class);
        // The progress dialog is tied to this request, and both callbacks dismiss it first.
        showProgressDialog(request);
        request.setUrl("my.getCardInfo");

        request.setParams("uid", App.getInstance().getUid());
        request.setParams("token", App.getInstance().getToken());

        request.execute(new ResponseListener<CashCardContentBean>() {
            @Override
            public void onSuccess(CashCardContentBean bean) {
                dismissProgressDialog();
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                    // The logo bitmap is drawn into a 500×500 QR code made from the same paycode
                    // that the barcode below uses.
                    Bitmap bitmap = CodeUtils.createImage(bean.data.paycode, 500, 500, logo);
                    Bitmap barcdoe = createBarcode(bean.data.paycode);
                    image_payqr.setImageBitmap(bitmap);
                    image_paybarcode.setImageBitmap(barcdoe);
                    receivables_code = bean.data.receivables_code;
                } else {
                    ToastUtil.showToastOfShort(bean.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean bean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }


    /**
     * Encodes contents as CODE_128 and copies the matrix into an ARGB bitmap, one pixel per
     * module: black where a module is set and opaque white elsewhere.
     */
    public static Bitmap createBarcode(String contents) {

        //生成条形码用的编码格式
        MultiFormatWriter writer = new MultiFormatWriter();

        BitMatrix bitMatrix = null;
        try {
            bitMatrix = writer.encode(contents, BarcodeFormat.CODE_128, 3000, 700);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // The pixel array is row-major, so the module at (x, y) is stored at y * width + x,
            // matching the stride passed to setPixels.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    pixels[y * width + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, width, 0, 0, width, height);
            return bmp;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only when encode throws a WriterException, so callers get null instead of a
        // bitmap.
        return null;
    }

    public void ClickCollectPayCode(View view) {
        SwitchUtil.switchActivity(this, CollectQrcodeActivity.class)
                .addString("qrcode", receivables_code)
                .switchTo();
    }
}
