package com.comm.showlife.app.order.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.comm.showlife.R;
import com.comm.showlife.app.order.presenter.OrderPayPresenter;

import java.util.ArrayList;
import java.util.List;

public class PayTypeSelectDialog extends AlertDialog.Builder {

    private List<String> payList = new ArrayList<>();

    public PayTypeSelectDialog(final Context context, final String orderId, String buyerRemark) {
        super(context);
        payList.add(context.getString(R.string.cash_card));
        // Cash-on-delivery is offered when the buyer remark has no "-" or has it only as the first
        // character. For example, "10" and "-5" add it, but "1-2" does not.
        if (buyerRemark.indexOf("-") <= 0) {
            payList.add(context.getString(R.string.pay_type_delivery));
        }

        // The clicked entry is matched by its label, not its index, because the list length
        // depends on the remark check.
        setItems(payList.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (payList.get(which).equals(context.getString(R.string.cash_card))) {
                    // Each label maps to a fixed pay-type code passed to the presenter with the
                    // order id.
                    new OrderPayPresenter(context).getPayData(orderId, OrderPayPresenter.PAY_TYPE_CARD);
                } else if (payList.get(which).equals(context.getString(R.string.pay_type_delivery))) {
                    new OrderPayPresenter(context).getPayData(orderId, OrderPayPresenter.PAY_TYPE_DELIVERY);
                }
            }
        });
    }
}
