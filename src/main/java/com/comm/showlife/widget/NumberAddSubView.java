/*
 * A quantity stepper: two buttons change a counter held in value and mirrored into num_tv, bounded
 * by minValue and maxValue (1 and 5 by default). Each click first steps the counter, then reports
 * the resulting value to the optional OnButtonClickListener. Pressing add at the upper bound
 * instead posts a formatted message string on the default EventBus, while pressing subtract at the
 * lower bound changes nothing on screen.
 */
package com.comm.showlife.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.R;

import org.greenrobot.eventbus.EventBus;

public class NumberAddSubView extends LinearLayout implements View.OnClickListener {
    /**
     * 加减的按钮
     */
    private Button sub_bt;
    private Button add_bt;
    /**
     * 显示添加的内容
     */
    private TextView num_tv;
    /**
     * 当前的值
     */
    private long value = 1;
    /**
     * 最小值
     */
    private long minValue = 1;
    /**
     * 最大值
     */
    private long maxValue = 5;
    /**
     * 按钮点击监听
     */
    private OnButtonClickListener onButtonClickListener;

    public NumberAddSubView(Context context) {
        super(context);
        init(context);
    }

    public NumberAddSubView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public NumberAddSubView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }

    /**
     * 自定义View初始化
     *
     * @param context
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.number_add_sum, this);

        //得到控件显示内容
        sub_bt = (Button) findViewById(R.id.sun_bt);
        add_bt = (Button) findViewById(R.id.add_bt);
        num_tv = (TextView) findViewById(R.id.num_tv);
        // 设置点击事件
        sub_bt.setOnClickListener(this);
        add_bt.setOnClickListener(this);
    }

    /**
     * Re-reads the number from num_tv so that text set elsewhere is picked up; empty text returns
     * the cached value, and non-numeric text makes Long.parseLong throw NumberFormatException.
     */
    public long getValue() {
        String numStr = num_tv.getText().toString();
        if (!TextUtils.isEmpty(numStr)) {
            long num = Long.parseLong(numStr);
            value = num;
        }
        return value;
    }

    /**
     * Stores the value as given without checking it against minValue or maxValue; the bounds only
     * limit button steps.
     */
    public void setValue(long value) {
        this.value = value;
        num_tv.setText(String.valueOf(value));
    }

    public long getMinValue() {
        return minValue;
    }

    /**
     * Changing a bound does not adjust the current value, so value may lie outside the new range
     * until the next step.
     */
    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * 处理按钮点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_bt:
                addNum();
                // The listener receives value even when it did not change, e.g. with value 5 and
                // maxValue 5 it is still called with 5.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onAddClick(this, value);
                }
                break;
            case R.id.sun_bt:
                subNum();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onSubClick(this, value);
                }
                break;
        }
    }

    /**
     * 减少按钮操作
     */
    private void subNum() {
        if (value > minValue) {
            value = value - 1;
            num_tv.setText(String.valueOf(value));
        }
    }

    /**
     * 添加按钮操作
     */
    private void addNum() {
        // For example with maxValue 5, value 4 becomes 5 and is shown; another press leaves 5 and
        // posts the goods_max_num string formatted with "5".
        if (value < maxValue) {
            value = value + 1;
            num_tv.setText(String.valueOf(value));
        } else {
            EventBus.getDefault().post(getContext().getString(R.string.goods_max_num,String.valueOf(maxValue)));
        }
    }

    /**
     * 处理按钮事件的监听
     *
     * @param onButtonClickListener
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * 按钮点击监听接口
     */
    public interface OnButtonClickListener {
        void onAddClick(View v, long value);

        void onSubClick(View v, long value);
    }


}
