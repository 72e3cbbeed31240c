/*
 * Submits a refund request for one order. onCreate reads the order id, amount, list position and
 * type from the intent, and prefills the amount field. The confirm button sends the request only
 * when the reason, description and amount are all non-blank. On a success code it posts an
 * OrderAdapterItemDelBean on EventBus carrying the position and type, with refund state 1 and
 * order type 4.
 */
package com.comm.showlife.app.order.ui;

import android.os.Bundle;
import android.view.View;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.OrderAdapterItemDelBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.CleanableEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请退款
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener {
    private String order_id;
    private String money;
    private CleanableEditText reason;
    private CleanableEditText sum;
    private CleanableEditText describe;
    /**
     * Passed back unchanged in the EventBus event; position defaults to -1 and type to 0 when the
     * caller omits them.
     */
    private int type;
    private int orderPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        order_id = getIntent().getStringExtra("order_id");
        money = getIntent().getStringExtra("money");
        orderPos = getIntent().getIntExtra("position", -1);
        type = getIntent().getIntExtra("type", 0);
        toolbar.setTitle(R.string.refund_request);
        reason = (CleanableEditText) findViewById(R.id.reason);
        sum = (CleanableEditText) findViewById(R.id.sum);
        describe = (CleanableEditText) findViewById(R.id.describe);
        sum.setText(money);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // If any field is blank, the click does nothing and shows no message.
                if (!reason.getText().toString().trim().isEmpty() && !describe.getText().toString().trim().isEmpty() && !sum.getText().toString().trim().isEmpty()) {
                    toDo();
                }
                break;
        }
    }

    private void toDo() {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        // The dialog is shown before the amount is parsed, so the parse-failure path below has to
        // dismiss it.
        showProgressDialog(request);
        request.setUrl("order.refundOrder");
        request.setParams("order_id", order_id);
        request.setParams("reason", reason.getText().toString().trim());
        request.setParams("content", describe.getText().toString().trim());
        // Text that is not a number, e.g. ".", sends nothing: the dialog closes and the form stays.
        try {
            request.setParams("money", Float.parseFloat(sum.getText().toString().trim()));
        } catch (NumberFormatException e) {
            dismissProgressDialog();
            return;
        }
        // The activity stays open after either outcome, and the server message is shown as a toast
        // in both cases.
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(result.getMsg());
                // The event combines the position and type from the intent with a fixed
                // refund_state of 1 and an orderType of 4.
                if (result.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    OrderAdapterItemDelBean bean = new OrderAdapterItemDelBean();
                    bean.setPosition(orderPos);
                    bean.setType(type);
                    bean.setRefund_state(1);
                    bean.setOrderType(4);
                    EventBus.getDefault().post(bean);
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
