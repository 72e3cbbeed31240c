/*
 * Hosts the main screen: a swipe-controllable pager plus four footer tabs, each with an icon, a
 * title and an unread badge, and a top bar with a search box and a language switch. onCreate
 * collects these views into index-aligned arrays, builds MainPresenter on top of them and starts a
 * version check. The presenter reads the arrays through the MainImpl getters and handles
 * refreshes, badges and activity results. Permission results go to every fragment and then to
 * PermissionGen, which calls the annotated phone-dial methods.
 */
package com.comm.showlife.app.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.home.impl.MainImpl;
import com.comm.showlife.app.home.presenter.MainPresenter;
import com.comm.showlife.app.home.view.CustomViewPager;
import com.comm.showlife.app.order.util.DialPhoneUtil;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.VersionUpdateBean;
import com.comm.showlife.bean.VersionUpdateDataBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.service.DownloadService;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.Device;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Main screen: the tab pager, the four footer tabs with their badges and the top bar (title,
 * search, language switch). MainPresenter builds the fragments and drives the tabs.
 */
public class MainActivity extends BaseActivity implements MainImpl {

    private CustomViewPager viewPager;
    private TextView[] topViews;
    private View[] tabViews;
    private View[] tabTitleViews;
    private View[] iconViews;
    private TextView[] unreadMsgViews;

    private MainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top bar is part of activity_main, so no wrapping toolbar.
        setOpenToolBar(false);
        setContentView(R.layout.activity_main);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        // Index 0 is the search box and index 1 the language switch.
        topViews = new TextView[]{
                (TextView) findViewById(R.id.search),
                (TextView) findViewById(R.id.switch_language)
        };
        // Each of the three arrays below is index-aligned with this one: index i in all of them
        // belongs to footer tab i + 1.
        tabViews = new View[]{
                findViewById(R.id.foobar_tab1),
                findViewById(R.id.foobar_tab2),
                findViewById(R.id.foobar_tab3),
                findViewById(R.id.foobar_tab4)
        };
        iconViews = new View[]{
                findViewById(R.id.main_tab_icon1),
                findViewById(R.id.main_tab_icon2),
                findViewById(R.id.main_tab_icon3),
                findViewById(R.id.main_tab_icon4)
        };
        tabTitleViews = new View[]{
                findViewById(R.id.main_tab_title1),
                findViewById(R.id.main_tab_title2),
                findViewById(R.id.main_tab_title3),
                findViewById(R.id.main_tab_title4)
        };
        // Index 2 is the cart badge and index 3 the personal badge (MainPresenter.updateUnreadLabel).
        unreadMsgViews = new TextView[]{
                (TextView) findViewById(R.id.main_unread_msg1),
                (TextView) findViewById(R.id.main_unread_msg2),
                (TextView) findViewById(R.id.main_unread_msg3),
                (TextView) findViewById(R.id.main_unread_msg4)
        };
        // The presenter is created only after every view array is filled, so each getter it can
        // reach through MainImpl already returns a full array.
        presenter = new MainPresenter(this);
        checkVersion();
    }

    /**
     * Asks for the newest app version; a newer one than this build is downloaded and installed by
     * DownloadService.
     */
    private void checkVersion() {
        AppRequest<VersionUpdateBean> request = new AppRequest<>(VersionUpdateBean.class);
        request.setUrl(API.APP_VERSION_UPDATE);
        request.execute(new ResponseListener<VersionUpdateBean>() {
            @Override
            public void onSuccess(VersionUpdateBean bean) {
                VersionUpdateDataBean data = bean.getData();
                // The check needs a success code, a data block and a server version code above the
                // installed one. For example, a server code of "12" against an installed 11 starts
                // the download, while 11 or lower does nothing.
                if (Constants.RES_CODE_SUCCESS.equals(bean.getCode()) && data != null
                        && Integer.parseInt(data.android_version_code) > Device.getVersionCode(MainActivity.this)) {
                    // The download title is the app name, a space and the server's version name;
                    // DownloadService gets the title and the download URL as extras.
                    startService(new Intent(MainActivity.this, DownloadService.class)
                            .putExtra(DownloadService.DOWNLOAD_TITLE, getString(R.string.app_name) + " " + data.android_version)
                            .putExtra(DownloadService.DOWNLOAD_URL, data.android_url));
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                // A failed check is only logged; the user sees nothing and the app carries on.
                DLog.e(TAG, "version check: " + errorBean.getMsg());
            }
        });
    }

    @Override
    public CustomViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void refreshUI() {
        // Both this and updateUnreadLabel only pass the call on to the presenter.
        presenter.refreshUI();
    }

    @Override
    public void updateUnreadLabel() {
        presenter.updateUnreadLabel();
    }

    @Override
    public TextView[] getUnreadMsgViews() {
        return unreadMsgViews;
    }

    @Override
    public TextView[] getTopViews() {
        return topViews;
    }

    @Override
    public View[] getFooterTabViews() {
        return tabViews;
    }

    @Override
    public View[] getFooterTabTitleViews() {
        return tabTitleViews;
    }

    @Override
    public View[] getFooterIconViews() {
        return iconViews;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner and the photo picker are started on this activity by PersonalFragment.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PersonalFragment asks for the camera on this activity, so the result is passed on to the
        // tab fragments.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Each fragment the manager holds gets the same result, so each must check the request
            // code itself.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // PermissionGen looks up this activity's methods marked with the matching request code and
        // calls the success or fail one.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = DialPhoneUtil.REQUEST_CODE_101)
    private void startCallPhoneSuccess() {
        // Runs when the phone permission for REQUEST_CODE_101 is granted.
        DialPhoneUtil.dialPhone(this);
    }

    @PermissionFail(requestCode = DialPhoneUtil.REQUEST_CODE_101)
    private void startCallPhoneFailed() {
        DLog.e(TAG, "startCallPhoneFailed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        presenter.destroy();
    }
}
