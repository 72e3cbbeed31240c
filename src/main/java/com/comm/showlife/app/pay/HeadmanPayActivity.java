/*
 * Lets a signed-in user place a group-leader order as either pickup or home delivery. onCreate
 * copies the order details from the launching intent and shows the price. When the global leader
 * info is present, it also shows each method's estimated time. A tap on either layout calls
 * OrderPayPresenter.orderMake with the same arguments except the remark, which carries the leader
 * phone and, for delivery, an extra marker. Delivery is also held back until the total reaches the
 * leader's minimum amount.
 */
package com.comm.showlife.app.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.app.order.presenter.OrderPayPresenter;
import com.comm.showlife.utils.UploadingDialog;

import org.greenrobot.eventbus.EventBus;

public class HeadmanPayActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Each field comes from the string extra of the same name, except priceNum, which is read from
     * "price". A missing extra leaves the field null; a null hm_phone or remark then appears as
     * "null" inside the order remark.
     */
    private String priceNum, sids, addressId, postCode,couponId,remark,pid,pname,mobile,type,account,hm_phone,hm_name;
    private OrderPayPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setContentView, and none is checked for null here.
        priceNum = getIntent().getStringExtra("price");
        sids = getIntent().getStringExtra("sids");
        addressId = getIntent().getStringExtra("addressId");
        postCode= getIntent().getStringExtra("postCode");  //邮编
        couponId=getIntent().getStringExtra("couponId");
        remark=getIntent().getStringExtra("remark");
        pid=getIntent().getStringExtra("pid");
        pname=getIntent().getStringExtra("pname");
        mobile=getIntent().getStringExtra("mobile");
        type=getIntent().getStringExtra("type");
        account=getIntent().getStringExtra("account");
        hm_phone=getIntent().getStringExtra("hm_phone");
        hm_name=getIntent().getStringExtra("hm_name");
        setContentView(R.layout.activity_pay_headman);
        toolbar.setTitle("");
        setVisible();
        findViewById(R.id.self_lifting_layout).setOnClickListener(this);
        findViewById(R.id.home_delivery_layout).setOnClickListener(this);
        TextView zt_time=(TextView)findViewById(R.id.self_lifting_txt);
        TextView dj_time=(TextView)findViewById(R.id.home_delivert_txt);
        TextView tv_price=(TextView) findViewById(R.id.price);
        tv_price.setText(getString(R.string.price, priceNum));
        // Each estimated time is set only when non-null; otherwise the layout's own text stays.
        if (App.GlobalHeadmanInfo!=null){
            if (App.GlobalHeadmanInfo.getDdzt_estimated_time()!=null) {
                zt_time.setText(App.GlobalHeadmanInfo.getDdzt_estimated_time());
            }
            if (App.GlobalHeadmanInfo.getShdj_estimated_time()!=null){
                dj_time.setText(App.GlobalHeadmanInfo.getShdj_estimated_time());
            }
        }
        presenter = new OrderPayPresenter(this);
        // A signed-out user sees a failure dialog with the login prompt, and two seconds later
        // LoginActivity opens on top. This activity is not finished and stays beneath it.
        if (!App.isLogined()) {
            SwitchUtil.switchActivity(this, UploadingDialog.class).addBoolean("STATUS", false)
                    .addString("RESULT", getResources().getString(R.string.login_please)).switchTo();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(HeadmanPayActivity.this, LoginActivity.class));
                }
            }, 2000);
        }
    }

    @Override
    public void setVisible() {
        super.setVisible();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.self_lifting_layout:
                // The pickup remark puts "[团" plus the leader phone plus "]" before the user's
                // remark, so phone "123" and remark "hi" give "[团123]hi". Both taps pass the same
                // 1 and 3, so the remark text is the only argument that differs between them.
                presenter.orderMake(sids, addressId,couponId,("[团"+hm_phone+"]"+remark), 1, 3, priceNum,pid,pname,mobile,type,account);
                break;
            case R.id.home_delivery_layout:
                // Home delivery needs a total at or above the leader's minimum, both parsed as
                // floats. For example, "58.00" against "50" passes. No known minimum places the
                // order; a lower or missing total shows the limit in the fare message.
                String limit = App.GlobalHeadmanInfo == null ? null : App.GlobalHeadmanInfo.getShdj_amount_limit();
                // Float.parseFloat throws on a price or limit that is not a number, so both must
                // be numeric strings once a limit exists.
                if (limit == null || (priceNum != null && Float.parseFloat(priceNum) >= Float.parseFloat(limit))){
                    // The delivery remark adds "家" after the bracket, so the same example gives
                    // "[团123]家hi".
                    presenter.orderMake(sids, addressId,couponId,("[团"+hm_phone+"]家"+remark), 1, 3, priceNum,pid,pname,mobile,type,account);
                }else {
                    SwitchUtil.switchActivity(this, UploadingDialog.class).addBoolean("STATUS", false)
                            .addString("RESULT", getResources().getString(R.string.n_fare,limit)).switchTo();
                }
                break;
        }
    }

}
