/*
 * Opens the main screen's Catalogue tab, waits for three top-level categories on the left, and
 * taps the second one so its children show on the right. It then checks that tapping a child
 * starts GoodsListActivity with that child's id and name extras. Finally it gives the right
 * adapter a category without a picture and checks that the reused row's image view has no
 * controller left.
 */
package com.comm.showlife.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.adapter.CatalogueRightAdapter;
import com.comm.showlife.bean.CatalogueDataBean2;
import com.comm.showlife.app.goods.ui.GoodsListActivity;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.goods.GoodsListActivityTest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Catalogue tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueFragmentTest {

    @Test
    public void catalogueTabShowsChildrenOfTheTappedCategoryAndOpensItsGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.foobar_tab2).performClick();
        RecyclerView left = main.findViewById(R.id.left_recyclerView);
        RecyclerView right = main.findViewById(R.id.right_recyclerView);
        // Three top-level categories on the left; the right list holds the two children of the
        // category shown first.
        Shop.await("categories", () -> left.getAdapter().getItemCount() == 3);
        assertEquals(2, right.getAdapter().getItemCount());
        GoodsListActivityTest.frames();
        // Child 1 is the second category.
        left.getChildAt(1).performClick(); // 零食
        GoodsListActivityTest.frames();
        assertEquals("饼干", ((TextView) right.getChildAt(0).findViewById(R.id.name)).getText().toString());
        right.getChildAt(0).findViewById(R.id.ll).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        // These are the same extras that GoodsListActivityTest.open puts on its intent.
        assertEquals("21", next.getStringExtra("id"));
        assertEquals("饼干", next.getStringExtra("name"));

        CatalogueDataBean2 bare = new CatalogueDataBean2(); // a category without a picture, in a recycled row
        bare.setName("其他");
        ((CatalogueRightAdapter) right.getAdapter()).refresh(List.of(bare));
        GoodsListActivityTest.frames();
        // A null controller means no image from the previous binding is left in the view.
        assertNull(((SimpleDraweeView) right.getChildAt(0).findViewById(R.id.image)).getController());
    }
}
