package com.comm.showlife.Jpush;

import android.content.Context;

import com.comm.showlife.db.SPrUtil;
import com.comm.showlife.utils.Constants;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets the device's JPush tags. Each operation is recorded in prefs (key_settag / key_addtag), so
 * MainPresenter and LoginPresenter ask for it only once.
 */
public class TagAliasOperatorHelper {

    private static TagAliasOperatorHelper instance;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * Replaces all tags of the device with tag.
     */
    public void handleActionsetTag(Context context, int sequence, String tag) {
        JPushInterface.setTags(context, sequence, Collections.singleton(tag));
        SPrUtil.getInstance(context).save(Constants.DATA_KEY_setTag, true);
    }

    /**
     * Adds tag to the device's tags.
     */
    public void handleActionaddTag(Context context, int sequence, String tag) {
        JPushInterface.addTags(context, sequence, Collections.singleton(tag));
        SPrUtil.getInstance(context).save(Constants.DATA_KEY_addTag, true);
    }
}
