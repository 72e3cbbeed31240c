package com.comm.showlife.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.app.goods.widget.CartAddSumDialog;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The spec and quantity rules of the add-to-cart dialog, opened from the goods detail. */
@RunWith(RobolectricTestRunner.class)
public class CartAddSumDialogTest {

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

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
        click(dialog, R.id.sun_bt, 1);
        assertEquals("1", text(dialog, R.id.num_tv));
        GoodsListActivityTest.frames();
        ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getChildAt(1).performClick(); // 2kg
        assertEquals("￥38.00", text(dialog, R.id.price));
        assertEquals("库存：10", text(dialog, R.id.stock));
        click(dialog, R.id.add_bt, 12);
        assertEquals("10", text(dialog, R.id.num_tv));
        click(dialog, R.id.ok, 1);
        Shop.await("cart", () -> Shop.server().cart(GoodsDetailActivityTest.PHONE).equals(Collections.singletonMap("1012", 10)));
    }

    @Test
    public void theShopRefusesMoreThanTheStockLeft() {
        GoodsListActivityTest.login(GoodsDetailActivityTest.PHONE);
        GoodsDetailActivity detail = GoodsDetailActivityTest.open("109"); // sold out
        assertEquals("商品库存不足", Shop.toast());
        CartAddSumDialog dialog = GoodsDetailActivityTest.specDialog(detail, R.id.add_cart);
        click(dialog, R.id.add_bt, 1);
        assertEquals("1", text(dialog, R.id.num_tv));
        click(dialog, R.id.ok, 1);
        Shop.await("refusal", () -> Shop.toast().equals("库存不足"));
        assertTrue(Shop.server().cart(GoodsDetailActivityTest.PHONE).isEmpty());
    }
}
