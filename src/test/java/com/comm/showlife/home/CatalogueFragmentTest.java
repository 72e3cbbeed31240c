package com.comm.showlife.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.goods.ui.GoodsListActivity;
import com.comm.showlife.app.home.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogueFragmentTest {

    @Test
    public void catalogueTabShowsChildrenOfTheTappedCategoryAndOpensItsGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.foobar_tab2).performClick();
        RecyclerView left = main.findViewById(R.id.left_recyclerView);
        RecyclerView right = main.findViewById(R.id.right_recyclerView);
        Shop.await("categories", () -> left.getAdapter().getItemCount() == 3);
        assertEquals(2, right.getAdapter().getItemCount());
        left.getChildAt(1).performClick();
        Shop.await("layout", () -> true);
        right.measure(0, 0);
        right.layout(0, 0, 500, 1000);
        assertEquals("饼干", ((TextView) right.getChildAt(0).findViewById(R.id.name)).getText().toString());
        right.getChildAt(0).findViewById(R.id.ll).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("id"));
    }
}
