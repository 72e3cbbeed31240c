/*
 * Switches a screen between its content view and a placeholder found by the id no_data_rl, whose
 * message and image can be set and whose tap can trigger a reload. Both show methods always set
 * the two views to opposite visibilities.
 */
package com.comm.showlife.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.comm.showlife.R;

public class NoDataHelper {
    private View noDataShowView;
    private TextView stateTv;
    private ImageView stateImg;
    private View showDataView;


    /**
     * The parent must contain no_data_rl, and that view must contain no_data and state_img, since
     * init looks them up on it.
     */
    public NoDataHelper(Activity parentView, View view) {
        noDataShowView = parentView.findViewById(R.id.no_data_rl);
        init(view);
    }

    public NoDataHelper(View parentView, View view) {
        noDataShowView = parentView.findViewById(R.id.no_data_rl);
        init(view);
    }

    private void init(View view) {
        this.showDataView = view;
        stateTv = noDataShowView.findViewById(R.id.no_data);
        stateImg = noDataShowView.findViewById(R.id.state_img);
    }

    public void showNoDataView() {
        showDataView.setVisibility(View.GONE);
        noDataShowView.setVisibility(View.VISIBLE);
    }

    /**
     * Same switch as the no-argument version, but also replaces the placeholder message.
     */
    public void showNoDataView(CharSequence text) {
        showDataView.setVisibility(View.GONE);
        noDataShowView.setVisibility(View.VISIBLE);
        stateTv.setText(text);
    }

    /**
     * 显示数据页面
     */
    public void showDataView() {
        showDataView.setVisibility(View.VISIBLE);
        noDataShowView.setVisibility(View.GONE);
    }

    public void setText(int resId) {
        stateTv.setText(resId);
    }

    public void setImage(int resId) {
        stateImg.setImageResource(resId);
    }

    /**
     * The whole placeholder takes the tap; it shows the content view before calling the listener,
     * so the listener can call showNoDataView again if the reload finds nothing. With a null
     * listener the tap still reveals the content.
     */
    public void setOnRefreshListener(final OnRefreshListener onRefreshListener) {
        if (noDataShowView != null) {
            noDataShowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDataView();
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
            });
        }
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }
}
