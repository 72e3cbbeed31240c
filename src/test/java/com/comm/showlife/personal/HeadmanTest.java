/*
 * Robolectric tests of group-leader binding and leaving. A leader is bound either by scanning a
 * leader link through the Me tab's scanner or by looking up a phone in the personal page's search
 * dialog. Each path ends with a "true: join_success" result screen and a headman entry in the
 * server's user record. Leaving clears that entry, and the app's user info and the page follow.
 */
package com.comm.showlife.personal;

import static com.comm.showlife.personal.MeTab.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.personal.ui.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** K28-K29: binding a group leader (by scanning their link or typing their phone) and leaving the group. */
@RunWith(RobolectricTestRunner.class)
public class HeadmanTest {

    /**
     * Scans the link of leader 98765432, checks the leader name in the dialog, confirms, and waits
     * until the app's own user info has a headman. The later screens read that user info.
     */
    static void bindByScan(MainActivity main) {
        scan(main, Shop.server().baseUrl() + "/wechat/templates/user/headlink.html?phone=98765432");
        // Null as notThis lets any dialog that holds the submit layout qualify.
        Dialog found = dialogWith(null, R.id.Group_subit_layout);
        assertEquals("\u738b\u56e2\u957f(Tampines)", text(found.getWindow().getDecorView(), R.id.Group_Name_txt));
        found.findViewById(R.id.Group_subit_layout).performClick();
        assertEquals("true: " + main.getString(R.string.join_success), result());
        Shop.await("user info reloaded", () -> App.getInstance().getUserInfo().getHeadman() != null);
    }

    @Test
    public void scanningALeadersLinkBindsThem() {
        MainActivity main = open("91234567");
        bindByScan(main);
        assertEquals("98765432", user("91234567").getAsJsonObject("headman").get("phone").getAsString());

        // A link for a phone with no leader gives a failed result with not_found.
        scan(main, Shop.server().baseUrl() + "/wechat/templates/user/headlink.html?phone=98765434");
        assertEquals("false: " + main.getString(R.string.not_found), result());
    }

    @Test
    public void personalPageFindsALeaderByPhoneAndBindsThem() {
        MainActivity main = open("91234567");
        // The header row opens the personal page, which shows not_joined before any bind.
        PersonalActivity me = tap(main.findViewById(R.id.header_rl), PersonalActivity.class);
        assertEquals(me.getString(R.string.not_joined), text(me, R.id.headman));
        me.findViewById(R.id.headman_rl).performClick();
        View search = dialog().getWindow().getDecorView();
        // Each pair holds a phone and the text expected in Group_find_info. An unknown phone gives
        // no_header. The second phone finds a leader whose name is followed by header_nojoin, and
        // no bind is offered.
        String[][] tries = {{"90000000", me.getString(R.string.no_header)},
                {"98765434", "\u5f20\u56e2\u957f" + me.getString(R.string.header_nojoin)}};
        for (String[] t : tries) {
            type(search, R.id.Group_phone_etxt, t[0]);
            search.findViewById(R.id.Group_subit_layout).performClick();
            Shop.await("lookup of " + t[0], () -> text(search, R.id.Group_find_info).equals(t[1]));
        }
        // A third phone finds a leader. The same submit layout, clicked again, confirms the bind.
        type(search, R.id.Group_phone_etxt, "98765433");
        search.findViewById(R.id.Group_subit_layout).performClick();
        Shop.await("leader found", () -> text(search, R.id.Group_Name_txt).equals("\u674e\u56e2\u957f(Jurong East)"));
        search.findViewById(R.id.Group_subit_layout).performClick();
        assertEquals("true: " + me.getString(R.string.join_success), result());
        assertEquals("98765433", user("91234567").getAsJsonObject("headman").get("phone").getAsString());
    }

    @Test
    public void leavesTheLeadersGroup() {
        MainActivity main = open("91234567");
        bindByScan(main);
        // The click only asks for the page. Building it with a controller keeps a handle for the
        // pause and resume below.
        main.findViewById(R.id.header_rl).performClick();
        ActivityController<PersonalActivity> page = Robolectric.buildActivity(PersonalActivity.class,
                started(PersonalActivity.class)).setup();
        PersonalActivity me = page.get();
        assertEquals("\u738b\u56e2\u957f\u56e2", text(me, R.id.headman));
        // With a leader bound, the headman row asks for confirmation in an AlertDialog, and its
        // positive button leaves the group.
        me.findViewById(R.id.headman_rl).performClick();
        ((android.support.v7.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("true: " + me.getString(R.string.finished), result());
        // The headman key is removed from the server's user record.
        assertFalse(user("91234567").has("headman"));
        Shop.await("user info reloaded", () -> App.getInstance().getUserInfo().getHeadman() == null);
        // Pauses and resumes the page so that its headman text reflects the reloaded user info.
        page.pause().resume();
        assertEquals(me.getString(R.string.not_joined), text(me, R.id.headman));
    }
}
