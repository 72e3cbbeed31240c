/*
 * Loads the user's address list from "my.addressList" into the hosting screen's adapter, and
 * handles setting a default, deleting and saving addresses through further requests. The host
 * Context must implement AddressImpl, which supplies the adapter, the no-data helper and the
 * swipe-refresh layout that the callbacks update. Set-default and delete patch adapter rows in
 * place at the given positions, so those positions must still match the adapter when the response
 * arrives. A successful save instead calls getData to reload the whole list.
 */
package com.comm.showlife.app.personal.presenter;

import android.content.Context;

import com.comm.showlife.api.API;
import com.comm.showlife.app.personal.impl.AddressImpl;
import com.comm.showlife.bean.AddressBean;
import com.comm.showlife.bean.AddressDataBean;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;

public class AddressPresenter extends BasePresenter{

    /**
     * Taken from the constructor's Context by a cast, so constructing with a Context that does not
     * implement AddressImpl throws ClassCastException.
     */
    private AddressImpl impl;
    /**
     * Created on the first getData call and reused for every later reload, while the other actions
     * each build their own request.
     */
    private AppRequest<AddressBean> request;

    public AddressPresenter(Context context) {
        super(context);
        this.impl = (AddressImpl) context;
    }

    public void getData(){
        if(request == null){
            request = new AppRequest<>(AddressBean.class);
        }
        addCancel(request);
        request.setUrl("my.addressList");
        request.execute(new ResponseListener<AddressBean>() {
            @Override
            public void onSuccess(AddressBean bean) {
                if(bean.getCode().equals(Constants.RES_CODE_SUCCESS)){
                    // An empty list switches to the no-data view without touching the adapter, so
                    // rows from an earlier load stay in it behind that view.
                    if(bean.getData().size() == 0){
                        impl.getNoDataHelper().showNoDataView();
                    }else{
                        impl.getNoDataHelper().showDataView();
                        impl.getAdapter().refresh(bean.getData());
                    }
                }else {
                    ToastUtil.showToastOfShort(bean.getMsg());
                }
                // Runs after both success and error codes, and onFailure does the same, so the
                // pull-to-refresh spinner stops once any response arrives.
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean bean) {
                impl.getSwipeRefreshLayout().setRefreshing(false);
                ToastUtil.showToastOfShort(bean.getMsg());
            }
        });
    }

    /**
     * position is the row being made default and defaultPos is the row that held the default
     * before. On success the two rows' is_default flags are set to "1" and "0" locally and only
     * those two rows are redrawn, without reloading the list.
     */
    public void addressDefault(String id, final int position, final int defaultPos){
        // A new local request for each call, separate from the list-loading field, and tied to the
        // progress dialog.
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("my.setAddressDefault");
        request.setParams("id", id);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean bean) {
                dismissProgressDialog();
                if(bean.getCode().equals(Constants.RES_CODE_SUCCESS)){
                    impl.getAdapter().getItem(position).setIs_default("1");
                    impl.getAdapter().getItem(defaultPos).setIs_default("0");
                    impl.getAdapter().notifyItemChanged(position);
                    impl.getAdapter().notifyItemChanged(defaultPos);
                }else {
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
     * Deletes the address with the given id; when the server reports success, the row at position
     * is removed from the adapter without a reload.
     */
    public void addressDelete(String id, final int position){
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("my.delAddress");
        request.setParams("id", id);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean bean) {
                dismissProgressDialog();
                // The server message is toasted before the code check, so it appears on success as
                // well as on error.
                ToastUtil.showToastOfShort(bean.getMsg());
                if(bean.getCode().equals(Constants.RES_CODE_SUCCESS)){
                    impl.getAdapter().removeItem(position);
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
     * Adds (no id) or edits an address with my.saveAddress; the list is reloaded on "200".
     */
    public void saveAddress(AddressDataBean bean){
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl(API.ADDRESS_EDIT);
        // A null id leaves the id parameter out of the request, which is what separates a new
        // address from an edit.
        if(bean.getId() != null){
            request.setParams("id", bean.getId());
        }
        request.setParams("consignee", bean.getConsignee());
        request.setParams("phone", bean.getPhone());
        request.setParams("province", bean.getProvince());
        request.setParams("city", bean.getCity());
        request.setParams("area", bean.getArea());
        request.setParams("detail", bean.getDetail());
        request.setParams("postcode", bean.getPostcode());
        request.setParams("is_default", bean.getIs_default());
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean response) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(response.getMsg());
                if(response.getCode().equals(Constants.RES_CODE_SUCCESS)){
                    // The list is reloaded from the server rather than patched, so new and edited
                    // entries show in the state the server returns.
                    getData();
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }
}
