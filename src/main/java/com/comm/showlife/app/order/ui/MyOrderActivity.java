/*
 * Shows the user's orders as seven tabs, each an OrderFragment for one OrderType constant, in a
 * ViewPager linked to a TabLayout. The launching intent's int extra "type" picks the starting tab.
 * Runtime permission results for the phone call go to PermissionGen, which calls the annotated
 * success or failure method. On destroy the activity runs the unread-count helper.
 */
package com.comm.showlife.app.order.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.home.adapter.ListFragmentPagerAdapter;
import com.comm.showlife.app.home.presenter.UnReadCountHelper;
import com.comm.showlife.app.order.impl.OrderType;
import com.comm.showlife.app.order.util.DialPhoneUtil;
import com.comm.showlife.utils.DLog;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class MyOrderActivity extends BaseActivity implements OrderType {
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView and used later as the ViewPager page position; the default of
        // 0, used when the extra is missing, opens the first, all-orders tab.
        type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_my_order);
        findView();
    }

    private void findView() {
        toolbar.setTitle(R.string.my_order);
        OrderFragment orderAll = OrderFragment.newInstance(ALL);
        OrderFragment orderUnpaid = OrderFragment.newInstance(UN_PAID);
        OrderFragment orderUndelivered = OrderFragment.newInstance(UN_DELIVERED);
        OrderFragment orderUnreceipt = OrderFragment.newInstance(UN_RECEIPT);
        OrderFragment orderUnevaluation = OrderFragment.newInstance(UN_EVALUATION);
        OrderFragment orderCanceled = OrderFragment.newInstance(CANCELED);
        OrderFragment orderFinished = OrderFragment.newInstance(FINISHED);
        // Fragments and titles are added in the same order, so index i pairs each fragment with
        // its tab label.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(orderAll);
        fragments.add(orderUnpaid);
        fragments.add(orderUndelivered);
        fragments.add(orderUnreceipt);
        fragments.add(orderUnevaluation);
        fragments.add(orderCanceled);
        fragments.add(orderFinished);
        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.all));
        titles.add(getResources().getString(R.string.unpaid));
        titles.add(getResources().getString(R.string.undelivered));
        titles.add(getResources().getString(R.string.unreceipt));
        titles.add(getResources().getString(R.string.unevaluation));
        titles.add(getResources().getString(R.string.canceled));
        titles.add(getResources().getString(R.string.finished));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        ListFragmentPagerAdapter adapter =
                new ListFragmentPagerAdapter(fragments, getSupportFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(type);
        // Keeping all seven pages alive means no tab's fragment or list is torn down while the
        // user swipes between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        DLog.e(TAG, "notifyPermissionsChange");
        // PermissionGen dispatches to whichever method below is annotated with the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = DialPhoneUtil.REQUEST_CODE_101)
    private void startCallPhoneSuccess() {
        DLog.e(TAG, "selectPicFromCameraSuccess");
        // The call permission for REQUEST_CODE_101 was granted, so the call is placed through
        // DialPhoneUtil.
        DialPhoneUtil.dialPhone(this);
    }

    @PermissionFail(requestCode = DialPhoneUtil.REQUEST_CODE_101)
    private void startCallPhoneFailed() {
        // A denied call permission is only logged; the user gets no message.
        DLog.e(TAG, "selectPicFromCameraFaild");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so each exit from the order screen triggers the unread-count
        // helper.
        UnReadCountHelper.getInstance().execute();
    }
}
