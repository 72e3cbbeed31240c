package com.comm.showlife;

import android.app.Application;
import android.content.Context;

import com.comm.showlife.bean.HomeDataBean;
import com.comm.showlife.bean.HomeInfoBean;
import com.comm.showlife.bean.UserDataBean;
import com.comm.showlife.controller.AppController;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.util.List;

/**
 * Application: sets up Fresco and the app controller (stored user, token, language) and holds the
 * values the screens share.
 */
public class App extends Application {

    private static App instance;
    private static AppController appController;

    /**
     * Pay types of the home item "payType" (HomePresenter); null until the home feed arrives.
     */
    public static List<HomeInfoBean> GlobalPayType;
    public static HomeDataBean.HeadManInfo GlobalHeadmanInfo;
    public static String DeliveryTime;
    public static String CartTip;

    /**
     * Merchant settings of the WeChat and China UMS accounts. Their values are not in the sources:
     * placeholders, as RequestSignUtil's app key.
     */
    public static String WechatAppid = "YOUR_WECHAT_APPID";
    public static String CUMS_MID = "YOUR_CUMS_MID";
    public static String CUMS_TID = "YOUR_CUMS_TID";
    public static String CUMS_SUBAPPID = "YOUR_CUMS_SUBAPPID";
    public static String CUMS_DEVELOPERID = "YOUR_CUMS_DEVELOPERID";
    public static String CUMS_DEVELOPERKEY = "YOUR_CUMS_DEVELOPERKEY";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: DLog reads the package name through getInstance() when it is loaded.
        instance = this;
        // Downsampling lets the ResizeOptions of the adapters apply to PNG files too.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build());
        // Assigned before init: init switches the language through getAppController().
        appController = new AppController();
        appController.init(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static AppController getAppController() {
        return appController;
    }

    public static boolean isLogined() {
        return appController.isLogined();
    }

    public long getUid() {
        return appController.getUid();
    }

    public String getToken() {
        return appController.getToken();
    }

    public UserDataBean getUserInfo() {
        return appController.getUserInfo();
    }
}
