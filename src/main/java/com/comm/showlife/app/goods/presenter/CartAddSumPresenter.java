/*
 * Sends one add-to-cart request for a goods item and quantity, with a progress dialog shown until
 * the reply arrives. On success it posts a cart refresh event and refreshes the unread count. It
 * then hands off to the caller's listener or falls back to a default toast. Any other outcome
 * shows the server or error message.
 */
package com.comm.showlife.app.goods.presenter;

import android.content.Context;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.goods.widget.CartAddSumDialog;
import com.comm.showlife.app.home.presenter.UnReadCountHelper;
import com.comm.showlife.bean.CartRefreshBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class CartAddSumPresenter extends BasePresenter {

    public CartAddSumPresenter(Context context) {
        super(context);
    }

    /**
     * The quantity is sent as a string exactly as given. A non-null listener replaces the success
     * toast, so callers that pass one must give their own feedback.
     */
    public void addCart(final String goodsId, final String goodsNumber, final CartAddSumDialog.Build.OnCartAddListener onCartAddListener) {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("goods.addCartGoods");
        request.setParams("sid", goodsId);
        request.setParams("quantity", goodsNumber);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean publicBean) {
                dismissProgressDialog();
                // Only the success code counts as added; the dialog is already dismissed on both
                // paths before this check.
                if (publicBean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    EventBus.getDefault().post(new CartRefreshBean());
                    UnReadCountHelper.getInstance().execute();
                    if(onCartAddListener != null)
                        onCartAddListener.onCallBack(goodsId,goodsNumber);
                    else
                        PopMessageUtil.showToastShort(App.getAppContext().getString(R.string.cart_add_success));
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
}
