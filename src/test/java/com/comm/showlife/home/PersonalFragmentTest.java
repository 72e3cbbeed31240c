/*
 * Checks the login session as the Me tab of the main screen sees it: logging out, a session kept
 * across a restart, a session the server ends, and actions that ask for a login first. Helpers log
 * in through Shop on a bare Activity, and restart() swaps App's AppController by reflection to
 * mimic a new process. meTab opens the tab and idles the looper. me() returns the
 * PersonalFragment's root view, so that ids which recur in other tabs resolve inside the Me tab.
 * Dialogs are answered through ShadowDialog's latest dialog, and started screens are read from the
 * activity shadow's queue.
 */
package com.comm.showlife.home;

import static com.comm.showlife.login.LoginActivityTest.idle;
import static com.comm.showlife.login.LoginActivityTest.str;
import static com.comm.showlife.Shop.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.home.ui.PersonalFragment;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.app.personal.ui.HelpActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.UserBean;
import com.comm.showlife.controller.AppController;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The session as the main screen and its Me tab see it: gates (J10), log out (J11), a session the server ends (J9). */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    /**
     * A plain Activity is enough of a context for Shop.login, so no app screen is started.
     */
    private static void logIn(String phone) {
        Shop.login(Robolectric.buildActivity(Activity.class).setup().get(), phone);
    }

    /** What a new process makes of the stored session: a new AppController on the same storage. */
    private static AppController restart() throws ReflectiveOperationException {
        // Only the AppController is replaced and the language singleton is left as it is. The new
        // controller is returned, so tests can read what storage gave back.
        java.lang.reflect.Field f = App.class.getDeclaredField("appController");
        f.setAccessible(true);
        AppController fresh = new AppController();
        f.set(null, fresh);
        fresh.init(RuntimeEnvironment.getApplication());
        return fresh;
    }

    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.foobar_tab4).performClick();
        // Idling after the click runs the posted work, so the tab's fragment and any login dialog
        // exist.
        idle();
        return main;
    }

    /** The Me tab's own views (ids like "name" recur in other tabs). */
    private static android.view.View me(MainActivity main) {
        // Returns the first PersonalFragment's view; if the tab was never added, an AssertionError
        // is thrown.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) return f.getView();
        }
        throw new AssertionError("no Me tab");
    }

    /**
     * Assumes the latest dialog is an AppCompat AlertDialog; the idle lets the work of its
     * positive button run.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // Drains the queue of started activities until one matches. Intents before the match are
        // consumed, and null means none matched.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    @Test
    public void logOutFromTheMeTabEndsTheSessionEverywhere() throws Exception {
        logIn("91234567");
        MainActivity main = meTab();
        assertEquals("Alice Tan", ((TextView) me(main).findViewById(R.id.name)).getText().toString());
        // The token is kept so that the server's record for the user can be checked for it after
        // logout.
        String token = App.getInstance().getToken();
        me(main).findViewById(R.id.ok).performClick();
        confirm();
        Shop.await("logout", () -> !App.isLogined());
        assertEquals(str(R.string.unlogined), ((TextView) me(main).findViewById(R.id.name)).getText().toString());
        // isShown is false if the view or any ancestor is hidden.
        assertFalse(me(main).findViewById(R.id.ok_ll).isShown());
        assertFalse("server still holds " + token, Shop.server().userJson("91234567").contains(token));
        // A restart then finds nothing in storage: not logged in, no user info, no token.
        AppController after = restart();
        assertFalse(after.isLogined());
        assertNull(after.getUserInfo());
        assertNull(after.getToken());
    }

    @Test
    public void storedSessionSurvivesARestartAndIsRenewedByToken() throws Exception {
        // The second account's uid and token must come back unchanged after the restart.
        logIn("92345678");
        long uid = App.getInstance().getUid();
        String token = App.getInstance().getToken();
        AppController after = restart();
        assertTrue(after.isLogined());
        assertEquals(uid, after.getUid());
        assertEquals(token, after.getToken());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Points turning non-null marks the arrival of the profile that MainActivity fetched with
        // the stored token.
        Shop.await("my.userInfo", () -> App.getInstance().getUserInfo().getPoints() != null);
        assertTrue(App.isLogined());
        assertEquals("Ben Lim", App.getInstance().getUserInfo().getNickname());
    }

    @Test
    public void sessionEndedByTheServerLogsOutAndOpensLogin() {
        logIn("91234567");
        AtomicBoolean elsewhere = new AtomicBoolean();
        // The same phone logs in through a direct request that skips authentication. The server
        // then holds a new token while the app keeps the old one, so isLogined stays true for now.
        AppRequest<UserBean> other = new AppRequest<>(UserBean.class); // the same user logs in on another phone
        other.setNeedAuthenticate(false);
        other.setParams("phone", "91234567");
        other.setParams("password", "123456");
        other.setUrl("user.login");
        other.execute(new ResponseListener<UserBean>() {
            @Override
            public void onSuccess(UserBean bean) {
                elsewhere.set(true);
            }

            @Override
            public void onFailure(ErrorBean error) {
            }
        });
        Shop.await("login elsewhere", elsewhere::get);
        assertTrue(App.isLogined());

        // The main screen's first authenticated request uses the old token. Its refusal ends the
        // session, shows login_expired and starts LoginActivity with FLAG_ACTIVITY_NEW_TASK.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.await("session ended", () -> !App.isLogined());
        assertEquals(str(R.string.login_expired), toast());
        Intent login = started(main, LoginActivity.class);
        assertTrue(login != null && (login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(App.getAppController().getModel().getUserInfo());
        // With no session, App reports uid -1.
        assertEquals(-1, App.getInstance().getUid());
    }

    @Test
    public void guardedActionsAskForLoginFirst() {
        // A guest opening the Me tab gets the login_please dialog at once; it is dismissed before
        // the rows are tried.
        MainActivity main = meTab();
        assertEquals(str(R.string.login_please), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // collection_rl is gated: confirming its dialog starts LoginActivity.
        me(main).findViewById(R.id.collection_rl).performClick();
        confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        me(main).findViewById(R.id.help_rl).performClick(); // help needs no login
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.foobar_tab3).performClick(); // the cart gate sends a guest back home
        // The cart tab first moves the pager to index 2 and shows its gate dialog; only dismissing
        // that dialog and idling returns it to index 0.
        idle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(0, pager.getCurrentItem());
    }
}
