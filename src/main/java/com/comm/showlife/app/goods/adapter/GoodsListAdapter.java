/*
 * Lists products in a RecyclerView as rows or as a grid, chosen for all items at once by
 * Constants.GoodsListLayoutManagerStatue. Each entry shows image, name, price, sales and a
 * merchant or self-operated badge. Tapping an entry opens the detail screen with the product id,
 * while tapping its add button requests the product's specifications and, if there are any and the
 * user is logged in, opens the add-to-cart dialog. Data comes in through addAll for appended
 * pages, refresh for replacement and removeAll for clearing.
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
import com.comm.showlife.bean.GoodsListDataBean2;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.Device;
import com.comm.showlife.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter {

    private List<GoodsListDataBean2> list = new ArrayList<>();
    private Context context;
    private static final int VIEW_TYPE_LIST = 0;     //列表展示形式
    /**
     * onCreateViewHolder treats every type other than VIEW_TYPE_LIST as the grid layout.
     */
    private static final int VIEW_TYPE_GRID = 2;     //网格展示形式
    private OnItemClickListener onItemClickListener;

    public GoodsListAdapter(Context context) {
        super();
        this.context = context;
    }

    public int getListSize() {
        return list.size();
    }

    public void addAll(List<GoodsListDataBean2> besns) {
        // The old size is the start of the inserted range, e.g. 20 existing plus 10 new notifies
        // positions 20 to 29; an empty batch makes addAll return false and sends no notification.
        int oldSize = list.size();
        if (list.addAll(besns)) {
            notifyItemRangeInserted(oldSize, besns.size());
        }
    }

    public void removeAll() {
        list.clear();
        notifyDataSetChanged();
    }

    public void refresh(List<GoodsListDataBean2> besans) {
        list.clear();
        list.addAll(besans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == VIEW_TYPE_LIST) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_grid_list, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Status 1 gives list rows and 2 gives the grid; any other value falls back to the default
        // type 0, which equals VIEW_TYPE_LIST. Since the type depends on this shared constant and
        // not on the item, every item gets the same type.
        if (Constants.GoodsListLayoutManagerStatue == 1) {
            return VIEW_TYPE_LIST;
        } else if (Constants.GoodsListLayoutManagerStatue == 2) {
            return VIEW_TYPE_GRID;
        }
        return super.getItemViewType(position);
    }

    public GoodsListDataBean2 getItem(int position) {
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

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            sales = (TextView) itemView.findViewById(R.id.sales);
            type = (TextView) itemView.findViewById(R.id.goods_type);

            itemView.findViewById(R.id.ok).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            GoodsListDataBean2 bean = getItem(position);
            if (bean.getThumb_pic() != null) {
                // Only a stock string exactly equal to "0" shows the sold-out picture in place of
                // the thumbnail; image sizing below also runs only when a thumbnail URL exists.
                if (bean.getGoods_stock().compareTo("0") == 0) {
                    image.setImageResource(R.drawable.soldout);
                } else {
                    image.setImageURI(Uri.parse(bean.getThumb_pic()));
                }
                // Grid cells take half the screen width and list rows a quarter, e.g. 1080 >> 1 =
                // 540 pixels versus 1080 / 4 = 270 pixels.
                if (Constants.GoodsListLayoutManagerStatue == 2) {
                    image.getLayoutParams().width = Device.screenWidth >> 1;
                    image.getLayoutParams().height = Device.screenWidth >> 1;
                } else {
                    image.getLayoutParams().width = Device.screenWidth / 4;
                    image.getLayoutParams().height = Device.screenWidth / 4;
                }
            }
            name.setText(bean.getGoods_name());
            price.setText(context.getString(R.string.price, bean.getGoods_price()));
            sales.setText(context.getString(R.string.sales_buy, bean.getSales()));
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
            // The add button is R.id.ok; taps on the whole item view reach the detail case only if
            // the item view's id is R.id.rl.
            switch (v.getId()) {
                case R.id.ok:
                    // Login is not checked here but only after the specification request has
                    // returned.
                    getData(getItem(getAdapterPosition()).getId());
                    break;
                case R.id.rl:
                    // The detail screen receives the product id under the "id" extra.
                    context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("id", getItem(getAdapterPosition()).getId()));
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 获取商品规格
     */
    public void getData(final String id) {
        AppRequest<GoodsBean> appRequest = new AppRequest<>(GoodsBean.class);
        appRequest.setUrl("goods.goodsDetail");
        appRequest.setParams("id", id);
        // The request is sent without authentication, so specifications load even for a guest;
        // login is then checked before the dialog opens.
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
