/*
 * Lets the user review the items of an order, passed in through the intent, and submit the reviews
 * through OrderEvaluatePresenter. OrderEvaluateAdapter holds the list and edits it in place. The
 * OK button sends the adapter's list and its isUnknown flag to the presenter. Photos picked for a
 * review come back in onActivityResult and are posted on the default EventBus for whichever part
 * of the screen is listening. The adapter's own onDestroy runs when the screen is destroyed.
 */
package com.comm.showlife.app.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.order.adapter.OrderEvaluateAdapter;
import com.comm.showlife.app.order.presenter.OrderEvaluatePresenter;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.widget.recycler.widget.RecycleViewDivider;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：订单评价界面
 */

public class OrderEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private OrderEvaluateAdapter adapter;
    private OrderEvaluatePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's toolbar is turned off, and the toolbar from activity_evaluate is found
        // and installed as the action bar below.
        setOpenToolBar(false);
        ArrayList list = (ArrayList) getIntent().getSerializableExtra("OrderEvaluateList");
        // Without the "OrderEvaluateList" extra there is nothing to review, so the activity closes
        // before any layout is set.
        if (list == null) {
            finish();
            return;
        }
        // When true, the OK button's label switches to the order_offer string. The click still
        // calls the same presenter method.
        boolean isPlus = getIntent().getBooleanExtra("evaluation_plus", false);
        setContentView(R.layout.activity_evaluate);
        presenter = new OrderEvaluatePresenter(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.order_evaluate);
        setSupportActionBar(toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 24, getResources().getColor(R.color.appBackground)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new OrderEvaluateAdapter(this, list, presenter);
        recyclerView.setAdapter(adapter);
        // Any change in scroll state closes the keyboard, so a text field's keyboard does not stay
        // open while the list moves.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                closeKeyboard();
            }
        });
        findViewById(R.id.ok).setOnClickListener(this);

        if (isPlus) {
            Button button = (Button) findViewById(R.id.ok);
            button.setText(R.string.order_offer);
        }
    }

    public void notifyAdapterItemChanged(int position) {
        // Skipped while the list scrolls or a layout pass is running. RecyclerView rejects notify
        // calls made during layout.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && !recyclerView.isComputingLayout()) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ok) {
            // Sends the adapter's current list, which holds the user's edits, together with its
            // isUnknown flag.
            presenter.evaluate(adapter.getList(), adapter.isUnknown());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent is ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // photo picker result
        if (requestCode == PhotoPickConfig.PICK_REQUEST_CODE) {
            ArrayList<String> photos =
                    data.getStringArrayListExtra(PhotoPickConfig.EXTRA_STRING_ARRAYLIST);
            boolean isOriginal = data.getBooleanExtra(PhotoPickConfig.EXTRA_ORIGINAL_PICTURE, false);
            if (photos != null && !photos.isEmpty()) {
                // The whole path list is posted as an ArrayList event, so a subscriber has to
                // accept that type to receive it.
                EventBus.getDefault().post(photos);
                DLog.i(TAG ,"selected photos = " + photos.toString());
                File file = new File(photos.get(0));
                file.exists();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.onDestroy();
        }
    }
}
