/*
 * Shows one goods item: its pictures, name, price, sales and shop type, plus two tabs with the
 * detail text and the comments. onCreate reads the goods id from the intent, builds the views and
 * tabs, and asks GoodsDetailPresenter for the data. When the user is logged in, it also asks for
 * the favourite state. The presenter then calls refreshUI with the loaded data. Clicks other than
 * customer service need a login and loaded goods info, then open the cart dialog, go to the cart,
 * toggle the favourite or open sharing. String events from EventBus appear in a Snackbar, and
 * phone permission results go through PermissionGen.
 */
package com.comm.showlife.app.goods.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.facepay.Util.PopMessage.PopWindowMessage;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.goods.impl.GoodsImpl;
import com.comm.showlife.app.goods.presenter.GoodsDetailPresenter;
import com.comm.showlife.app.goods.widget.CartAddSumDialog;
import com.comm.showlife.app.home.adapter.ListFragmentPagerAdapter;
import com.comm.showlife.app.login.util.CheckLoginStateHelper;
import com.comm.showlife.app.order.util.DialPhoneUtil;
import com.comm.showlife.bean.GoodsAttrBean;
import com.comm.showlife.bean.GoodsDataBean;
import com.comm.showlife.bean.GoodsInfoBean;
import com.comm.showlife.bean.HomeViewPageBean;
import com.comm.showlife.utils.Configs;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：商品详情界面
 */


public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, GoodsImpl {

    private GoodsBannerHeader header;//图片轮播header

    private TextView name;//商品名称

    private TextView price;//商品价格

    private TextView sales;//商品销量

    private TextView tv_rush, goods_price;//秒杀标识，秒杀价格

    private TextView type;//商品类型

    private ImageView collection_icon;//收藏按钮

    private GoodsDetailFragment detailFragment;//商品详情Fragment

    private GoodsCommentFragment commentFragment;//商品评论Framgnet

    private GoodsDetailPresenter presenter;

    /**
     * Set by refreshUI. Until then it is null, and the click handler ignores every button except
     * customer service.
     */
    private GoodsInfoBean infoBean;

    private GoodsAttrBean attrBean;

    private String id;//商品id

    private ViewPager viewPager;

    private List<GoodsAttrBean> attr_goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        DLog.e(TAG, "id = " + id);


        setContentView(R.layout.activity_goods_detail);
        toolbar.setTitle(R.string.goods_detail);

        header = (GoodsBannerHeader) findViewById(R.id.header);
        name = (TextView) findViewById(R.id.name);
        price = (TextView) findViewById(R.id.price);
        sales = (TextView) findViewById(R.id.sales);
        tv_rush = (TextView) findViewById(R.id.tv_rush);
        goods_price = (TextView) findViewById(R.id.goods_price);
        type = (TextView) findViewById(R.id.goods_type);
        collection_icon = (ImageView) findViewById(R.id.collection_icon);

        findViewById(R.id.service_ll).setOnClickListener(this);
        findViewById(R.id.collection_ll).setOnClickListener(this);
        findViewById(R.id.share_ll).setOnClickListener(this);
        findViewById(R.id.add_cart).setOnClickListener(this);
        findViewById(R.id.buy).setOnClickListener(this);


        List<Fragment> list = new ArrayList<>();
        detailFragment = new GoodsDetailFragment();
        // The comment tab gets the goods id through its arguments, while the detail tab is filled
        // later by refreshUI.
        commentFragment = GoodsCommentFragment.newInstance(id);

        list.add(detailFragment);
        list.add(commentFragment);

        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.goods_detail));
        titles.add(getResources().getString(R.string.goods_comment));

        final TabLayout tabs = (TabLayout) findViewById(R.id.tabLayout);

        viewPager = (ViewPager) findViewById(R.id.viewPager2);
        viewPager.setAdapter(new ListFragmentPagerAdapter(list, getSupportFragmentManager(), titles));
        // With two pages, a limit of list.size() keeps both fragments in place, so neither is
        // destroyed when the user switches tabs.
        viewPager.setOffscreenPageLimit(list.size());
        tabs.setupWithViewPager(viewPager);

        presenter = new GoodsDetailPresenter(this);
        // The goods data arrives later through refreshUI. The favourite check runs only for a
        // logged-in user, so for a guest the favourite icon keeps its initial state.
        presenter.getData(id);

        if (App.isLogined()) {
            presenter.collectionCheck(id);
        }
        EventBus.getDefault().register(this);
        // Resets the isAddCart flag through setMemoryBoolean each time the screen opens; the buy
        // button reads a flag of the same name with getBoolean.
        PrefUtils.setMemoryBoolean("isAddCart", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        MenuItem item = menu.findItem(R.id.ok);
        // The ok item is reused as a cart button: its title is cleared and a cart icon is shown
        // instead.
        item.setTitle("");
        item.setIcon(R.drawable.cart_home);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ok) {
            // These are the same steps as buy once isAddCart is set: close this screen, broadcast
            // the finish action, then post a HomeViewPageBean for the cart page with cart refresh
            // turned on.
            finish();
            sendBroadcast(new Intent(Configs.ACTION_FINISH_ACTIVITY));
            //跳转购物车界面
            EventBus.getDefault().post(new HomeViewPageBean(HomeViewPageBean.PAGE_CART).setCartRefresh(true));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banner auto-play follows the activity: it restarts here, pauses in onStop, and its
        // callback is removed in onDestroy.
        header.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        header.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        header.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        Snackbar.make(toolbar, msg, Snackbar.LENGTH_LONG).show();
    }


    @Override
    public ImageView getCollectionImg() {
        return collection_icon;
    }

    @Override
    public void refreshUI(Object obj) {
        // Anything other than a GoodsDataBean, including null, is ignored.
        GoodsDataBean goodsDataBean = obj instanceof GoodsDataBean ? (GoodsDataBean) obj : null;
        if (goodsDataBean == null) return;
        infoBean = goodsDataBean.getGoods_info();
        // The first attribute entry supplies the picture for the cart dialog; with none, add to cart
        // and buy do nothing. The whole attribute list is passed as the choices.
        attrBean = goodsDataBean.getAttr_goods().isEmpty() ? null : goodsDataBean.getAttr_goods().get(0);
        attr_goods = goodsDataBean.getAttr_goods();

        // Without goods info or an id nothing is shown, and because infoBean keeps this value,
        // later clicks still return early.
        if (infoBean == null || infoBean.getGoods_id() == null) return;

        // The same picture list serves as both the small and the large pictures of the banner.
        header.refresh(infoBean.getGoods_pic(), infoBean.getGoods_pic());
        name.setText(infoBean.getGoods_name());
        // A name containing 商户 is marked with the merchant label; every other name gets the self
        // label and the ziyin background.
        if (infoBean.getGoods_name().indexOf("商户") != -1) {
            type.setBackgroundResource(R.drawable.merchant);
            type.setText(R.string.merchant);

        } else {
            type.setBackgroundResource(R.drawable.ziyin);
            type.setText(R.string.self);
        }

        // An is_rush of "1" shows the rush price as the main price; any other value shows the
        // normal price.
        String priceLabel = infoBean.getIs_rush().equals("1") ? infoBean.getRush_price() : infoBean.getGoods_price();
        price.setText(getString(R.string.price, priceLabel));
        sales.setText(getString(R.string.sales_month, infoBean.getGoods_sales()));
        // A stock string equal to "0" only shows a toast, and the buttons stay active.
        if (infoBean.getGoods_stock().compareTo("0") == 0) {
            PopMessageUtil.showToastShort(getResources().getString(R.string.goods_stock_0));
        }
        // In rush mode the normal price is also shown, next to the rush label and struck through.
        if (infoBean.getIs_rush().equals("1")) {
            tv_rush.setText("抢:");
            goods_price.setText(getString(R.string.price, infoBean.getGoods_price()));
            goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加删除线

        }

        // Empty detail content switches to the comment tab (index 1) with a smooth scroll;
        // otherwise the content goes to the detail fragment.
        if (infoBean.getGoods_content().compareTo("") == 0) {
            viewPager.setCurrentItem(1, true);
        } else {
            detailFragment.refresh(infoBean.getGoods_content());
        }

    }

    @Override
    public void onClick(View view) {
        // Customer service works for guests. Every other button first needs a login, where
        // checkLogin returning false stops the click, and also needs loaded goods info.
        if (view.getId() != R.id.service_ll) {//不需要判断登录状态(客服)
            if (!CheckLoginStateHelper.checkLogin(this)) return;
            if (infoBean == null || infoBean.getGoods_id() == null) return;
        }
        switch (view.getId()) {
            case R.id.add_cart:
                if (attrBean == null) return;
                String priceAdd = infoBean.getIs_rush().equals("1") ? infoBean.getRush_price() : infoBean.getGoods_price();
                new CartAddSumDialog.Build(this)
                        .setPic(attrBean.getPic())
                        .setInfobean(infoBean)
                        .setArr_goods(attr_goods) //集合
                        .setBuy(false)
                        .build()
                        .show();

                break;
            case R.id.buy:
                if (attrBean == null) return;
                // When isAddCart is false, the dialog opens in buy mode; when it is true, the
                // screen closes and the app moves to the cart as in onOptionsItemSelected.
                if (!PrefUtils.getBoolean(this, "isAddCart", false)) {
                    new CartAddSumDialog.Build(this)
                            .setPic(attrBean.getPic())
                            .setInfobean(infoBean)
                            .setArr_goods(attr_goods) //集合
                            .setBuy(true)
                            .build()
                            .show();

                } else {
                    finish();
                    sendBroadcast(new Intent(Configs.ACTION_FINISH_ACTIVITY));
                    //跳转购物车界面
                    EventBus.getDefault().post(new HomeViewPageBean(HomeViewPageBean.PAGE_CART).setCartRefresh(true));
                }
                break;
            case R.id.collection_ll:
                // The icon's selected state is read as the current favourite state, so a selected
                // icon cancels the favourite and an unselected one adds it.
                if (collection_icon.isSelected()) {
                    presenter.collectionCancel(infoBean.getGoods_id());
                } else {
                    presenter.collection(infoBean.getGoods_id());
                }
                break;

            case R.id.share_ll:
                // Shares the first picture, the name, the price shown on screen and the id.
                SwitchUtil.switchActivity(this, GoodsDetailDialog.class)
                        .addString("PIC", infoBean.getGoods_pic().get(0))
                        .addString("NAME", infoBean.getGoods_name())
                        .addString("PRICE", infoBean.getIs_rush().equals("1") ? infoBean.getRush_price() : infoBean.getGoods_price())
                        .addString("ID", infoBean.getGoods_id())
                        .switchTo();
                break;
            case R.id.service_ll:
                PopWindowMessage.PopHotOnlineWindows(this);
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DLog.e(TAG, "notifyPermissionsChange");
        // Passes the result to PermissionGen, which calls whichever method below is annotated for
        // the matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs when the permission for REQUEST_CODE_101 is granted and starts the phone dial.
     */
    @PermissionSuccess(requestCode = DialPhoneUtil.REQUEST_CODE_101)
    private void startCallPhoneSuccess() {
        DLog.e(TAG, "selectPicFromCameraSuccess");
        DialPhoneUtil.dialPhone(this);

    }

    @PermissionFail(requestCode = DialPhoneUtil.REQUEST_CODE_101)
    private void startCallPhoneFailed() {
        // A denied permission is only logged.
        DLog.e(TAG, "selectPicFromCameraFaild");
    }
}
