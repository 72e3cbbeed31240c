/*
 * Checks CartAddSumDialog as the goods detail opens it: which spec is preselected, the price and
 * stock labels per spec, and the quantity bounds. It also checks what the server's cart holds
 * after ok. The text and click helpers look views up on the dialog by id. Login, open, specDialog
 * and frames come from the sibling test classes. One test builds the dialog directly from
 * hand-made beans to isolate the rule for which spec is highlighted.
 */
package com.comm.showlife.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.app.goods.widget.CartAddSumDialog;
import com.comm.showlife.bean.GoodsAttrBean;
import com.comm.showlife.bean.GoodsInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The spec and quantity rules of the add-to-cart dialog, opened from the goods detail. */
@RunWith(RobolectricTestRunner.class)
public class CartAddSumDialogTest {

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Repeats a click on the same view, used here to push the quantity against its limits.
     */
    static void click(Dialog d, int id, int times) {
        for (int i = 0; i < times; i++) d.findViewById(id).performClick();
    }

    @Test
    public void rushSpecIsPreselectedAndQuantityStaysBetweenOneAndTheSpecsStock() {
        GoodsListActivityTest.login(GoodsDetailActivityTest.PHONE);
        GoodsDetailActivity detail = GoodsDetailActivityTest.open("101");
        CartAddSumDialog dialog = GoodsDetailActivityTest.specDialog(detail, R.id.add_cart);
        assertEquals("￥19.90", text(dialog, R.id.price)); // 1kg, the first rush spec, at its rush price
        assertEquals("库存：20", text(dialog, R.id.stock));
        // Minus at quantity 1 leaves it at 1, the lower bound.
        click(dialog, R.id.sun_bt, 1);
        assertEquals("1", text(dialog, R.id.num_tv));
        // Lets the spec grid lay out its rows so that getChildAt(1) exists.
        GoodsListActivityTest.frames();
        ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getChildAt(1).performClick(); // 2kg
        assertEquals("￥38.00", text(dialog, R.id.price));
        assertEquals("库存：10", text(dialog, R.id.stock));
        // Twelve plus clicks from 1 would reach 13, but the 2kg spec's stock of 10 caps the
        // quantity at 10.
        click(dialog, R.id.add_bt, 12);
        assertEquals("10", text(dialog, R.id.num_tv));
        click(dialog, R.id.ok, 1);
        // The server cart must hold exactly one line, sid 1012 (the 2kg spec chosen above), with
        // quantity 10.
        Shop.await("cart", () -> Shop.server().cart(GoodsDetailActivityTest.PHONE).equals(Collections.singletonMap("1012", 10)));
    }

    @Test
    public void rushGoodsHighlightTheSpecOnRushNotTheFirstOne() {
        GoodsDetailActivity detail = GoodsDetailActivityTest.open("101");
        GoodsInfoBean info = new GoodsInfoBean();
        info.setIs_rush("1");
        List<GoodsAttrBean> specs = new ArrayList<>();
        // Two specs with sids 1010 and 1011, of which only the second is marked on rush.
        for (String rush : new String[]{"0", "1"}) {
            GoodsAttrBean spec = new GoodsAttrBean();
            spec.setSid("101" + rush);
            spec.setIs_rush(rush);
            spec.setStock("5");
            specs.add(spec);
        }
        // Built directly, without the detail's own goods data, so only these two beans decide the
        // selection.
        CartAddSumDialog dialog = new CartAddSumDialog.Build(detail).setInfobean(info).setArr_goods(specs).build();
        dialog.show();
        GoodsListActivityTest.frames();
        RecyclerView grid = dialog.findViewById(R.id.recyclerView);
        // The first spec is not selected even though it comes first, because the rush flag wins.
        assertFalse(grid.getChildAt(0).findViewById(R.id.name_spec).isSelected());
        assertTrue(grid.getChildAt(1).findViewById(R.id.name_spec).isSelected());
    }

    @Test
    public void theShopRefusesMoreThanTheStockLeft() {
        GoodsListActivityTest.login(GoodsDetailActivityTest.PHONE);
        GoodsDetailActivity detail = GoodsDetailActivityTest.open("109"); // sold out
        assertEquals("商品库存不足", Shop.toast());
        CartAddSumDialog dialog = GoodsDetailActivityTest.specDialog(detail, R.id.add_cart);
        // The dialog still lets the quantity reach 1 for a sold-out goods; the refusal comes only
        // after ok is pressed.
        click(dialog, R.id.add_bt, 1);
        assertEquals("1", text(dialog, R.id.num_tv));
        click(dialog, R.id.ok, 1);
        Shop.await("refusal", () -> Shop.toast().equals("库存不足"));
        // After the refusal the server cart for this phone stays empty.
        assertTrue(Shop.server().cart(GoodsDetailActivityTest.PHONE).isEmpty());
    }
}
