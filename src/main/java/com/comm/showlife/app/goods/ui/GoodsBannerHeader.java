/*
 * Shows goods pictures in a ViewPager that moves forward every five seconds, with a row of dots
 * marking the current picture. refresh copies the URL lists, rebuilds the dots and adapter, sets
 * the pager near index 500000 and starts the timer. callBack moves one page forward and reposts
 * itself. onPageSelected maps the growing page index back to a dot with modulo pointSize. Touching
 * the pager, onPause and onDestroy cancel the pending callback, while lifting the finger or
 * onResume reposts it.
 */
package com.comm.showlife.app.goods.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.comm.showlife.R;
import com.comm.showlife.app.goods.adapter.GoodsBannerPageAdapter;
import com.comm.showlife.utils.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：商品详情轮播图
 */


public class GoodsBannerHeader extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final String TAG = getClass().getSimpleName();

    private Handler handler = new Handler();//轮播线程
    private ViewPager viewPager;

    private LinearLayout indicator;//指示点容器

    private int pointSize;//指示点数量

    /**
     * Always a dot index in 0..pointSize-1, since it is only ever set to 0 or to position %
     * pointSize.
     */
    private int selectPosition;//选择的指示点位置

    private GoodsBannerPageAdapter adapter;

    /**
     * These are the view's own copies of the caller's lists, cleared and refilled on each refresh,
     * and the adapter is built over them.
     */
    private List<String> list = new ArrayList<>();

    private List<String> bigList = new ArrayList<>();


    public GoodsBannerHeader(Context context) {
        super(context);
        init();
    }

    public GoodsBannerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsBannerHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_home_banner, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (LinearLayout) findViewById(R.id.indicator);

        //注ViewPager设置宽高
        viewPager.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is two thirds of the screen width, with the integer division done first: a 1080
        // px screen gives 1080 / 3 * 2 = 720.
        viewPager.getLayoutParams().height = Device.screenWidth / 3 * 2;

        adapter = new GoodsBannerPageAdapter(getContext(), null, null);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(this);

        // Down and move stop auto-play while the user drags, and up, cancel or any other action
        // restarts it. Returning false leaves the event to the ViewPager, so swiping still works.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        onPause();
                        break;
                    case MotionEvent.ACTION_UP:
                    default:
                        onResume();
                        break;
                }
                return false;
            }
        });
    }


    public void refresh(List<String> list, List<String> bigList) {
        // Null or empty input returns at once and keeps the current pictures, dots and timer.
        if (list == null || list.isEmpty()) {
            return;
        }
        this.list.clear();
        this.list.addAll(list);

        this.bigList.clear();
        this.bigList.addAll(bigList);

        // A single picture gets no dots and no auto-play, because the method returns before the
        // dots are built and before showNextPager.
        if (this.list.size() == 1) {
            adapter = new GoodsBannerPageAdapter(getContext(), this.list, this.bigList);
            viewPager.setAdapter(adapter);
            return;
        }

        // Old dots are cleared first so that repeated refreshes do not pile up extra indicators;
        // the selected dot goes with them.
        indicator.removeAllViews();
        selectPosition = 0;

        pointSize = this.list.size();

        int width = (int) getResources().getDimension(R.dimen.point_size);
        int margin = (int) getResources().getDimension(R.dimen.point_margin);
        for (int i = 0; i < this.list.size(); i++) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.point_background);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
            layoutParams.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(layoutParams);
            view.setSelected(false);
            indicator.addView(view);
        }

        // Starts at a multiple of the picture count near 500000, so the first page maps to dot 0
        // and there is room to swipe backwards. With 3 pictures, 500000 % 3 = 2, so the start is
        // 499998, and 499998 % 3 = 0.
        int currentItem = 500000 - 500000 % this.list.size();

        adapter = new GoodsBannerPageAdapter(getContext(), this.list, this.bigList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentItem);

        showNextPager();
    }


    public void showNextPager() {
        // Removing first keeps at most one pending callback, so calls from refresh, onResume and
        // the callback itself do not stack into a faster timer.
        handler.removeCallbacks(callBack);
        handler.postDelayed(callBack, 5000);
    }


    private Runnable callBack = new Thread() {
        @Override
        public void run() {
            // Moves one page forward, then schedules the next move, giving one step every 5000 ms
            // until the callback is removed.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            showNextPager();
        }
    };


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        indicator.getChildAt(selectPosition).setSelected(false);
        // With 3 pictures, page 499999 selects dot 499999 % 3 = 1 after the previously selected
        // dot is cleared.
        indicator.getChildAt(position % pointSize).setSelected(true);
        selectPosition = position % pointSize;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public void onDestroy() {
        handler.removeCallbacks(callBack);
    }

    public void onPause() {
        handler.removeCallbacks(callBack);
    }


    public void onResume() {
        showNextPager();
    }
}
