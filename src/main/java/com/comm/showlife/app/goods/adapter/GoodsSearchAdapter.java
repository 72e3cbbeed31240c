/*
 * Shows product search results in a single list layout, where each result carries a list of
 * thumbnail URLs of which only the first is displayed. Tapping a result opens the detail screen by
 * goods id; tapping its add button needs a login first, then requests the product's specifications
 * and opens the add-to-cart dialog when any exist. Results are appended with addAll, replaced with
 * refresh or cleared with removeAll.
 */
package com.comm.showlife.app.goods.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.app.goods.widget.CartAddSumDialog;
import com.comm.showlife.app.login.util.CheckLoginStateHelper;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.GoodsAttrBean;
import com.comm.showlife.bean.GoodsBean;
import com.comm.showlife.bean.GoodsDataBean;
import com.comm.showlife.bean.GoodsInfoBean;
import com.comm.showlife.bean.GoodsSearchDataBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchAdapter extends RecyclerView.Adapter {

    private List<GoodsSearchDataBean> list = new ArrayList<>();
    private Context context;

    public GoodsSearchAdapter(Context context) {
        super();
        this.context = context;
    }

    public void addAll(List<GoodsSearchDataBean> besns) {
        int oldSize = list.size();
        // The old size marks where the new results start, e.g. 15 existing plus 15 new notifies
        // positions 15 to 29; an empty batch returns false and notifies nothing.
        if (list.addAll(besns)) {
            notifyItemRangeInserted(oldSize, besns.size());
        }
    }

    public void refresh(List<GoodsSearchDataBean> besans) {
        list.clear();
        list.addAll(besans);
        notifyDataSetChanged();
    }

    public void removeAll() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchgoods_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    public GoodsSearchDataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView image;
        private TextView name;
        private TextView price;
        private TextView sales;     //已售 or 达成
        private TextView type;  //1.商户 2.自营
        String imgUrl = null;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            // Two statements share this line, looking up both the price text and the goods_type
            // badge.
            price = (TextView) itemView.findViewById(R.id.price);            type = (TextView) itemView.findViewById(R.id.goods_type);
            sales = (TextView) itemView.findViewById(R.id.sales);
            itemView.findViewById(R.id.ok).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            GoodsSearchDataBean bean = getItem(position);
            // A null or empty thumbnail list leaves the image unchanged; otherwise only the first
            // URL is loaded.
            if (bean.getThumb_pic() != null && !bean.getThumb_pic().isEmpty()) {
                image.setImageURI(Uri.parse(bean.getThumb_pic().get(0)));
            }

            name.setText(bean.getGoods_name());
            price.setText(context.getString(R.string.price, bean.getGoods_price()));
            sales.setText(context.getString(R.string.sales_buy,bean.getSales()));
            // The badge depends only on whether the name contains 商户; any other name is shown as
            // self-operated.
            if (bean.getGoods_name().indexOf("商户") != -1) {
                type.setBackgroundResource(R.drawable.merchant);
                type.setText(R.string.merchant);
            } else {
                type.setBackgroundResource(R.drawable.ziyin);
                type.setText(R.string.self);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok:
                    // Login is checked before the request here, and checked again in onSuccess
                    // before the dialog opens.
                    if (CheckLoginStateHelper.checkLogin(context)) {
                        GoodsSearchDataBean bean = getItem(getAdapterPosition());
                        if (bean.getThumb_pic() != null && !bean.getThumb_pic().isEmpty()) {
                            imgUrl = bean.getThumb_pic().get(0);
                        }
                        // Search results identify the product by goods_id, which is sent as the
                        // request's id parameter.
                        getData(bean.getGoods_id());
                    }
                    break;
                case R.id.rl:
                    // The detail screen receives the goods id under the "id" extra.
                    context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("id", getItem(getAdapterPosition()).getGoods_id()));
                    break;
            }
        }
    }

    /**
     * 获取商品规格
     */
    public void getData(final String id) {
        AppRequest<GoodsBean> appRequest = new AppRequest<>(GoodsBean.class);
        appRequest.setUrl("goods.goodsDetail");
        appRequest.setParams("id", id);
        // The request is sent without authentication; the dialog still needs the login check that
        // follows the response.
        appRequest.setNeedAuthenticate(false);
        appRequest.execute(new ResponseListener<GoodsBean>() {
            @Override
            public void onSuccess(GoodsBean bean) {
                // Only the success code continues; any other code shows the server's message as a
                // short toast.
                if (bean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    GoodsDataBean goodsDataBean = bean.getData();
                    List<GoodsAttrBean> list = goodsDataBean.getAttr_goods();

                    GoodsInfoBean goodsinfoBean = goodsDataBean.getGoods_info();
                    // Products with no specification entries open no dialog, and the first entry's
                    // picture serves as the dialog image.
                    if (!list.isEmpty() && CheckLoginStateHelper.checkLogin(context)) {
                        new CartAddSumDialog.Build(context).setPic(list.get(0).getPic())
                                .setInfobean(goodsinfoBean).setArr_goods(list).build().show();
                    }
                } else {
                    ToastUtil.showToastOfShort(bean.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                ToastUtil.showToastOfShort(errorBean.getMsg());
            }
        });
    }
}
