/*
 * Submits a buyer's reviews for the goods of one order and uploads review pictures, both on top of
 * BasePresenter's request and dialog helpers. uploadImage sends one compressed picture and leaves
 * its result to the caller's listener. evaluate packs every review bean into one JSON array, sends
 * it in a single request and closes the screen when the server returns the success code.
 */
package com.comm.showlife.app.order.presenter;

import android.content.Context;

import com.comm.showlife.R;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.OrderEvaluateBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.net.UploadRequest2;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ImageUtils;
import com.comm.showlife.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderEvaluatePresenter extends BasePresenter {
    public OrderEvaluatePresenter(Context mContext) {
        super(mContext);
    }

    /**
     * Each bean becomes one JSON object, but the order id is read from the first bean only, so the
     * list must hold at least one entry and the other beans' order ids are never sent.
     */
    public void evaluate(ArrayList<OrderEvaluateBean> list, String is_anonymous) {
        JSONArray jsonArray = new JSONArray();
        for (OrderEvaluateBean mOrderEvaluateBean : list) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("goods_id", mOrderEvaluateBean.getGoods_id());
                jo.put("content", mOrderEvaluateBean.getContent());
                jo.put("describe", mOrderEvaluateBean.getDescribe());
                jo.put("logistic", mOrderEvaluateBean.getLogistic());
                jo.put("service", mOrderEvaluateBean.getService());
                // The pics key is left out entirely for an item with no uploaded picture, rather
                // than sent as null.
                if (mOrderEvaluateBean.getUploadPics() != null) {
                    jo.put("pics", mOrderEvaluateBean.getUploadPics());
                }
            } catch (JSONException e) {
                // A JSONException is only printed; the object, however far it was filled, is still
                // added to the array below.
                e.printStackTrace();
            }
            jsonArray.put(jo);
        }
        AppRequest<PublicBean> request = new AppRequest<PublicBean>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("order.commentOrderGoods");
        request.setParams("order_id", list.get(0).getOrder_id());
        request.setParams("id_content", jsonArray.toString());
        request.setParams("is_unknown", is_anonymous);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean data) {
                dismissProgressDialog();
                // The activity is closed only on the success code, but the server's message is
                // toasted in both cases.
                if (data.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    activity.finish();
                }
                ToastUtil.showToastOfShort(data.getMsg());
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    public void uploadImage(String path, UploadRequest2.ResponseListener2 listener) {
        ToastUtil.showToastOfShort(R.string.uploading_image);
        UploadRequest2 request = new UploadRequest2();
        // The request goes to addCancel rather than to a progress dialog, so the toast above is
        // the only feedback shown while it runs.
        addCancel(request);
        request.setUrl("user.uploadImg");
        // The file is passed through ImageUtils.compressionFile with 480 and 480 before it is sent
        // under the form field img.
        request.setFileParams("img", ImageUtils.compressionFile(path, 480, 480));
        request.execute(listener);
    }
}
