/*
 * Backs the order evaluation screen: each OrderEvaluateBean row shows a goods image, review text,
 * three ratings, a shared check box and a nested grid of picked pictures. Edits go straight back
 * into the beans, and the rating and text listeners find their row through the position stored as
 * a view tag during setData. Pictures arrive through EventBus: the nested image adapter first
 * reports which row opened the picker via onRVClick, and the picked paths are then uploaded for
 * that row. The constructor registers with EventBus, so onDestroy must be called to unregister.
 */
package com.comm.showlife.app.order.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.comm.showlife.R;
import com.comm.showlife.app.order.presenter.OrderEvaluatePresenter;
import com.comm.showlife.app.order.ui.OrderEvaluateActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.OrderEvaluateBean;
import com.comm.showlife.bean.UploadBean;
import com.comm.showlife.net.UploadRequest2;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：订单评价界面的适配器
 *      <p>
 *     注意：
 *     添加图片的时候，选择一张显示一张，所以必须接收到一次图片，必须重新刷新这条item，否则会错乱
 */
public class OrderEvaluateAdapter extends RecyclerView.Adapter implements OrderEvaluateImageAdapter.OnClickPositionListener {
    private final String TAG = getClass().getSimpleName();
    private ArrayList<OrderEvaluateBean> list;
    private Context context;
    /**
     * One flag for the whole adapter, not one per row: every row's radio shows it and isUnknown
     * reports it.
     */
    private boolean isCheck;
    private OrderEvaluatePresenter presenter;
    /**
     * Row index last reported by a nested image adapter through onRVClick; it stays 0 until one
     * reports.
     */
    private int clickPosition;

    /**
     * The list is kept as given, not copied, so edits made through the rows change the caller's
     * beans and getList returns that same object.
     */
    public OrderEvaluateAdapter(Context context, ArrayList<OrderEvaluateBean> list, OrderEvaluatePresenter presenter) {
        this.context = context;
        this.list = list;
        this.presenter = presenter;
        // Registration is what lets onMessageEvent receive the picked image paths; it stays in
        // effect until onDestroy.
        EventBus.getDefault().register(this);
    }

    public ArrayList<OrderEvaluateBean> getList() {
        return list;
    }

    /**
     * Receives picked image paths on the main thread. Each path the item does not already hold is
     * uploaded. Only on code "200" are the returned data and the local path added and the row
     * redrawn. clickPosition is read when the pictures arrive, so a later add-picture tap on
     * another item does not move the uploads still running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArrayList<String> pickedImagesList) {
        final int position = clickPosition;
        for (final String pic : pickedImagesList) {
            if (!list.get(position).getPics().contains(pic)) {
                presenter.uploadImage(pic, new UploadRequest2.ResponseListener2() {
                    @Override
                    public void onSuccess(UploadBean response) {
                        // A response whose code is not success adds nothing and shows no message;
                        // only onFailure shows a toast.
                        if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                            ToastUtil.showToastOfShort(R.string.uploading_image);
                            // getPics() is the same list the row's image adapter displays, so
                            // adding the path and then asking the activity to redraw the row makes
                            // the new picture appear.
                            list.get(position).addUploadPic(response.getData());
                            list.get(position).getPics().add(pic);
                            ((OrderEvaluateActivity) context).notifyAdapterItemChanged(position);
                        }
                    }

                    @Override
                    public void onFailure(ErrorBean response) {
                        ToastUtil.showToastOfShort(response.getMsg());
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate, parent, false);
        return new OrderEvaluateAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public OrderEvaluateBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onRVClick(int lastPosition) {
        this.clickPosition = lastPosition;
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives "1" when the shared check box is set and "0" otherwise.
     */
    public String isUnknown() {
        return isCheck? "1":"0";
    }

    /**
     * One holder serves as the listener for its own radio, three rating bars and text field. The
     * listeners are attached once, and because holders are recycled across rows, each one finds
     * its current row through the view tags.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            RatingBar.OnRatingBarChangeListener, TextWatcher {
        private SimpleDraweeView image;
        private EditText content;
        private RatingBar describe, service, logistic;
        private RadioButton radio;
        private RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            content = (EditText) itemView.findViewById(R.id.content);
            describe = (RatingBar) itemView.findViewById(R.id.describe);
            service = (RatingBar) itemView.findViewById(R.id.service);
            logistic = (RatingBar) itemView.findViewById(R.id.logistic);
            radio = (RadioButton) itemView.findViewById(R.id.radio);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // The image adapter shows at most three cells, so four columns keep every picture and
            // the add cell on one grid row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            // Turning off nested scrolling lets the outer list do all the scrolling instead of
            // this inner grid.
            recyclerView.setNestedScrollingEnabled(false);

            radio.setOnClickListener(this);
            describe.setOnRatingBarChangeListener(this);
            service.setOnRatingBarChangeListener(this);
            logistic.setOnRatingBarChangeListener(this);
            content.addTextChangedListener(this);
        }

        @SuppressWarnings("unchecked")
        public void setData(int position) {
            OrderEvaluateBean bean = getItem(position);
            // A null bean returns before anything is set, so the views keep whatever a previous
            // row left in them.
            if (bean == null) return;
            if (bean.getGoods_img() != null)
                image.setImageURI(Uri.parse(bean.getGoods_img()));
            content.setTag(position); // afterTextChanged reads it when the text is set here
            content.setText(bean.getContent());
            // Float.parseFloat throws on a null or non-numeric string, so beans must hold numeric
            // ratings such as "4.0". setRating from code reports fromUser as false, so
            // onRatingChanged ignores these calls and never reads the rating tags, which are only
            // updated further down.
            describe.setRating(Float.parseFloat(bean.getDescribe()));
            service.setRating(Float.parseFloat(bean.getService()));
            logistic.setRating(Float.parseFloat(bean.getLogistic()));
            // Every row shows the same shared flag.
            if (isCheck) {
                radio.setChecked(true);
            } else
                radio.setChecked(false);

            // A fresh image adapter is built on each bind over the bean's own picture list, with
            // this row's index, so that a tap on its add cell can report the row.
            OrderEvaluateImageAdapter adapter = new OrderEvaluateImageAdapter(context, bean.getPics(), position);
            adapter.setOnClickPositionListener(OrderEvaluateAdapter.this);
            recyclerView.setAdapter(adapter);

            // The tags are what onRatingChanged uses to find the bean when the user changes a
            // rating.
            describe.setTag(position);
            service.setTag(position);
            logistic.setTag(position);
            content.setTag(position);
        }


        /**
         * A RadioButton checks itself on click but never unchecks itself, so the flag is flipped
         * and the state set by hand. notifyDataSetChanged then rebinds every row so that all
         * radios show the shared flag.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.radio:
                    if (isCheck) {
                        isCheck = false;
                        radio.setChecked(false);
                    } else {
                        isCheck = true;
                        radio.setChecked(true);
                    }
                    notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Changes made in code are skipped, so binding a row does not write back into the
            // beans.
            if (!fromUser)
                return;
            // A rating of 4.5f is stored as the string "4.5".
            String ratings = String.valueOf(rating);
            switch (ratingBar.getId()) {
                case R.id.describe:
                    getItem((Integer) ratingBar.getTag()).setDescribe(ratings);
                    break;
                case R.id.logistic:
                    getItem((Integer) ratingBar.getTag()).setLogistic(ratings);
                    break;
                case R.id.service:
                    getItem((Integer) ratingBar.getTag()).setService(ratings);
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text is stored trimmed, and only when it is not empty, so clearing the field leaves
            // the bean's previous text in place.
            String str = content.getText().toString().trim();
            if (!str.isEmpty()) {
                getItem((Integer) content.getTag()).setContent(str);
            }
        }
    }
}
