/*
 * Turns an order into one evaluation entry per order detail, each holding that detail's picture
 * and goods id plus the order's id. It then opens OrderEvaluateActivity with that list and an
 * evaluation_plus flag.
 */
package com.comm.showlife.app.order.util;

import android.app.Activity;
import android.content.Intent;

import com.comm.showlife.app.order.ui.OrderEvaluateActivity;
import com.comm.showlife.bean.OrderDataBean;
import com.comm.showlife.bean.OrderDetailBean;
import com.comm.showlife.bean.OrderEvaluateBean;

import java.util.ArrayList;

public class OrderEvaluateHelper {

    /**
     * Opens the normal evaluation by passing evaluation_plus as false.
     */
    public static void startEvaluate(Activity activity, OrderDataBean mBean) {
        startEvaluate(activity, mBean, false);
    }

    public static void startEvaluate(Activity activity, OrderDataBean mBean, boolean evaluation_plus) {
        ArrayList<OrderEvaluateBean> evaluateArr = new ArrayList<>();
        OrderEvaluateBean evaluateBean;
        for (OrderDetailBean detail : mBean.getOrder_detail()) {
            evaluateBean = new OrderEvaluateBean();
            evaluateBean.setGoods_img(detail.getSub_pic());
            evaluateBean.setOrder_id(mBean.getOrder_id());
            evaluateBean.setGoods_id(detail.getGoods_id());
            evaluateArr.add(evaluateBean);
        }
        // The list goes under "OrderEvaluateList". An order with no details still opens the
        // screen, with an empty list.
        activity.startActivity(new Intent(activity, OrderEvaluateActivity.class)
                .putExtra("OrderEvaluateList", evaluateArr)
                .putExtra("evaluation_plus", evaluation_plus));
    }
}
