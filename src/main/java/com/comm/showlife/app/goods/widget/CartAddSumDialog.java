/*
 * Shows a bottom dialog for choosing a goods spec and quantity, then adds that choice to the cart.
 * A nested Build builder gathers the spec list, goods info, picture, buy flag and callback, and
 * its build() calls the constructor. init lays out the spec grid and may preselect a spec, filling
 * the prices, stock and quantity cap. The chosen spec id lives in id and the quantity string is
 * updated by NumberAddSubView callbacks. Clicking OK passes both to CartAddSumPresenter, and in
 * buy mode it also broadcasts a finish action and posts a cart-page event.
 */
package com.comm.showlife.app.goods.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.comm.showlife.R;
import com.comm.showlife.app.ApplicationActivity;
import com.comm.showlife.app.goods.adapter.GoodsSpecAdapter;
import com.comm.showlife.app.goods.presenter.CartAddSumPresenter;
import com.comm.showlife.bean.GoodsAttrBean;
import com.comm.showlife.bean.GoodsInfoBean;
import com.comm.showlife.bean.HomeViewPageBean;
import com.comm.showlife.utils.Configs;
import com.comm.showlife.utils.Device;
import com.comm.showlife.utils.PrefUtils;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.NumberAddSubView;
import com.comm.showlife.widget.recycler.divider.HorizontalDividerItemDecoration;
import com.comm.showlife.widget.recycler.divider.VerticalDividerItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CartAddSumDialog extends Dialog implements View.OnClickListener, NumberAddSubView.OnButtonClickListener {

    private TextView price;
    /**
     * Holds the quantity as the string sent to addCart. It starts at "1" and is replaced on every
     * plus or minus click.
     */
    private String quantity = "1";
    private Context context;
    private GoodsSpecAdapter adapter;
    private RecyclerView recyclerView;
    private Build.OnCartAddListener onCartAddListener;
    /**
     * The sid of the chosen spec. It stays null until a spec is preselected in init or tapped, and
     * OK refuses to add while it is null.
     */
    private String id;
    private boolean isBuy;
    /**
     * The goods-level rush flag from infoBean. "1" selects rush pricing: the original price struck
     * through plus the current price. null, the literal "null" and any other value use the single
     * norush_price view.
     */
    private String is_rush;
    private NumberAddSubView numberAddSubView;
    private TextView stock;
    private TextView goods_price;

    private TextView norush_price;

    public CartAddSumDialog(Context context, Build build) {
        super(context, R.style.AnimBottom_dialog);
        init(context, build);
    }

    protected CartAddSumDialog(Context context, Build build, int theme) {
        super(context, theme);
        init(context, build);
    }

    /**
     * Throws NullPointerException for a null builder and IllegalStateException unless the context
     * is an ApplicationActivity. The view is inflated and all widgets are bound before the spec
     * list or preselection uses them.
     */
    private void init(Context context, Build build) {
        if (build == null) {
            throw new NullPointerException("build must not null");
        }
        if (!(context instanceof ApplicationActivity)) {
            throw new IllegalStateException("CartAddSumDialog must run in ApplicationActivity");
        }
        this.context = context;
        isBuy = build.isbuy;
        onCartAddListener = build.onCartAddListener;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_cart_add, null);
        view.findViewById(R.id.ok).setOnClickListener(this);
        numberAddSubView = (NumberAddSubView) view.findViewById(R.id.numberAddSubView);
        numberAddSubView.setOnButtonClickListener(this);
        price = (TextView) view.findViewById(R.id.price);
        stock = (TextView) view.findViewById(R.id.stock);
        goods_price = (TextView) view.findViewById(R.id.goods_price);
        norush_price = (TextView) view.findViewById(R.id.norush_price);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The specs are laid out on a 12-span vertical grid with 1-pixel dividers both ways.
        GridLayoutManager manager = new GridLayoutManager(context, 12, GridLayoutManager.VERTICAL, false);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(1).build());
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).size(1).build());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Without any specs the grid is hidden and no adapter is attached.
        if (build.attr_goods != null && build.attr_goods.size() > 0) {
            if (adapter == null) {
                adapter = new GoodsSpecAdapter(context);
            }
            // Passes the goods-level rush flag together with the specs. This line reads infoBean
            // even though the later block checks it for null.
            adapter.refresh(build.attr_goods, build.infoBean.getIs_rush());
            recyclerView.setAdapter(adapter);
            // A tapped spec becomes the selection. is_rush is read at tap time; by then it has
            // been set by the block below. Stock is shown as text and also parsed with
            // Long.parseLong to cap the quantity widget, so for stock "5" the maximum becomes 5.
            adapter.setonGoodspecListener(new GoodsSpecAdapter.OnGoodspecListener() {
                @Override
                public void onGoodspecCilckListener(GoodsAttrBean bean, Context context) {
                    id = bean.getSid();
                    if (is_rush != null && !is_rush.equals("null")) {
                        if (is_rush.equals("1")) {
                            norush_price.setVisibility(View.GONE);
                            goods_price.setText(context.getString(R.string.price, bean.getPrice()));
                            goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            price.setText(context.getString(R.string.price, bean.getNow_price()));
                        } else {
                            norush_price.setVisibility(View.VISIBLE);
                            norush_price.setText(context.getString(R.string.price, bean.getPrice()));
                        }

                    } else {
                        norush_price.setVisibility(View.VISIBLE);
                        norush_price.setText(context.getString(R.string.price, bean.getPrice()));
                    }
                    stock.setText(context.getResources().getString(R.string.goods_stock_num, bean.getStock()));
                    numberAddSubView.setMaxValue(Long.parseLong(bean.getStock()));
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }


        // Preselects a spec. For rush goods it takes the first spec whose own is_rush is "1". For
        // example, with specs [A "0", B "1"], B is chosen; if none match, id stays null and no
        // price is filled in. Non-rush goods take the first spec, so these branches rely on
        // attr_goods holding at least one entry.
        if (build.infoBean != null) {
            is_rush = build.infoBean.getIs_rush();
            if (is_rush != null && !is_rush.equals("null")) {
                if (is_rush.equals("1")) {
                    for (int i = 0; i < build.attr_goods.size(); i++) {
                        GoodsAttrBean goodsAttrBean = build.attr_goods.get(i);
                        String goodsprice = goodsAttrBean.getPrice();
                        String goodsnowprice = goodsAttrBean.getNow_price();
                        if (goodsAttrBean.getIs_rush() != null && !goodsAttrBean.getIs_rush().equals("null") && goodsAttrBean.getIs_rush().equals("1")) {
                            id = goodsAttrBean.getSid();
                            goods_price.setText(context.getString(R.string.price, goodsprice));
                            goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            price.setText(context.getString(R.string.price, goodsnowprice));
                            stock.setText(context.getResources().getString(R.string.goods_stock_num, goodsAttrBean.getStock()));
                            numberAddSubView.setMaxValue(Long.parseLong(goodsAttrBean.getStock()));
                            break;
                        }
                    }

                } else {
                    id = build.attr_goods.get(0).getSid();
                    norush_price.setVisibility(View.VISIBLE);
                    norush_price.setText(context.getString(R.string.price, build.attr_goods.get(0).getPrice()));
                    stock.setText(context.getResources().getString(R.string.goods_stock_num, build.attr_goods.get(0).getStock()));
                    numberAddSubView.setMaxValue(Long.parseLong(build.attr_goods.get(0).getStock()));
                }
            } else {
                norush_price.setVisibility(View.VISIBLE);
                norush_price.setText(context.getString(R.string.price, build.attr_goods.get(0).getPrice()));
                stock.setText(context.getResources().getString(R.string.goods_stock_num, build.attr_goods.get(0).getStock()));
                numberAddSubView.setMaxValue(Long.parseLong(build.attr_goods.get(0).getStock()));
            }
        }
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        // The picture is optional; without it the image view keeps whatever the layout provides.
        if (build.pic != null)
            imageView.setImageURI(Uri.parse(build.pic));
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // The dialog is stretched to the stored screen width, wraps its height and sits at the
        // bottom of the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = Device.screenWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Dismisses first and then starts the add-to-cart request with the result callback. It sets
     * the in-memory isAddCart flag as soon as the request is started. In buy mode it also
     * broadcasts the finish-activity action and posts an event asking the home pager to show and
     * refresh the cart page. Without a chosen spec it shows a short toast instead.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            if (id != null) {
                dismiss();
                new CartAddSumPresenter(context).addCart(id, quantity, onCartAddListener);
                PrefUtils.setMemoryBoolean("isAddCart", true);
                if (isBuy) {
                    Intent intent = new Intent(Configs.ACTION_FINISH_ACTIVITY);
                    context.sendBroadcast(intent);
                    EventBus.getDefault().post(new HomeViewPageBean(HomeViewPageBean.PAGE_CART).setCartRefresh(true));
                }
            } else {
                ToastUtil.showToast("请先选择规格", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Plus and minus both report the new total, so quantity always mirrors the widget's current
     * value.
     */
    @Override
    public void onAddClick(View view, long sum) {
        quantity = String.valueOf(sum);
    }

    @Override
    public void onSubClick(View view, long sum) {
        quantity = String.valueOf(sum);
    }

    /**
     * The builder's setters return the builder for chaining; setArr_goods fills attr_goods.
     * build() hands the builder itself to the constructor, and init copies its fields.
     */
    public static class Build {

        private Context context;
        private List<GoodsAttrBean> attr_goods;
        private String pic;
        private OnCartAddListener onCartAddListener;
        private GoodsInfoBean infoBean;
        private boolean isbuy;

        public Build(Context context) {
            this.context = context;
        }

        public Build setInfobean(GoodsInfoBean infobean) {
            this.infoBean = infobean;
            return this;
        }

        public Build setArr_goods(List<GoodsAttrBean> arr_goods) {
            this.attr_goods = arr_goods;
            return this;
        }

        public Build setPic(String pic) {
            this.pic = pic;
            return this;
        }

        public Build setBuy(boolean isbuy) {
            this.isbuy = isbuy;
            return this;
        }

        public CartAddSumDialog build() {
            return new CartAddSumDialog(context, this);
        }

        public Build setOnCartAddListener(OnCartAddListener onCartAddListener) {
            this.onCartAddListener = onCartAddListener;
            return this;
        }

        /**
         * Passed to the presenter with the add-to-cart call, to be called back with a message and
         * a cart id.
         */
        public interface OnCartAddListener {
            void onCallBack(String message, String cart_id);
        }
    }
}
