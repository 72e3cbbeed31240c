package com.comm.showlife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The Application Robolectric creates (robolectric.properties). It starts the shop-server stand-in
 * (once per sandbox, before the app reads its address), runs the real App.onCreate and adapts the
 * host only: SoLoader in test mode (Robolectric has no native library dir), and Fresco re-initialised
 * with Java memory and native code disabled (no libimagepipeline.so here).
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        Shop.server();
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
