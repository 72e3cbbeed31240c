/*
 * Drives the main screen under Robolectric against the shop server reached through Shop. Each test
 * starts MainActivity with setup(), acts through its views or through signed Ui.call requests, and
 * then polls with Shop.await until the asynchronous answer has arrived. restartApp uses reflection
 * to replace the static LanguageSwitchUtil instance and App's AppController, so that state is read
 * back from stored preferences as in a new process. The session and language tests use it to check
 * what persists. The download test follows the version check into DownloadService, then through
 * the shadow DownloadManager, to the install intent that the completion broadcast starts.
 */
package com.comm.showlife.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.goods.ui.GoodsSearchActivity;
import com.comm.showlife.app.home.presenter.UnReadCountHelper;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.home.view.CustomViewPager;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.app.login.util.CheckLoginStateHelper;
import com.comm.showlife.controller.AppController;
import com.comm.showlife.db.SPrUtil;
import com.comm.showlife.service.DownloadService;
import com.comm.showlife.utils.LanguageSwitchUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

/** The main screen: what it starts (session, badges, push tags, version check), tabs, language. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts the screen with an explicit intent on the test application. The overload below also
     * replays captured intents, such as the restart after a language switch.
     */
    private static MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the views exist and the first
     * requests have been sent when the activity is returned.
     */
    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** What App.onCreate does in a new process, on the stored prefs. */
    private static void restartApp() throws ReflectiveOperationException {
        // Nulling the static field drops the old LanguageSwitchUtil, so the language held in
        // memory cannot carry over into the restarted app.
        java.lang.reflect.Field language = LanguageSwitchUtil.class.getDeclaredField("instance");
        language.setAccessible(true);
        language.set(null, null);
        // A fresh AppController is put into App's static field and then given init with the app
        // context, so every value it reports comes from storage rather than from the previous
        // controller.
        java.lang.reflect.Field controller = App.class.getDeclaredField("appController");
        controller.setAccessible(true);
        AppController fresh = new AppController();
        controller.set(null, fresh);
        fresh.init(App.getAppContext());
    }

    @Test
    public void storedSessionSurvivesARestartAndLogsInSilently() throws Exception {
        // The login stores the session; after the restart, isLogined and the phone must come from
        // the prefs alone.
        Shop.login(start(), "91234567");
        restartApp();
        assertTrue(App.isLogined());                 // the user, from the Des2-encoded prefs
        assertEquals("91234567", App.getInstance().getUserInfo().getPhone());

        App.getAppController().getModel().setUserInfo(null); // only uid and token kept
        restartApp();
        // Without user info the app no longer counts as logged in, even though the uid and token
        // are still stored.
        assertFalse(App.isLogined());
        start();                                      // my.userInfo with the stored token
        // Shop.await polls until the condition holds. The nickname, the user info in the model and
        // key_addtag show that renewing by token ends like a full login, push tag included.
        Shop.await("silent login", App::isLogined);
        assertEquals("Alice Tan", App.getInstance().getUserInfo().getNickname());
        assertNotNull(App.getAppController().getModel().getUserInfo());
        assertTrue(SPrUtil.getInstance(App.getAppContext()).loadBoolean("key_addtag"));
    }

    @Test
    public void badgesShowTheShopsCounts() {
        MainActivity main = start();
        // Both badge views are looked up once; the await below polls the visibility of these same
        // objects.
        View cartBadge = main.findViewById(R.id.main_unread_msg3), orderBadge = main.findViewById(R.id.main_unread_msg4);
        assertEquals(View.GONE, cartBadge.getVisibility());
        Shop.login(main, "91234567");
        // Ui.call asserts a 200 answer, so the test fails at once if the shop refuses a step. One
        // cart item and one cash order give the counts that the badges then show.
        Ui.call("goods.addCartGoods", "sid", "1011", "quantity", "1");
        Ui.call("order.makeOrder", "sids", "{\"1012\":1}", "address_id", "1", "pay_type", "1"); // cash on delivery
        UnReadCountHelper.getInstance().execute();    // as the login screen does when it closes
        // Only the cart badge is awaited, because the single execute call above fetches both
        // counts; the order badge is then checked directly.
        Shop.await("badges", () -> cartBadge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, orderBadge.getVisibility());
        // The Me tab lists order counts by status, and the one cash order appears there as 1.
        main.findViewById(R.id.foobar_tab4).performClick();
        assertEquals("1", Ui.<android.widget.TextView>find(main, R.id.unread_msg2).getText().toString()); // to be shipped
    }

    @Test
    public void pushTagIsSetOnStart() {
        // Just starting the screen sets key_settag; key_addtag stays false for a guest.
        start();
        SPrUtil prefs = SPrUtil.getInstance(App.getAppContext());
        assertTrue(prefs.loadBoolean("key_settag"));
        assertFalse(prefs.loadBoolean("key_addtag")); // that one follows a login
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        MainActivity main = start();
        Intent download = null;
        // The version check answers asynchronously. The loop idles the main looper through
        // Shop.await and polls the started-service queue, for at most ten seconds, until
        // DownloadService is started.
        for (long end = System.currentTimeMillis() + 10_000; download == null && System.currentTimeMillis() < end; ) {
            Shop.await("version check", () -> true);
            download = shadowOf(main).getNextStartedService();
        }
        // The intent names DownloadService and carries the APK address built on the shop's base
        // URL, plus a title ending in the new version, 1.1.
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(Shop.server().baseUrl() + "/download/showlife-1.1.apk", download.getStringExtra(DownloadService.DOWNLOAD_URL));
        assertTrue(download.getStringExtra(DownloadService.DOWNLOAD_TITLE).endsWith("1.1"));

        // The captured intent runs through a real service lifecycle; startCommand(0, 1) passes
        // flags 0 and start id 1.
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1).get();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE));
        // The newest request's id is taken as the request count minus one; with a single request
        // that is id 0.
        long id = downloads.getRequestCount() - 1;
        assertEquals(Uri.parse(Shop.server().baseUrl() + "/download/showlife-1.1.apk"), shadowOf(downloads.getRequest(id)).getUri());
        // The request is marked successful, so the completion broadcast below concerns a finished
        // download.
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // An installer activity is registered for the APK MIME type, so that something exists to
        // handle the view intent.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addDataType("application/vnd.android.package-archive");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(installer, apk);
        service.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper delivers the broadcast and lets the service start the install
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The data is a content URI from the app's file provider rather than a file path, which is
        // why the read grant is part of the flags.
        assertEquals("content://com.comm.showlife.fileprovider/external/Download/showlife-1.1.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags()); // from a service
    }

    @Test
    public void downloadServiceRestartedWithoutAnIntentStartsNothingAndStops() {
        // The service is created without an intent, and onStartCommand then gets a null intent
        // with START_FLAG_RETRY, as on a restart by the system; no download request may be
        // enqueued.
        ServiceController<DownloadService> restarted = Robolectric.buildService(DownloadService.class).create();
        restarted.get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
        restarted.destroy();
        DownloadManager downloads = (DownloadManager) restarted.get().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void tabsAndSearch() {
        MainActivity main = start();
        CustomViewPager pager = main.findViewById(R.id.viewPager);
        // The second tab is pager index 1. Clicking it moves the pager and also moves the selected
        // state off the first tab.
        main.findViewById(R.id.foobar_tab2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.foobar_tab2).isSelected());
        assertFalse(main.findViewById(R.id.foobar_tab1).isSelected());
        // The search view opens GoodsSearchActivity as the next started activity.
        main.findViewById(R.id.search).performClick();
        assertEquals(GoodsSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void languageSwitchRestartsTheMainScreenInEnglish() throws Exception {
        MainActivity main = start();
        // The default-language home label is awaited first, so the switch starts from a fully
        // loaded screen.
        Ui.awaitText(main.getWindow().getDecorView(), "首页");
        main.findViewById(R.id.switch_language).performClick();
        // The switch finishes this screen and starts it again with NEW_TASK and CLEAR_TASK. The
        // captured intent is then started to see the new locale.
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        View english = start(restart).getWindow().getDecorView();
        Ui.awaitText(english, "Home");
        Ui.awaitText(english, "3 items");            // the shop's answer to language=en
        restartApp();                                 // the choice is kept
        Ui.awaitText(start().getWindow().getDecorView(), "Home");
    }

    /** A session dropped by the shop (306: the user logged in elsewhere) logs out and opens the login screen. */
    @Test
    public void expiredSessionLogsOut() {
        MainActivity main = start();
        Shop.login(main, "91234567");
        Ui.call("user.login", "phone", "91234567", "password", "123456"); // another phone: a new token
        main.findViewById(R.id.foobar_tab3).performClick(); // the cart asks with the old one
        Shop.await("logout", () -> !App.isLogined());
        // The login screen is started from the application context, so its intent is read from the
        // application's shadow rather than from the activity's.
        Application app = RuntimeEnvironment.getApplication();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // After a fresh login, checkLogin("308") returns false and the session is gone, while
        // checkLogin("200") returns true; the helper decides from the code alone.
        Shop.login(main, "91234567");
        assertFalse(CheckLoginStateHelper.checkLogin("308")); // the other expiry code
        assertFalse(App.isLogined());
        assertTrue(CheckLoginStateHelper.checkLogin("200"));
    }

    /** Values that need URL encoding are signed as the shop checks them (a bad sign is refused with 300). */
    @Test
    public void requestSignCoversEncodedValues() {
        start();
        // Ui.call asserts code 200, so this keyword, which holds a space, &, +, = and %, passes
        // only if the app's sign matches what the shop computes.
        Ui.call("index.getGoodsByKeyword", "keyword", "榴莲 & a+b=c%", "page", "1");
    }
}
