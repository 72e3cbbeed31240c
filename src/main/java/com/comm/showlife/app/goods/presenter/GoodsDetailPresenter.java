/*
 * Drives the goods detail screen. It loads the item and hands it to the view's inherited
 * refreshUI. It also adds, removes or checks the item's collection state and mirrors that state in
 * the view's collection icon. The detail, add and remove calls show a progress dialog, while the
 * check runs without one and ignores failures. The icon's selected flag is the only state these
 * calls share, and add and remove flip it rather than set it.
 */
package com.comm.showlife.app.goods.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.comm.showlife.R;
import com.comm.showlife.app.goods.impl.GoodsImpl;
import com.comm.showlife.bean.CollectionStateBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.GoodsBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;

public class GoodsDetailPresenter extends BasePresenter {

    private GoodsImpl impl;

    /**
     * The context must implement GoodsImpl, or the cast throws ClassCastException.
     */
    public GoodsDetailPresenter(Context context) {
        super(context);
        impl = (GoodsImpl) context;
    }

    public void getData(String goodsId) {
        AppRequest<GoodsBean> request = new AppRequest<>(GoodsBean.class);
        showProgressDialog(request);
        request.setUrl("goods.goodsDetail");
        request.setParams("id",goodsId);
        // The detail is requested with authentication turned off, unlike the collection calls
        // below, which keep the request's default.
        request.setNeedAuthenticate(false);
        request.execute(new ResponseListener<GoodsBean>() {
            @Override
            public void onSuccess(GoodsBean goodsBean) {
                dismissProgressDialog();
                if (goodsBean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    impl.refreshUI(goodsBean.getData());
                } else if(goodsBean.getCode().equals("804")) {
                    new AlertDialog.Builder(activity)
                            .setMessage(goodsBean.getMsg())
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    }).show();
                }else {
                    ToastUtil.showToastOfShort(goodsBean.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(errorBean.getMsg());
            }
        });
    }

    /**
     * Adds the item to the collection. On success the icon's selected flag is inverted, so the
     * icon must show the pre-request state for the result to be right.
     */
    public void collection(String id) {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("cms.saveCollect");
        request.setParams("collect_id",id);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean publicBean) {
                dismissProgressDialog();
                if (publicBean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    boolean selected = impl.getCollectionImg().isSelected();
                    impl.getCollectionImg().setSelected(!selected);
                } else {
                    ToastUtil.showToastOfShort(publicBean.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(errorBean.getMsg());
            }
        });
    }

    /**
     * Removes the item from the collection, toggling the icon the same way as collection does on
     * success.
     */
    public void collectionCancel(String id) {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("cms.delCollect");
        request.setParams("collect_id",id);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean publicBean) {
                dismissProgressDialog();
                if (publicBean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    boolean selected = impl.getCollectionImg().isSelected();
                    impl.getCollectionImg().setSelected(!selected);
                } else {
                    ToastUtil.showToastOfShort(publicBean.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(errorBean.getMsg());
            }
        });
    }

    public void collectionCheck(String id) {
        AppRequest<CollectionStateBean> request = new AppRequest<>(CollectionStateBean.class);
        // No progress dialog is shown for this check.
        addCancel(request);
        request.setUrl("cms.checkCollect");
        request.setParams("collect_id",id);
        request.execute(new ResponseListener<CollectionStateBean>() {
            @Override
            public void onSuccess(CollectionStateBean collectionStateBean) {
                if (collectionStateBean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // Selected only when is_collect parses to 1, so 0 or any other number clears
                    // the icon.
                    impl.getCollectionImg().setSelected(Integer.parseInt(collectionStateBean.getData().getIs_collect()) == 1);
                }
            }

            // Failures are ignored, leaving the icon in its current state.
            @Override
            public void onFailure(ErrorBean errorBean) {

            }
        });
    }
}
