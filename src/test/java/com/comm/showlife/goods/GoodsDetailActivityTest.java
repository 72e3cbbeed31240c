/*
 * Drives GoodsDetailActivity end to end against the shop server. Each test opens the detail with
 * an id extra and waits for the goods name or an error dialog. It then clicks through the page and
 * checks views, toasts, started intents and the server's cart and collection state. The static
 * helpers main, open, text, specDialog and cartTab are shared with CartAddSumDialogTest. Tests
 * that need a signed-in user first call GoodsListActivityTest.login with PHONE. Tests that expect
 * the detail to hand over to the cart create main() first, so there is a MainActivity whose cart
 * tab can be checked afterwards.
 */
package com.comm.showlife.goods;

import static com.comm.showlife.Shop.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.comm.showlife.Checkout;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.api.API;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.app.goods.ui.GoodsDetailDialog;
import com.comm.showlife.app.goods.widget.CartAddSumDialog;
import com.comm.showlife.app.home.adapter.CartAdapter;
import com.comm.showlife.app.home.ui.CartFragment;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.order.ui.OrderPreviewActivity;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The goods detail: banner, prices, HTML, comments, add to cart, buy, collect, share, cart menu. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /**
     * The account that these tests log in with and whose server cart and collections they read.
     */
    static final String PHONE = "91234567";

    /**
     * A fully set-up MainActivity, kept by the caller so its cart tab and badge can be checked
     * after the detail closes.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** The detail as a list or search row opens it; waits for the goods to show. */
    static GoodsDetailActivity open(String id) {
        GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", id)).setup().get();
        // Accepts either outcome: the name text filled in, or an AlertDialog such as the
        // off-the-shelf message, so open returns for both.
        Shop.await("goods " + id, () -> text(d, R.id.name).length() > 0 || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return d;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }


    /**
     * The click must open the spec dialog. When nobody is logged in an AlertDialog appears
     * instead, and the assertion fails.
     */
    static CartAddSumDialog specDialog(GoodsDetailActivity d, int button) {
        d.findViewById(button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CartAddSumDialog);
        return (CartAddSumDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * These tests treat index 2 of the main ViewPager as the cart tab.
     */
    static int cartTab(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem();
    }

    @Test
    public void detailShowsRushPriceBannerAndHtml() {
        GoodsDetailActivity d = open("101");
        assertEquals("泰国金枕榴莲", text(d, R.id.name));
        assertEquals("￥19.90", text(d, R.id.price));
        // The second price view shows the regular price beside the rush price above it.
        assertEquals("￥28.90", text(d, R.id.goods_price));
        assertEquals("月销量320", text(d, R.id.sales));
        // The banner indicator holds one child per banner page, two for this goods.
        assertEquals(2, ((ViewGroup) d.findViewById(R.id.indicator)).getChildCount());
        // The HTML description is read from the shadow's record of the last loadDataWithBaseURL
        // call.
        String html = shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<p>泰国金枕榴莲</p>"));
    }

    @Test
    public void goodsOffTheShelfShowsTheMessageThenCloses() {
        GoodsDetailActivity d = open("113");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("商品已下架", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the message is what closes the detail page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shop.await("closed", d::isFinishing);
    }

    @Test
    public void commentsTabListsCommentsAndOpensTheirPictures() {
        GoodsDetailActivity d = open("101");
        TabLayout tabs = d.findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        ViewPager pager = d.findViewById(R.id.viewPager2);
        // The pager's second page holds the comments list.
        RecyclerView list = ((ViewGroup) pager.getChildAt(1)).findViewById(R.id.recyclerView);
        Shop.await("comments", () -> list.getAdapter().getItemCount() >= 2);
        GoodsListActivityTest.frames();
        View withPicture = list.getChildAt(0);
        assertEquals("很甜，很新鲜", ((TextView) withPicture.findViewById(R.id.content)).getText().toString());
        RecyclerView pictures = withPicture.findViewById(R.id.recyclerView);
        // Tapping the first picture of the first comment opens a viewer dialog whose ViewPager
        // holds that comment's single photo.
        pictures.getChildAt(0).findViewById(R.id.image).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ViewPager photos = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, photos.getAdapter().getCount());
    }

    @Test
    public void recycledCommentRowsShowTheirOwnPictures() throws Exception {
        GoodsListActivityTest.login(PHONE);
        // Creates an order for sid 1011, quantity 1, directly through the API, so the account has
        // a bought goods it may comment on.
        String order = ((JSONObject) Checkout.call("order.makeOrder", "sids", "{\"1011\":1}", "address_id", "1",
                "pay_type", "8", "order_source", "3")).getString("order_id");
        Checkout.call("pay.pay", "order_id", order, "pay_type", "8");
        // The order is shipped on the server and then confirmed as received, in that order, before
        // the comment call.
        Shop.server().shipOrder(order);
        Checkout.call("order.editOrder", "order_id", order, "type", "affirm");
        JSONArray reviews = new JSONArray();
        // Twelve reviews c0 to c11 get i % 3 + 1 pictures each: c0 has 1, c1 has 2, c2 has 3, c3
        // has 1 again. Neighbouring rows therefore differ in picture count.
        for (int i = 0; i < 12; i++) {
            JSONArray pics = new JSONArray();
            for (int p = 0; p <= i % 3; p++) pics.put(API.Domain + "/img/cm1.png");
            reviews.put(new JSONObject().put("goods_id", "101").put("content", "c" + i).put("pics", pics));
        }
        Checkout.call("order.commentOrderGoods", "order_id", order, "is_unknown", "0", "id_content", reviews.toString());
        GoodsDetailActivity d = open("101");
        TabLayout tabs = d.findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView list = ((ViewGroup) ((ViewPager) d.findViewById(R.id.viewPager2)).getChildAt(1)).findViewById(R.id.recyclerView);
        // 14 is the 12 new reviews plus the 2 that the comments test above already finds.
        Shop.await("comments", () -> list.getAdapter().getItemCount() >= 14);
        GoodsListActivityTest.frames();
        // Scrolling to the last row makes the list recycle row views, which is where a stale
        // picture list would show.
        list.smoothScrollToPosition(13);
        GoodsListActivityTest.frames();
        for (int i = 0; i < list.getChildCount(); i++) { // the seed's 很甜 comment has one picture
            RecyclerView pictures = list.getChildAt(i).findViewById(R.id.recyclerView);
            String c = pictures == null ? "" : ((TextView) list.getChildAt(i).findViewById(R.id.content)).getText().toString();
            // A row whose content starts with c expects index % 3 + 1 pictures, e.g. c7 gives 2;
            // any other row with a picture list expects 1.
            if (pictures != null) assertEquals(c, c.startsWith("c") ? Integer.parseInt(c.substring(1)) % 3 + 1 : 1,
                    pictures.getAdapter().getItemCount());
        }
    }

    @Test
    public void addToCartSendsTheChosenSpecAndQuantityAndTheBadgeFollows() {
        MainActivity main = main();
        GoodsDetailActivity d = open("102");
        d.findViewById(R.id.add_cart).performClick();
        // Before login, add to cart only shows the login dialog.
        assertTrue("login gate", ShadowDialog.getLatestDialog() instanceof AlertDialog);
        GoodsListActivityTest.login(PHONE);
        CartAddSumDialog dialog = specDialog(d, R.id.add_cart);
        RecyclerView specs = dialog.findViewById(R.id.recyclerView);
        GoodsListActivityTest.frames();
        specs.getChildAt(1).performClick(); // 12个装, stock 50
        // Two plus clicks from the starting 1 make 3, which the server cart must show under sid
        // 1022.
        dialog.findViewById(R.id.add_bt).performClick();
        dialog.findViewById(R.id.add_bt).performClick();
        dialog.findViewById(R.id.ok).performClick();
        Shop.await("cart", () -> Shop.server().cart(PHONE).equals(Collections.singletonMap("1022", 3)));
        View badge = main.findViewById(R.id.main_unread_msg3);
        Shop.await("badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("已加入购物车", toast());
    }

    @Test
    public void buyNowAddsThenLandsOnTheCartReadyForTheOrderPreview() {
        MainActivity main = main();
        GoodsListActivityTest.login(PHONE);
        GoodsDetailActivity d = open("102");
        // Pressing ok in the buy dialog with no changes sends the default spec, sid 1021, with
        // quantity 1.
        specDialog(d, R.id.buy).findViewById(R.id.ok).performClick();
        Shop.await("detail closed", d::isFinishing);
        Shop.await("cart tab", () -> cartTab(main) == 2);
        CartFragment cart = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartFragment) cart = (CartFragment) f;
        }
        CartAdapter lines = cart.getAdapter();
        Shop.await("cart line", () -> lines.getItemCount() > 0);
        // Checking out from the cart starts the order preview, which the shadow records instead of
        // launching.
        main.findViewById(R.id.cart_ok).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the cart selection as a JSON map from sid to quantity.
        assertEquals("{\"1021\":1}", preview.getStringExtra("sids"));
        GoodsDetailActivity again = open("102");
        specDialog(again, R.id.add_cart).findViewById(R.id.ok).performClick();
        // Adding the same spec again through add_cart raises sid 1021 to 2 on the server.
        Shop.await("added", () -> Shop.server().cart(PHONE).get("1021") == 2);
        Shop.settle();
        again.findViewById(R.id.buy).performClick(); // added on this page: straight to the cart
        Shop.await("closed again", again::isFinishing);
        // The second buy adds nothing: the cart still holds 2, not 3.
        assertEquals(Collections.singletonMap("1021", 2), Shop.server().cart(PHONE));
    }

    @Test
    public void collectThenUncollect() {
        GoodsListActivityTest.login(PHONE);
        GoodsDetailActivity d = open("102");
        ImageView heart = d.findViewById(R.id.collection_icon);
        assertFalse(heart.isSelected());
        d.findViewById(R.id.collection_ll).performClick();
        // The heart turns selected only after the server has stored the collection.
        Shop.await("collected", () -> heart.isSelected());
        assertEquals(Collections.singleton("102"), Shop.server().collects(PHONE));
        GoodsDetailActivity again = open("102");
        ImageView heart2 = again.findViewById(R.id.collection_icon);
        // A fresh detail page reads the collected state back from the server.
        Shop.await("state checked", () -> heart2.isSelected());
        again.findViewById(R.id.collection_ll).performClick();
        Shop.await("uncollected", () -> !heart2.isSelected());
        assertEquals(Collections.emptySet(), Shop.server().collects(PHONE));
    }

    @Test
    public void shareShowsAQrPosterOfTheGoodsPage() throws Exception {
        GoodsListActivityTest.login(PHONE);
        GoodsDetailActivity d = open("101");
        d.findViewById(R.id.share_ll).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(GoodsDetailDialog.class.getName(), intent.getComponent().getClassName());
        GoodsDetailDialog poster = Robolectric.buildActivity(GoodsDetailDialog.class, intent).setup().get();
        assertEquals("优惠价：19.90", text(poster, R.id.good_price));
        // The QR image is decoded back to the URL it encodes, which must be this goods' page with
        // goodsid 101.
        String url = Shop.decode((ImageView) poster.findViewById(R.id.image_qr));
        assertEquals(API.Domain + "/wechat/templates/index/goodDetails.html?goodsid=101", url);
        poster.findViewById(R.id.picwechat).performClick();
        assertEquals("未安装微信，无法分享", toast());
    }

    @Test
    public void cartMenuClosesTheDetailOnTheCartTab() {
        MainActivity main = main();
        GoodsDetailActivity d = open("101");
        // The options item with id ok is the cart menu, and it finishes the detail at once, before
        // the cart tab is checked.
        shadowOf(d).clickMenuItem(R.id.ok);
        assertTrue(d.isFinishing());
        Shop.await("cart tab", () -> cartTab(main) == 2);
    }
}
