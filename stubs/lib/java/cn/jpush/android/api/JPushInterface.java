/*
 * Stand-in for the unserved JPush SDK (cn.jpush.android.api), written from the app's callers
 * (Jpush.TagAliasOperatorHelper). There is no push service here: the tags are only kept in this
 * process, nothing is registered and no push ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static final Set<String> tags = new LinkedHashSet<>();

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    public static synchronized void addTags(Context context, int sequence, Set<String> newTags) {
        tags.addAll(newTags);
    }
}
