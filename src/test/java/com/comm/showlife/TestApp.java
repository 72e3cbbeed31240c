package com.comm.showlife;

import com.comm.showlife.net.VolleySingleton;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The Application Robolectric creates (robolectric.properties). It (re)starts the shop-server stand-in
 * (before the app reads its address), runs the real App.onCreate and adapts the
 * host only: each test starts like a new process (Robolectric makes a new Application per test but
 * keeps static fields, so the app's singletons that hold the previous Application are cleared),
 * SoLoader in test mode (Robolectric has no native library dir), and Fresco re-initialised
 * with Java memory and native code disabled (no libimagepipeline.so here).
 */
public class TestApp extends App {
    private static final String[] SINGLETONS = {
        "com.comm.showlife.db.SPrUtil", "com.comm.showlife.db.DbOpenHelper",
        "com.comm.showlife.utils.LanguageSwitchUtil", "com.comm.showlife.app.home.presenter.UnReadCountHelper",
        "com.comm.showlife.net.VolleySingleton", "com.comm.showlife.Jpush.TagAliasOperatorHelper",
        "com.comm.showlife.utils.DownloadOrderUtil",
    };

    private static java.lang.reflect.Field field(String className, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void setStatic(String className, String name, Object value) throws ReflectiveOperationException {
        field(className, name).set(null, value);
    }

    @Override
    public void onCreate() {
        Shop.restart();
        try {
            startLikeANewProcess();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SoLoader.setInTestMode();
        super.onCreate();
        Shop.track();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }

    private void startLikeANewProcess() throws ReflectiveOperationException {
        setStatic("com.comm.showlife.App", "instance", this); // what the singletons' class init reads
        VolleySingleton volley = (VolleySingleton) field("com.comm.showlife.net.VolleySingleton", "instance").get(null);
        if (volley != null) {
            volley.getRequestQueue().stop(); // the previous test's requests
        }
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null); // and its subscribers
        for (String singleton : SINGLETONS) {
            setStatic(singleton, "instance", null);
        }
        setStatic("com.comm.showlife.db.SPrUtil", "sharedpreferences", null);
        App.GlobalPayType = null; // the home feed fills these in again
        App.GlobalHeadmanInfo = null;
        App.DeliveryTime = null;
        App.CartTip = null;
    }
}
