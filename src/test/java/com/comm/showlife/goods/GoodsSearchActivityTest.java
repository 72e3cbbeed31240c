/*
 * Robolectric tests of GoodsSearchActivity, reached the way MainActivity's search control starts
 * it. Typing a keyword and pressing search fills the GoodsSearchAdapter, and scrolling loads later
 * pages of ten. Each keyword is written to a history list in SQLite, which a newly built activity
 * reads back. The history helper reads keywords from the history RecyclerView's children, and the
 * last child is a clear-all footer. A final test checks that a result row's add button shows the
 * login prompt before the spec dialog.
 */
package com.comm.showlife.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.goods.adapter.GoodsSearchAdapter;
import com.comm.showlife.app.goods.ui.GoodsSearchActivity;
import com.comm.showlife.app.goods.widget.CartAddSumDialog;
import com.comm.showlife.app.home.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Keyword search, its history in SQLite, and the add button of a result row. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchActivityTest {

    /** The search screen as the main screen's search box opens it. */
    static GoodsSearchActivity open() {
        // The search screen is started from the main screen's click, and the started intent is
        // replayed, so the screen gets the same extras as in the app.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.search).performClick();
        // Robolectric returns the most recently started intent and removes it from its queue.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(GoodsSearchActivity.class, intent).setup().get();
    }

    static void search(GoodsSearchActivity s, String keyword) {
        ((EditText) s.findViewById(R.id.search_et)).setText(keyword);
        s.findViewById(R.id.search).performClick();
    }

    static GoodsSearchAdapter results(GoodsSearchActivity s) {
        return s.getAdapter();
    }

    static void searchFor(GoodsSearchActivity s, String keyword, String firstId) {
        search(s, keyword);
        // The condition checks the first id as well as the count, so results still left from the
        // previous keyword do not end the wait early.
        Shop.await(keyword, () -> results(s).getItemCount() > 0 && results(s).getItem(0).getGoods_id().equals(firstId));
    }

    static List<String> history(GoodsSearchActivity s) {
        RecyclerView rv = s.findViewById(R.id.searchRecyclerView);
        // The list is laid out before its children are read.
        GoodsListActivityTest.frames();
        List<String> out = new ArrayList<>();
        // The loop stops one short of the last child, the clear-history footer. With only the
        // footer, or no children at all, it returns an empty list.
        for (int i = 0; i < rv.getChildCount() - 1; i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.content)).getText().toString());
        }
        return out;
    }

    @Test
    public void keywordSearchPagesByTen() {
        // The keyword matches exactly these 12 goods: 10 on the first page and 2 on the second.
        for (int i = 0; i < 12; i++) Shop.server().addGoods("12", "青菜" + i, "2.00", 10);
        GoodsSearchActivity s = open();
        search(s, "青菜");
        Shop.await("page 1", () -> results(s).getItemCount() > 0);
        assertEquals(10, results(s).getItemCount());
        GoodsListActivityTest.frames();
        ((RecyclerView) s.findViewById(R.id.recyclerView)).smoothScrollToPosition(10);
        GoodsListActivityTest.frames();
        Shop.await("page 2", () -> results(s).getItemCount() == 12);
        // Index 11 is the last goods added, so results here come back in the order they were
        // added.
        assertEquals("青菜11", results(s).getItem(11).getGoods_name());
    }

    @Test
    public void historyKeepsEachKeywordOnceNewestFirst() {
        GoodsSearchActivity s = open();
        searchFor(s, "苹果", "102");
        searchFor(s, "可乐", "108");
        // Searching "苹果" again should move it to the front, not add a second entry.
        searchFor(s, "苹果", "102");
        EditText field = s.findViewById(R.id.search_et);
        // An empty field shows the history list instead of the results.
        field.setText("");
        assertEquals(Arrays.asList("苹果", "可乐"), history(s));
        RecyclerView rv = s.findViewById(R.id.searchRecyclerView);
        // Tapping a history row fills the field with its keyword and runs the search again.
        rv.getChildAt(1).performClick(); // reuse "可乐"
        assertEquals("可乐", field.getText().toString());
        Shop.await("reused search", () -> results(s).getItemCount() == 1 && results(s).getItem(0).getGoods_id().equals("108"));
        GoodsSearchActivity again = open(); // kept in SQLite
        // Reusing "可乐" made it the newest entry, and a fresh activity reads that order back from
        // SQLite.
        assertEquals(Arrays.asList("可乐", "苹果"), history(again));
        RecyclerView rv2 = again.findViewById(R.id.searchRecyclerView);
        // Each row's own clear control removes only that keyword.
        rv2.getChildAt(0).findViewById(R.id.clear).performClick();
        assertEquals(Collections.singletonList("苹果"), history(again));
        // With one keyword left, child 1 is the footer.
        rv2.getChildAt(1).performClick(); // the "clear history" footer
        GoodsListActivityTest.frames();
        // Once the history is empty, the adapter shows no rows at all, not even the footer.
        assertEquals(0, rv2.getAdapter().getItemCount());
        // A new screen also sees no history, so the clear reached storage as well as the list.
        assertEquals(Collections.emptyList(), history(open()));
    }

    @Test
    public void rowAddButtonChecksLoginBeforeAskingForSpecs() {
        GoodsSearchActivity s = open();
        search(s, "奥利奥");
        Shop.await("results", () -> results(s).getItemCount() == 1);
        GoodsListActivityTest.frames();
        View row = ((RecyclerView) s.findViewById(R.id.recyclerView)).getChildAt(0);
        row.findViewById(R.id.ok).performClick();
        // No wait is needed here: the login prompt is already the latest dialog right after the
        // click.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        GoodsListActivityTest.login("92345678");
        row.findViewById(R.id.ok).performClick();
        Shop.await("spec dialog", () -> ShadowDialog.getLatestDialog() instanceof CartAddSumDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The only "奥利奥" result is goods 106, and its first spec is sid 1061.
        Shop.await("cart", () -> Shop.server().cart("92345678").equals(Collections.singletonMap("1061", 1)));
    }
}
