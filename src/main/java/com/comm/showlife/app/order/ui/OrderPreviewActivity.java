/*
 * Shows a preview of the order for the cart entries whose ids arrive in the "sids" extra, and
 * passes the final amount to a payment screen. onCreate asks OrderPreviewPresenter for data, and
 * refreshUI stores the returned OrderPreviewDataBean and fills the adapter and header views. Price
 * changes from OrderPreviewAdapter go through onPriceChange, which recomputes tax, filters coupons
 * through updateCouponUsed and subtracts any coupon that is still chosen. The address and coupon
 * pickers report back through onActivityResult. The confirm button checks the items and the
 * address, then starts PayActivity or HeadmanPayActivity depending on headman, and closes this
 * screen.
 */
package com.comm.showlife.app.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.order.adapter.OrderPreviewAdapter;
import com.comm.showlife.app.order.presenter.OrderPreviewPresenter;
import com.comm.showlife.app.pay.HeadmanPayActivity;
import com.comm.showlife.app.pay.PayActivity;
import com.comm.showlife.app.personal.ui.AddressActivity;
import com.comm.showlife.app.personal.ui.CouponActivity;
import com.comm.showlife.bean.AddressDataBean;
import com.comm.showlife.bean.CouponDataBean;
import com.comm.showlife.bean.HEADMAN;
import com.comm.showlife.bean.OrderPreviewDataBean;
import com.comm.showlife.mvp.impl.BaseImpl;
import com.comm.showlife.utils.Configs;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.CleanableEditText;
import com.comm.showlife.widget.recycler.widget.RecycleViewDivider;

import java.util.ArrayList;

/**
 * 订单预览
 */
public class OrderPreviewActivity extends BaseActivity implements OrderPreviewAdapter.OnOrderPreviewListener, View.OnClickListener, BaseImpl {
    /**
     * Request codes that let onActivityResult tell an address pick apart from a coupon pick.
     */
    private static final int REQUEST_CODE_ADDRESS = 0;
    private static final int REQUEST_CODE_COUPON = 1;
    private RecyclerView recyclerView;
    private OrderPreviewAdapter adapter;
    private OrderPreviewPresenter presenter;
    private CleanableEditText edit;
    private TextView name, phone, address, addr_default, coupon_num, price_total, tax, price_all, coupon_used;
    private CleanableEditText remark_et;
    /**
     * An addressId of null or "0" means no delivery address (see isHasAddress); a null couponId
     * means no coupon is applied, and updateCouponUsed sets it back to null when the chosen coupon
     * stops qualifying.
     */
    private String addressId, couponId;
    private RadioButton radio;
    private RelativeLayout address_rl, address_add_rl;
    private TextView delivery_time;
    private String postcode = "";
    /**
     * Select-all state of the radio button; each click flips it and pushes it to every item
     * through the adapter.
     */
    private boolean isCheck = true;
    /**
     * Amount sent as "price" to the payment screen: the item total, minus couponD while a coupon
     * is chosen.
     */
    private double priceD;
    /**
     * Tax rate as a percentage; for example, 7 gives a tax of 7 on a total of 100 in
     * onPriceChange.
     */
    private double taxD;
    /** The chosen coupon's deduction, taken off priceD while couponId is set. */
    private double couponD;
    /**
     * Coupons whose minimum spend the current total reaches; updateCouponUsed rebuilds it in
     * place, and it is passed to CouponActivity.
     */
    private ArrayList<CouponDataBean> couponList;
    private OrderPreviewDataBean dataBean;
    /**
     * When this is null or has no username, the order is paid through PayActivity; otherwise it
     * goes through HeadmanPayActivity.
     */
    private HEADMAN headman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the item ids there is nothing to preview, so the screen closes before any layout
        // is inflated.
        String sids = getIntent().getStringExtra("sids");
        if (sids == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_order_preview);
        toolbar.setTitle(R.string.order_edit);
        edit = (CleanableEditText) findViewById(R.id.edit);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        addr_default = (TextView) findViewById(R.id.addr_default);
        coupon_num = (TextView) findViewById(R.id.coupon_num);
        price_total = (TextView) findViewById(R.id.price_total);
        tax = (TextView) findViewById(R.id.tax);
        price_all = (TextView) findViewById(R.id.price_all);
        radio = (RadioButton) findViewById(R.id.radio);
        radio.setChecked(isCheck);
        coupon_used = (TextView) findViewById(R.id.coupon_used);
        address_rl = (RelativeLayout) findViewById(R.id.address_rl);
        address_add_rl = (RelativeLayout) findViewById(R.id.address_add_rl);
        remark_et = (CleanableEditText) findViewById(R.id.remark_et);
        delivery_time = (TextView) findViewById(R.id.delivery_time);
        delivery_time.setText(App.DeliveryTime);
        address_rl.setOnClickListener(this);
        address_add_rl.setOnClickListener(this);
        findViewById(R.id.coupon_rl).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        radio.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.lingBg)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new OrderPreviewAdapter(this);
        adapter.setOnOrderPreviewListener(this);
        recyclerView.setAdapter(adapter);
        // The screen stays empty, and onClick ignores every click, until refreshUI has stored a
        // dataBean.
        presenter = new OrderPreviewPresenter(this);
        presenter.getData(sids);
    }

    @Override
    public void onItemClick(int position) {
        //商品点击
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the current address and coupon
        // unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADDRESS://更换收货地址
                AddressDataBean bean = data.getParcelableExtra("AddressDataBean");
                if (bean != null) {
                    addr_default.setVisibility(bean.isCheck() ? View.VISIBLE : View.GONE);
                    addressId = bean.getId();
                    postcode = bean.getPostcode();
                    name.setText(bean.getConsignee());
                    phone.setText(bean.getPhone());
                    address.setText(bean.getDetail());
                    // Switches from the add-address row to the address row once a usable id is
                    // set.
                    updateAddressView();
                }
                break;
            case REQUEST_CODE_COUPON://更换优惠券
                CouponDataBean couponDataBean = data.getParcelableExtra("CouponDataBean");
                if (couponDataBean != null) {
                    couponId = couponDataBean.getId();
                    String tip2 = getString(R.string.coupon_tip2, couponDataBean.getMessage().getMoney(), couponDataBean.getMessage().getLimit());
                    coupon_used.setText(getString(R.string.coupon_used, tip2));
                    // The coupon's limit value is the deduction, and its money value is the
                    // minimum spend checked in updateCouponUsed; for example, items worth 50 with
                    // a limit of 5 give a payable 45. priceD is recomputed from the adapter total,
                    // so a second coupon replaces the first rather than stacking.
                    double allPrice = Double.parseDouble(adapter.getAllPrice());
                    couponD = Double.parseDouble(couponDataBean.getMessage().getLimit());
                    priceD = allPrice - couponD;
                    price_total.setText(getString(R.string.price_totle, Configs.getWalletFormat(priceD)));
                }
                break;
        }
    }

    @Override
    public void onPriceChange(String price) {
        // Needs dataBean from refreshUI, because updateCouponUsed reads it. Tax is taxD percent of
        // the item total: taxD 7 and price 200 show 14.
        priceD = Double.parseDouble(price);
        price_total.setText(getString(R.string.price_totle, price));
        double taxValue = taxD * Double.parseDouble(price) / 100;
        tax.setText(getString(R.string.price_tax, dataBean.getTax(), String.valueOf(Configs.getWalletFormat(taxValue))));
        // Runs before the deduction, so a coupon dropped for missing its minimum spend is no
        // longer subtracted; for example, a coupon with a threshold of 100 is dropped once the
        // total falls to 80.
        updateCouponUsed(Double.parseDouble(price));
        // A coupon that still qualifies stays taken off the payable amount.
        if (couponId != null) {
            priceD -= couponD;
            price_total.setText(getString(R.string.price_totle, Configs.getWalletFormat(priceD)));
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing acts until preview data has arrived, which also keeps the coupon and price paths
        // from reading a null dataBean.
        if (dataBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.address_rl://更换收货地址
                startActivityForResult(new Intent(this, AddressActivity.class).putExtra("isSelectBack", true), REQUEST_CODE_ADDRESS);
                break;
            case R.id.address_add_rl://添加收货地址
                startActivityForResult(new Intent(this, AddressActivity.class).putExtra("isNoAddress", true).putExtra("isSelectBack", true), REQUEST_CODE_ADDRESS);
                break;
            case R.id.coupon_rl://更换优惠券
                // The picker opens only when at least one coupon reaches its minimum spend.
                if (couponList == null || couponList.isEmpty()) {
                    return;
                }
                startActivityForResult(new Intent(this, CouponActivity.class).putExtra("isSelectBack", true).putExtra("CouponDataBeans", couponList), REQUEST_CODE_COUPON);
                break;
            case R.id.radio:
                // The adapter gets the new check state first, and the totals are then recomputed
                // from its sum.
                isCheck = !isCheck;
                radio.setChecked(isCheck);
                adapter.setAllRadioState(isCheck);
                onPriceChange(adapter.getAllPrice());
                break;
            case R.id.ok://确定订单

                // A null id string means no item is selected.
                String sids = adapter.getAllSids();
                if (sids == null) {
                    ToastUtil.showToastOfShort(R.string.order_good_un_select);
                    return;
                }
                if (!isHasAddress()) {
                    ToastUtil.showToastOfShort(R.string.order_addr_un_select);
                    return;
                }
                // Both screens get priceD in the same format, with any coupon already taken off;
                // the preview finishes right after, so it is not left on the back stack.
                if (headman == null || headman.getUsername() == null) {
                    startActivity(new Intent(this, PayActivity.class)
                            .putExtra("price", Configs.getWalletFormat(priceD))
                            .putExtra("sids", sids)
                            .putExtra("addressId", addressId)
                            .putExtra("postCode", postcode)
                            .putExtra("remark", remark_et.getText().toString().trim())
                            .putExtra("couponId", couponId));
                } else {
                    startActivity(new Intent(this, HeadmanPayActivity.class)
                            .putExtra("price", Configs.getWalletFormat(priceD))
                            .putExtra("sids", sids)
                            .putExtra("addressId", addressId)
                            .putExtra("postCode", postcode)
                            .putExtra("remark", remark_et.getText().toString().trim())
                            .putExtra("couponId", couponId)
                            .putExtra("hm_phone", headman.getPhone())
                            .putExtra("hm_name", headman.getUsername()));
                }
                finish();
                break;
        }
    }

    @Override
    public void refreshUI(Object o) {
        // Objects of other types keep the earlier dataBean, and nothing is drawn until one has
        // arrived.
        if (o instanceof OrderPreviewDataBean) {
            dataBean = (OrderPreviewDataBean) o;
        }
        if (dataBean == null) {
            return;
        }
        // taxD is kept for later onPriceChange calls; the address fields set here are overwritten
        // when the user picks another address.
        taxD = Double.parseDouble(dataBean.getTax());
        adapter.refresh(dataBean.getOrder_detail());
        addressId = dataBean.getAddress_id();
        name.setText(dataBean.getConsignee());
        phone.setText(dataBean.getPhone());
        address.setText(dataBean.getAddress());
        postcode = dataBean.getPostcode();
        // The header shows the server totals, and priceD starts from the same singapore_money
        // until the adapter reports a change.
        price_total.setText(getString(R.string.price_totle, Configs.getWalletFormat(dataBean.getSingapore_money())));
        price_all.setText(getString(R.string.price_all, Configs.getWalletFormat(dataBean.getMoney())));
        priceD = dataBean.getSingapore_money();
        // The tax view doubles as the postage line: it is hidden when postage is 0, and otherwise
        // shows the fare.
        if (dataBean.getPostage() == 0) {
            tax.setVisibility(View.GONE);
        } else {
            tax.setText(getResources().getString(R.string.fare, "" + dataBean.getPostage()));
        }
        headman = dataBean.getHeadman();
        // Filters the coupons against the initial total, before any item is toggled.
        updateCouponUsed(dataBean.getSingapore_money());
        updateAddressView();
    }

    /**
     * Exactly one of the two address rows is visible: the address itself when one is set,
     * otherwise the add-address prompt.
     */
    private void updateAddressView() {
        if (isHasAddress()) {
            address_rl.setVisibility(View.VISIBLE);
            address_add_rl.setVisibility(View.GONE);
        } else {
            address_rl.setVisibility(View.GONE);
            address_add_rl.setVisibility(View.VISIBLE);
        }
    }

    private boolean isHasAddress() {
        // Both null and "0" count as no address.
        return addressId != null && !"0".equals(addressId);
    }

    private void updateCouponUsed(double price) {
        // When there are no coupons at all, the selection is dropped and the count shows 0.
        if (dataBean.getActivity() == null || dataBean.getActivity().isEmpty()) {
            couponId = null;
            coupon_used.setText(R.string.coupon_un_use);
            coupon_num.setText(getString(R.string.coupon_num, String.valueOf(0)));
        } else {
            if (couponList == null) {
                couponList = new ArrayList<>();
            }
            // The list is cleared and refilled on each call, so the count matches the current
            // price. For example, with thresholds 30 and 100 and a price of 50, only the first is
            // kept; if the 100 one was chosen, its id is cleared and the label is reset.
            couponList.clear();
            for (CouponDataBean b : dataBean.getActivity()) {
                if (price >= Double.parseDouble(b.getMessage().getMoney())) {
                    couponList.add(b);
                } else {
                    if (couponId != null && couponId.equals(b.getId())) {
                        couponId = null;
                        coupon_used.setText(R.string.coupon_un_use);
                    }
                }
            }
            coupon_num.setText(getString(R.string.coupon_num, String.valueOf(couponList.size())));
        }
    }

    /**
     * Returns the index of the first App.GlobalPayType entry whose name equals the given label
     * exactly (compareTo returning 0), or -1 when none matches.
     */
    private int JudgeShipping() {
        for (int i = 0; i < App.GlobalPayType.size(); i++) {
            if (App.GlobalPayType.get(i).getName().compareTo("起送费") == 0) {
                return i;
            }
        }
        return -1;
    }
}
