/*
 * Robolectric tests for the theme screens: theme detail, subject enrolment, the theme list and the
 * editor's choice application. Tests that need an account first log in as user 1 through
 * LoginActivity. Each test then starts its screen with a theme id extra and polls with await for
 * loaded views or new store rows. The enrolment test replays the Intent that SubjectDetailActivity
 * started into a new SelectProductToSubjectActivity, so the id reaches it through that Intent.
 */
package com.zenvoro.kkh.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.init.login.LoginActivity;
import com.zenvoro.kkh.person.view.EnrolToEditorChoiceActivity;
import com.zenvoro.kkh.person.view.NewSelectProductToThemeActivity;
import com.zenvoro.kkh.person.view.ThemeListActivity;
import com.zenvoro.kkh.utils.MyhttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;

/** Themes: user 1 enrols product 1 in theme 2 (seed-product.json). */
public class ThemeJobsTest extends ServerTestBase {
    /**
     * Passed unchanged to loginActivity; user 1 owns product 1, the product that gets enrolled.
     */
    private static final String USER = "13800000001", PASSWORD = "f13910c307cd42fcecb19b99be41ee92";

    /**
     * Logs in through LoginActivity and waits for it to finish; the tests that act as user 1 call
     * this before starting their screen.
     */
    private static void login() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        MyhttpUtils.getInstance().loginActivity(USER, PASSWORD, login, null);
        await(login::isFinishing);
    }

    @Test
    public void themeDetailShowsTheThemeAndItsProducts() {
        ThemeDetailActivity a = start(ThemeDetailActivity.class, new Intent().putExtra("themeId", 1));
        // The title turning into the theme's name marks that the detail answer has been applied.
        await(() -> ((TextView) a.findViewById(R.id.tv_title_name)).getText().toString().equals("秋日复古"));
        RecyclerView list = a.findViewById(R.id.search_product_grid_view);
        assertEquals(true, list.getAdapter().getItemCount() >= 2);
        // theme 1 shows as a list: the first product row (after the header) carries product 1's tag
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // A tall exact layout binds the rows, so position 1 has a view holder.
        list.layout(0, 0, 1080, 20000);
        ViewGroup tags = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tags_bg);
        // Child 1 of the tags row is the TextView holding product 1's tag text.
        assertEquals("复古", ((TextView) tags.getChildAt(1)).getText().toString());
    }

    @Test
    public void subjectRegistrationSubmitsThePickedProduct() throws InterruptedException {
        login();
        SubjectDetailActivity subject = start(SubjectDetailActivity.class, new Intent().putExtra("themeId", 2));
        // A non-empty title shows that theme 2 has loaded before the join button is tapped.
        await(() -> ((TextView) subject.findViewById(R.id.tv_title_name)).getText().length() > 0);
        subject.findViewById(R.id.tv_want_go_home).performClick();
        await(() -> shadowOf(subject).peekNextStartedActivity() != null);
        Intent next = shadowOf(subject).getNextStartedActivity();
        assertEquals(SelectProductToSubjectActivity.class.getName(), next.getComponent().getClassName());

        // Starting the picker with the Intent that the subject page sent passes theme 2's id on to
        // it.
        SelectProductToSubjectActivity a = start(SelectProductToSubjectActivity.class, next);
        GridView grid = a.findViewById(R.id.grid_view);
        // More than one item must be listed because position 1 is picked below.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        a.findViewById(R.id.affirm_apply).performClick();
        // Confirming with nothing picked only shows this toast and sends nothing.
        assertEquals("请选择宝贝", ShadowToast.getTextOfLatestToast());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_check).performClick();
        Thread.sleep(1100); // RxView takes one tap a second on a view
        a.findViewById(R.id.affirm_apply).performClick();
        // One registration row for theme 2 and product 1 shows that the item at position 1 was
        // product 1.
        await(() -> store().where("themeRegs", g -> Json.num(g, "themeId") == 2 && Json.num(g, "productId") == 1).size() == 1);
    }

    @Test
    public void themeListOpensEnrolmentForATheme() {
        login();
        ThemeListActivity a = start(ThemeListActivity.class, new Intent());
        ListView list = a.findViewById(R.id.list_view);
        // The list holds three themes; position 2 is theme 2.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewSelectProductToThemeActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default is returned only if the themeId extra is missing.
        assertEquals(2, next.getIntExtra("themeId", -1));
    }

    @Test
    public void editorChoiceApplicationNeedsAPick() {
        login();
        EnrolToEditorChoiceActivity a = start(EnrolToEditorChoiceActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.enrol_to_editor_choice_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        a.findViewById(R.id.bottom_btn).performClick();
        // Checked right after the tap: with nothing picked, the table of editor's choice
        // applications stays empty.
        assertEquals(0, store().table("editorChoices").size());
    }
}
