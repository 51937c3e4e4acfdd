/*
 * Covers publishing and editing a product, the tag picker, and the red packet offered after a
 * product is published. It runs Robolectric screens against the stub server. Before each test, one
 * small JPEG is written to the cache and placed in Bimp's shared photo list as the first of ten
 * slots, so the publish and edit screens find a photo. Tests log in through the splash-screen
 * login and start the screen under test. They answer the brand and kind pickers through answer,
 * set a price through price, and then check what the store holds for the seller.
 */
package com.zenvoro.kkh.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.bean.TagsBean;
import com.zenvoro.kkh.utils.MyhttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Json;

/** Publish: user 1 publishes and edits products (seed.json), user 2 opens the first-product red packet (seed-publish.json). */
public class PublishJobsTest extends ServerTestBase {

    private static void login(String phone, String password) {
        // A bare Activity stands in as the splash screen. Its first started activity is taken as
        // the sign that login finished, and that request is consumed.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        MyhttpUtils.getInstance().splashActivityLogin(phone, password, splash);
        await(() -> shadowOf(splash).getNextStartedActivity() != null);
    }

    private static List<JsonObject> productsOf(long seller) {
        List<JsonObject> rows = store().where("products", p -> Json.num(p, "sellerId") == seller);
        // Sorting by id lets the publishing test find the product it added at the old count's
        // index, as long as new products get higher ids.
        rows.sort(Comparator.comparingLong(p -> Json.num(p, "id")));
        return rows;
    }

    /** Opens the screen a click starts for a result, lets it answer, and hands the answer back. */
    private static <T extends Activity> T answer(Activity from, int clickId, Class<T> type, java.util.function.Consumer<T> act) {
        // The click must start the picker at once, because the started request is read without
        // waiting.
        from.findViewById(clickId).performClick();
        Intent asked = shadowOf(from).getNextStartedActivity();
        T screen = start(type, asked);
        act.accept(screen);
        // Feeds the picker's result code and intent back to from, as the system does on finish, so
        // from's onActivityResult sees the choice.
        shadowOf(from).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    private static void price(Activity a, String price) {
        // Each call reopens the price panel, so it can be used again after a price was refused.
        a.findViewById(R.id.price_content).performClick();
        ((EditText) a.findViewById(R.id.selling_price)).setText(price);
        a.findViewById(R.id.num_confirm).performClick();
    }

    @Before
    public void onePhoto() throws IOException {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        // ImageIO writes a real 40 by 20 JPEG, so code that decodes the path gets a valid image.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        Bimp.tempSelectBitmap.clear();
        Bimp.cameraAndAlbumPhotoPaths.clear();
        // The first slot holds the photo path twice. The nine slots added after it hold empty
        // paths, making ten in all.
        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{shot.getPath(), shot.getPath(), "0"});
        for (int i = 1; i < 10; i++) {
            Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
        }
    }

    @Test
    public void publishPostsTheProductWithItsPhoto() {
        login("13800000001", "f13910c307cd42fcecb19b99be41ee92");
        int before = productsOf(1).size();
        // as the photo editor opens it when done
        PublishActivity a = start(PublishActivity.class, new Intent().putExtra("eventId", -1));
        answer(a, R.id.brand_content, ChoseBrandActivity.class, brand -> {
            ListView brands = brand.findViewById(R.id.list_view);
            await(() -> brands.getAdapter().getCount() == 3);
            // Position 1 picks the second of the three brands, which the later check finds stored
            // as Birch.
            brands.performItemClick(null, 1, 1);
        });
        answer(a, R.id.kind_content, ChoseKindActivity.class, kind -> {
            ExpandableListView kinds = kind.findViewById(R.id.list_view);
            await(() -> kinds.getExpandableListAdapter() != null);
            // The group must be expanded first. Then flat position 0 is the group row and position
            // 1 is its first child.
            kinds.expandGroup(0);
            kinds.performItemClick(null, 1, 0); // 衣服 > 连衣裙
        });
        assertEquals("连衣裙", ((TextView) a.findViewById(R.id.tv_kind)).getText().toString());
        price(a, "120");
        ((EditText) a.findViewById(R.id.description_edit)).setText("只穿过一次");
        a.findViewById(R.id.publish).performClick();

        // The new product is awaited and then read at the index equal to the old count.
        await(() -> productsOf(1).size() == before + 1);
        JsonObject p = productsOf(1).get(before);
        assertEquals("Birch", Json.str(store().byId("brands", Json.num(p, "brandId")), "name"));
        // The picked kind is stored as category 5.
        assertEquals(5, Json.num(p, "categoryId"));
        assertEquals(120, Json.num(p, "price"));
        assertEquals(1, p.getAsJsonArray("images").size());
        await(() -> a.isFinishing());
        Intent success = shadowOf(a).getNextStartedActivity();
        assertEquals(PublishSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(Json.num(p, "id"), success.getIntExtra("productID", 0));
        // A successful publish leaves Bimp's shared photo list empty.
        assertTrue(Bimp.cameraAndAlbumPhotoPaths.isEmpty());
    }

    @Test
    public void publishWithoutBrandOrKindIsRefused() {
        login("13800000001", "f13910c307cd42fcecb19b99be41ee92");
        int before = productsOf(1).size();
        PublishActivity a = start(PublishActivity.class, new Intent().putExtra("eventId", -1));
        price(a, "120");
        ((EditText) a.findViewById(R.id.description_edit)).setText("只穿过一次");
        a.findViewById(R.id.publish).performClick();
        // The refusal is checked at once and no product is added, so no request to the server
        // creates one.
        assertEquals("抱歉，请将信息填写完整噢～", ShadowToast.getTextOfLatestToast());
        assertEquals(before, productsOf(1).size());
    }

    @Test
    public void firstProductRedPacketOpens() {
        login("13800000002", "2ac48076317c4059a572e725a6ca2691"); // user 2 has released one product
        PublishSuccessActivity a = start(PublishSuccessActivity.class, new Intent().putExtra("productID", 3)
                .putExtra("productName", "Birch-包袋").putExtra("productCover", "http://img.shop.example/product/3a.jpg"));
        await(() -> a.findViewById(R.id.rl_open) != null);
        a.findViewById(R.id.rl_open).performClick();
        TextView money = a.findViewById(R.id.tv_money);
        // The amount shows once the server has answered the open.
        await(() -> "10".equals(money.getText().toString()));
        // Exactly one open record must exist for user 2 and red packet 11, so opening once is
        // recorded once.
        assertEquals(1, store().where("redPacketOpens", o -> Json.num(o, "userId") == 2 && Json.num(o, "redPacketId") == 11).size());
        assertEquals(15, Json.num(store().byId("users", 2), "coins"));

        a.findViewById(R.id.banner_content).performClick(); // the publish-success banner asks for another product
        assertEquals(PublishActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editChangesThePriceAndKeepsThePhotos() {
        login("13800000001", "f13910c307cd42fcecb19b99be41ee92");
        // as the seller's own product page opens it
        NewEditProductActivity a = start(NewEditProductActivity.class, new Intent().putExtra("id", 1));
        TextView brand = a.findViewById(R.id.tv_brand);
        // The brand name appearing shows that product 1 has loaded, before the price is changed.
        await(() -> "Acorn".equals(brand.getText().toString()));
        price(a, "5");
        a.findViewById(R.id.publish).performClick();
        // A price of 5 must be refused with the range toast.
        assertEquals("宝贝售价不能低于10元或高于10万元", ShadowToast.getTextOfLatestToast());

        try {
            Thread.sleep(1100); // RxView takes one tap a second on a view
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        price(a, "99");
        a.findViewById(R.id.publish).performClick();
        await(() -> Json.num(store().byId("products", 1), "price") == 99);
        // The stored product still has its two images, although Bimp here holds one new photo.
        assertEquals(2, store().byId("products", 1).getAsJsonArray("images").size());
        await(() -> a.isFinishing());
        // On success the screen finishes with result code 191 for the screen that opened it.
        assertEquals(191, shadowOf(a).getResultCode());
    }

    @Test
    public void doneKeyInTheEditedDescriptionIsHandled() {
        login("13800000001", "f13910c307cd42fcecb19b99be41ee92");
        NewEditProductActivity a = start(NewEditProductActivity.class, new Intent().putExtra("id", 1));
        TextView brand = a.findViewById(R.id.tv_brand);
        await(() -> "Acorn".equals(brand.getText().toString()));
        EditText description = a.findViewById(R.id.description_edit);
        description.onEditorAction(EditorInfo.IME_ACTION_DONE); // the soft keyboard's done key sends no key event
        // The done action must be handled without closing the screen.
        assertEquals(false, a.isFinishing());
    }

    // pulling the tag list to refresh dropped the tag the product already had, which the first load had checked
    @Test
    public void moreTagsRefreshKeepsTheSelection() {
        // Tag 1 is passed in as already chosen.
        ArrayList<Integer> had = new ArrayList<>(Arrays.asList(1));
        MoreTagsActivity a = start(MoreTagsActivity.class, new Intent().putIntegerArrayListExtra("tagIds", had));
        RecyclerView tags = a.findViewById(R.id.recycler_view);
        await(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 3); // 风格: 复古, 通勤
        assertTrue(row(tags, 1).findViewById(R.id.iv_check).isSelected());
        boolean[] refreshed = new boolean[1];
        // The item count stays 3 after the reload, so an adapter observer is what shows that the
        // reload happened.
        tags.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        a.getDataFromNet(); // as a pull on the list does
        await(() -> refreshed[0]);
        // After the reload replaced the data, the tag passed in must still be checked.
        assertTrue(row(tags, 1).findViewById(R.id.iv_check).isSelected());
        a.findViewById(R.id.tv_ok).performClick();
        List<?> picked = (List<?>) shadowOf(a).getResultIntent().getSerializableExtra("tagsList");
        // The result must hold exactly one tag, id 1, so the reload neither dropped nor duplicated
        // it.
        assertEquals(1, picked.size());
        assertEquals(1, ((TagsBean) picked.get(0)).id);
    }

    @Test
    public void editWithATenDigitPriceIsRefused() {
        login("13800000001", "f13910c307cd42fcecb19b99be41ee92");
        NewEditProductActivity a = start(NewEditProductActivity.class, new Intent().putExtra("id", 1));
        TextView brand = a.findViewById(R.id.tv_brand);
        await(() -> "Acorn".equals(brand.getText().toString()));
        price(a, "9999999999");
        a.findViewById(R.id.publish).performClick();
        // A ten-digit price must be refused with the same range toast as a price that is too low.
        assertEquals("宝贝售价不能低于10元或高于10万元", toast());
    }
}
