/*
 * Launches one activity of the app under Robolectric and records what it draws. The test method
 * chooses the activity: the package manager's launch intent by default, or the class named by the
 * show.activity system property. It loads that class by reflection and lets Robolectric set the
 * activity up. The private show method renders a root view twice into a bitmap, saves it as a PNG
 * and saves the view tree as text, and dump walks that tree recursively. A dialog still showing
 * over the activity goes through the same steps, with a -dialog suffix on its file names.
 */
package com.comm.showlife;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command. "Starts" the app the way a launcher does, against the shop-server stand-in on
 * loopback (started by TestApp), and shows what is on the screen:
 * asks the package manager for this package's LAUNCHER activity (from AndroidManifest.xml),
 * starts it, prints the view tree with ids, texts and bounds, and writes
 * target/screen/&lt;Activity&gt;.txt and target/screen/&lt;Activity&gt;.png (rendered by Robolectric's
 * native graphics).
 *
 *   mvn -B test -Dtest=ShowScreen
 *   mvn -B test -Dtest=ShowScreen -Dshow.activity=com.comm.showlife.app.home.ui.MainActivity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowScreen {

    @Test
    public void show() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent;
        // An empty default stands for no property given; any other value is taken as a fully
        // qualified activity class name.
        String wanted = System.getProperty("show.activity", "");
        if (wanted.isEmpty()) {
            // getLaunchIntentForPackage returns null when no activity declares the MAIN/LAUNCHER
            // filter, and the assertion reports that before getComponent below would throw.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            assertNotNull("no LAUNCHER activity in AndroidManifest.xml", intent);
        } else {
            // ComponentName(context, wanted) pairs this package with the class name exactly as
            // given, so a short name does not resolve.
            intent = new Intent().setComponent(new ComponentName(context, wanted));
        }
        // The unchecked cast assumes the named class extends Activity; a misspelt name already
        // fails at Class.forName.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached and laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the work queued on the main looper, such as posted callbacks, before anything is
        // measured or captured.
        shadowOf(Looper.getMainLooper()).idle();

        String name = activity.getClass().getSimpleName();
        show(activity.getWindow().getDecorView(), activity.getClass().getName(), name);
        // The latest dialog can be one that was already dismissed, so only a dialog that is still
        // showing gets its own screenshot.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show(dialog.getWindow().getDecorView(), "dialog over " + activity.getClass().getName(), name + "-dialog");
        }
    }

    /**
     * Needs a laid-out root, and the bitmap takes its pixel size. With the configured 360x640 dp
     * at xhdpi (2x) that is 720x1280.
     */
    private static void show(View root, String title, String name) throws Exception {
        assertTrue("decor view was laid out", root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));                                   // first draw starts fade-ins
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // (Fresco: 300 ms)
        // Clears the first, half-faded frame to transparent, so the second draw does not paint on
        // top of it.
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));

        File dir = new File("target/screen");
        // The result of mkdirs is ignored: an existing directory is fine, and any real failure
        // shows when the output stream opens.
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect; compress returning false fails
            // the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        StringBuilder tree = new StringBuilder("=== " + title + " ===\n");
        dump(root, 0, tree);
        Files.write(new File(dir, name + ".txt").toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println(tree);
        System.out.println("screenshot: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /**
     * Writes one line per view in the form Class #entryName "text" [x,y WxH], indented two spaces
     * per level. A GONE view is left out together with its whole subtree, while INVISIBLE views
     * are still listed.
     */
    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() == View.GONE) return;
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName gives the bare id name, without package or type, e.g. name
                // for R.id.name.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // id made at run time
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        int[] xy = new int[2];
        // Coordinates are relative to the window, so views of a dialog are placed within the
        // dialog's window rather than the screen.
        v.getLocationInWindow(xy);
        sb.append(" [").append(xy[0]).append(',').append(xy[1]).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are visited in index order, which is drawing order, so later lines lie on
            // top.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
