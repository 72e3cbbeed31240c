/*
 * Shows a dialog anchored to the bottom of the screen and as wide as it, which lists payment types
 * in a RecyclerView and reports the chosen type's id and name to a listener. Build gathers the
 * list, a preselected type id and the listener. build() fills in the list from two resource arrays
 * when none is given and then constructs the dialog. Each row's click reaches the dialog's onClick
 * with the row position as its tag, moves the selection mark and reports the choice at once. The
 * OK button reports the current selection. Both paths dismiss only after a selected item is found.
 */
package com.comm.showlife.app.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.utils.Device;
import com.comm.showlife.widget.recycler.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class PayTypeDialog extends Dialog implements View.OnClickListener {

    private PayTypeAdapter adapter;

    private Build.OnPayTypeSelectListener onPayTypeSelectListener;

    private PayTypeDialog(Context context, Build build) {
        super(context, R.style.AnimBottom_dialog);
        init(context, build);
    }

    private PayTypeDialog(Context context, Build build, int themeResId) {
        super(context, themeResId);
        init(context, build);
    }

    private void init(Context context, Build build) {
        // A null build fails here at once, before any view is inflated.
        if (build == null) {
            throw new NullPointerException("build must not null");
        }
        onPayTypeSelectListener = build.onPayTypeSelectListener;
        View view = LayoutInflater.from(context).inflate(R.layout.pay_type_layout, null);
        view.findViewById(R.id.ok).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 1, context.getResources().getColor(R.color.lingBg)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is kept in a field so onClick can read and change the selection.
        recyclerView.setAdapter(adapter = new PayTypeAdapter(build.list));
        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = Device.screenWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // With no listener, both OK and row clicks do nothing, not even moving the mark.
                if (onPayTypeSelectListener != null) {
                    PayTypeBean bean = adapter.getSelectPayType();
                    // When nothing is selected, OK leaves the dialog open and reports nothing.
                    if (bean == null) return;
                    onPayTypeSelectListener.onPayTypeSelect(bean.getPayType(), bean.getPayName());
                    dismiss();
                }
                break;
            case R.id.rl:
                if (onPayTypeSelectListener != null) {
                    // The tag is the adapter position set in setData. selectPos is the last bound
                    // position whose item was selected, and is 0 before any such bind. For
                    // example, with row 0 selected and row 2 clicked, row 2 is marked, row 0 is
                    // cleared and both rows are redrawn.
                    int pos = (int) v.getTag();
                    adapter.getItem(pos).setSelect(true);
                    adapter.notifyItemChanged(pos);
                    if (adapter.selectPos != pos) {
                        adapter.getItem(adapter.selectPos).setSelect(false);
                        adapter.notifyItemChanged(adapter.selectPos);
                    }
                    // This lookup returns the first selected item in list order, which is the
                    // clicked row once the old mark at selectPos has been cleared.
                    PayTypeBean bean = adapter.getSelectPayType();
                    if (bean == null) return;
                    onPayTypeSelectListener.onPayTypeSelect(bean.getPayType(), bean.getPayName());
                    dismiss();
                }
                break;
        }
    }

    private class PayTypeAdapter extends RecyclerView.Adapter {

        private List<PayTypeBean> list;
        /**
         * Updated from binding, not directly from clicks. A row only becomes selectPos when it is
         * bound while selected, which notifyItemChanged triggers.
         */
        private int selectPos;

        private PayTypeAdapter(List<PayTypeBean> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_type, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).setData(position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            private TextView name;
            private ImageView pay_select;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                pay_select = (ImageView) itemView.findViewById(R.id.pay_select);
                itemView.setOnClickListener(PayTypeDialog.this);
            }

            public void setData(int position) {
                PayTypeBean bean = getItem(position);
                name.setText(bean.getPayName());
                if (bean.isSelect()) {
                    pay_select.setVisibility(View.VISIBLE);
                    // Recorded here so the next row click knows which row to clear.
                    selectPos = position;
                } else {
                    pay_select.setVisibility(View.GONE);
                }
                // Rows are recycled, so the tag is reset on every bind to keep it equal to the
                // current position.
                itemView.setTag(position);
            }
        }

        public PayTypeBean getItem(int position) {
            return list.get(position);
        }

        private PayTypeBean getSelectPayType() {
            for (PayTypeBean bean : list) {
                if (bean.isSelect()) {
                    return bean;
                }
            }
            return null;
        }
    }

    private static class PayTypeBean {
        private int payType;
        private String payName;
        private boolean isSelect;

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getPayName() {
            return payName;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    public static class Build {
        /**
         * Compared against each id from pay_type_list_id to preselect one row; it stays 0 unless
         * set.
         */
        private int selectType;
        private OnPayTypeSelectListener onPayTypeSelectListener;
        private List<PayTypeBean> list;
        private Context context;

        public Build(Context context) {
            this.context = context;
        }

        public Build setSelectType(int selectType) {
            this.selectType = selectType;
            return this;
        }

        /**
         * A given non-empty list is used as is, and selectType is then ignored.
         */
        public Build setList(List<PayTypeBean> list) {
            this.list = list;
            return this;
        }

        public Build setOnPayTypeSelectListener(OnPayTypeSelectListener listener) {
            onPayTypeSelectListener = listener;
            return this;
        }

        public PayTypeDialog build() {
            if (list == null || list.isEmpty()) {
                list = new ArrayList<>();
                PayTypeBean typeBean;
                // The two arrays are read in parallel by index, so pay_type_list_id needs at least
                // as many entries as pay_type_list. For example, with selectType 2 and ids {1, 2},
                // only the second name starts selected.
                String[] typeArr = context.getResources().getStringArray(R.array.pay_type_list);
                int[] typeIdArr = context.getResources().getIntArray(R.array.pay_type_list_id);
                for (int i = 0; i < typeArr.length; i++) {
                    typeBean = new PayTypeBean();
                    typeBean.setPayName(typeArr[i]);
                    typeBean.setPayType(typeIdArr[i]);
                    typeBean.setSelect(selectType == typeIdArr[i]);
                    list.add(typeBean);
                }
            }
            return new PayTypeDialog(context, this);
        }

        public interface OnPayTypeSelectListener {
            void onPayTypeSelect(int type, String name);
        }
    }
}
