package com.zenvoro.kkh.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.init.login.LoginActivity;
import com.zenvoro.kkh.utils.MyhttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;

/** P06 product detail (J25-J28): user 2 looks at user 1's product 1 (seed.json, seed-product.json). */
public class ProductJobsTest extends ServerTestBase {
    private static final String BUYER = "13800000002", BUYER_PASSWORD = "2a12d2c94f9809ed2e2e9147a4cf26f6";
    private static final String SELLER = "13800000001", SELLER_PASSWORD = "f1849f35b378d869c8ea6c839f8183ac";

    private static void login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        MyhttpUtils.getInstance().loginActivity(phone, password, login, null);
        await(login::isFinishing);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static int count(String table, long productId) {
        return store().where(table, r -> Json.num(r, "productId") == productId).size();
    }

    @Test
    public void productDetailPostsACommentWithAnOffer() {
        login(BUYER, BUYER_PASSWORD);
        HeartDetailActivity a = start(HeartDetailActivity.class, new Intent().putExtra("id", 1));
        a.findViewById(R.id.comment_number_content).performClick();
        await(() -> a.findViewById(R.id.edit_comments_content).isShown());
        ((EditText) a.findViewById(R.id.edit_comments)).setText("能包邮吗");
        ((EditText) a.findViewById(R.id.et_offer)).setText("105");
        a.findViewById(R.id.send_comments).performClick();
        await(() -> count("comments", 1) == 3);
        assertEquals(2, count("offers", 1));
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void likeButtonTogglesTheFavourite() {
        login(BUYER, BUYER_PASSWORD);
        HeartDetailActivity a = start(HeartDetailActivity.class, new Intent().putExtra("id", 1));
        await(() -> !a.findViewById(R.id.rl_open_light).isShown() && a.findViewById(R.id.like_number_content).isShown());
        a.findViewById(R.id.like_number_content).performClick();
        await(() -> store().where("favorites", f -> Json.num(f, "userId") == 2 && Json.num(f, "productId") == 1).isEmpty());
    }

    @Test
    public void sellerCannotLikeOwnProduct() {
        login(SELLER, SELLER_PASSWORD);
        HeartDetailActivity a = start(HeartDetailActivity.class, new Intent().putExtra("id", 1));
        await(() -> a.findViewById(R.id.self_more_content).isShown());
        a.findViewById(R.id.like_number_content).performClick();
        assertEquals(a.getString(R.string.can_not_like_self_product), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("favorites", 1));
    }

    @Test
    public void removedProductClosesThePage() {
        store().byId("products", 1).addProperty("status", "deleted");
        HeartDetailActivity a = start(HeartDetailActivity.class, new Intent().putExtra("id", 1));
        await(a::isFinishing);
        assertEquals("该宝贝已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreOffersListsEveryOffer() {
        login(SELLER, SELLER_PASSWORD);
        store().insert("offers", Json.obj("productId", 1, "userId", 3, "price", 90, "createTime", 1785300000000L));
        MoreOfferActivity a = start(MoreOfferActivity.class, new Intent().putExtra("productId", 1));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void tagPageListsTheTagsProducts() {
        TagsDetailActivity a = start(TagsDetailActivity.class, new Intent().putExtra("tagsId", 3).putExtra("tagsName", "全新"));
        await(() -> ((TextView) a.findViewById(R.id.tag_number)).getText().toString().equals("宝贝数：2"));
    }

    @Test
    public void explainPageShowsTheReturnPolicy() {
        KKHExplainActivity a = start(KKHExplainActivity.class, new Intent().putExtra("type", 1));
        assertEquals(a.getString(R.string.explain_return_content), ((TextView) a.findViewById(R.id.explain_content)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.explain_txt_main)).getText().length() > 0);
    }
}
