/*
 * Stand-in for the unserved photo picker library com.awen.photo, written from the app's callers.
 * The stand-in picker has no toolbar and no settings, so init has nothing to set up; the pager
 * shows pictures with Fresco, which the app's Application starts.
 */
package com.awen.photo;

import android.content.Context;

public class Awen {

    public static void init(Context context, int toolbarColor, boolean debug) {
    }
}
