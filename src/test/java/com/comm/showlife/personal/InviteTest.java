/*
 * Robolectric tests of invite links and the invite-and-earn page. invite scans a link with an
 * invite code and returns the new inviter dialog. The tests cover three cases. A stranger's code
 * can be joined once. The user's own code shows their team and cannot be joined. The offer row
 * opens a web page.
 */
package com.comm.showlife.personal;

import static com.comm.showlife.personal.MeTab.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.api.API;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K30-K31: joining an inviter's team from their scanned link, and the invite-and-earn page. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /** Scans the invite link with this code and returns the inviter dialog. */
    static View invite(MainActivity main, String code) {
        // Remembers the latest dialog before scanning so that dialogWith waits for a new one.
        // Without it, a second scan would return the earlier dialog, which already holds
        // invite_btn.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        scan(main, Shop.server().baseUrl() + "/wechat/templates/invite/confirm.html?invite_code=" + code);
        return dialogWith(before, R.id.invite_btn).getWindow().getDecorView();
    }

    @Test
    public void joinsTheTeamOfAScannedInviter() {
        MainActivity main = open("91234567");
        // IV10003 is another user's code, so its join button is enabled and joining succeeds.
        View inviter = invite(main, "IV10003");
        assertEquals("\u9648\u4f1f(" + main.getString(R.string.promoto_team) + ")", text(inviter, R.id.invite_name));
        assertTrue(inviter.findViewById(R.id.invite_btn).isEnabled());
        inviter.findViewById(R.id.invite_btn).performClick();
        assertEquals("true: " + main.getString(R.string.join_success), result());

        // After joining, the same code shows a disabled button reading you_are_invited.
        View again = invite(main, "IV10003");
        assertFalse(again.findViewById(R.id.invite_btn).isEnabled());
        assertEquals(main.getString(R.string.you_are_invited), text(again, R.id.invite_btn));
    }

    @Test
    public void ownCodeShowsMyTeamAndCannotBeJoined() {
        MainActivity main = open("91234567");
        // The user's own code IV10001 shows the team-size text and a disabled button reading
        // no_mine.
        View mine = invite(main, "IV10001");
        assertEquals("(2\u4eba)", text(mine, R.id.invite_people));
        assertFalse(mine.findViewById(R.id.invite_btn).isEnabled());
        assertEquals(main.getString(R.string.no_mine), text(mine, R.id.invite_btn));
    }

    @Test
    public void inviteAndEarnPageOpens() {
        MainActivity main = open("91234567");
        // The offer row opens the web screen titled earn_money, loading the invite page under
        // API.Domain.
        WebViewActivity page = tap(main.findViewById(R.id.offer_rl), WebViewActivity.class);
        assertEquals(main.getString(R.string.earn_money), page.getIntent().getStringExtra("title"));
        assertEquals(API.Domain + "/wechat/templates/invite/my.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
