/*
 * Checks the left menu: its ten categories with their icons, and a category tap opening
 * NewActivity with that category's page and title while the menu closes 200 ms later. It also
 * checks that searches from the icon or the keyboard's Done action open an encoded search address.
 */
package com.elbenor.tejia.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbenor.tejia.AppTest;
import com.elbenor.tejia.MainActivity;
import com.elbenor.tejia.NewActivity;
import com.elbenor.tejia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LeftMenuFragmentTest extends AppTest {

    /**
     * Prefix of the search address; the query is appended percent-encoded.
     */
    private static final String SEARCH = "http://deals.example/index.php/goods/search?key=";

    @Test
    public void menuListsTheTenCategoriesWithTheirIcons() {
        MainActivity main = startApp();
        main.findViewById(R.id.titlebar_menu_img).performClick();
        // Lets the 250 ms opening slide finish.
        idle(300);
        assertTrue(main.getSlidingMenu().isMenuShowing());

        ListView list = (ListView) main.findViewById(R.id.sliding_listView);
        String[] names = {"女装", "男装", "鞋包", "配饰", "美食", "美妆", "母婴", "数码家电", "文体", "居家"};
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View item = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.sliding_list_item_text)).getText().toString());
            ImageView icon = item.findViewById(R.id.sliding_list_item_image);
            // Icons are compared position by position through the resource each drawable was
            // created from.
            assertEquals(LeftMenuFragment.categoryIconIds[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void categoryTapOpensItsPageAndClosesTheMenuLater() {
        MainActivity main = startApp();
        // Opened without animation, so the list is reachable at once.
        main.getSlidingMenu().showMenu(false);
        ListView list = (ListView) main.findViewById(R.id.sliding_listView);
        // Position 4 is the fifth category.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);

        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(NewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://deals.example/html/cate_24.html", page.getStringExtra("url"));
        assertEquals("美食", page.getStringExtra("title"));
        // Still open at 199 ms and closed at 200 ms, which pins the close delay.
        idle(199);
        assertTrue(main.getSlidingMenu().isMenuShowing());
        idle(1);
        assertFalse(main.getSlidingMenu().isMenuShowing());

        // Builds the page from the exact intent the tap produced.
        NewActivity newActivity = Robolectric.buildActivity(NewActivity.class, page).setup().get();
        assertEquals("美食", ((TextView) newActivity.findViewById(R.id.titlebar_name_text)).getText().toString());
        WebView webView = newActivity.findViewById(R.id.webView);
        assertEquals("http://deals.example/html/cate_24.html", shadowOf(webView).getLastLoadedUrl());
        // NewActivity turns JavaScript on for every page it shows.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        newActivity.findViewById(R.id.titlebar_return).performClick();
        assertTrue(newActivity.isFinishing());
    }

    @Test
    public void searchByIconOrDoneOpensEncodedSearchAndClearsTheField() {
        MainActivity main = startApp();
        EditText field = (EditText) main.findViewById(R.id.sliding_seacher_text);
        // The field text, percent-encoded, with the space as %20.
        String encoded = SEARCH + "%E8%BF%9E%E8%A1%A3%E8%A3%99%20red";

        field.setText("连衣裙 red");
        main.findViewById(R.id.sliding_seacher_img).performClick();
        assertSearch(main, encoded);
        // The icon path also empties the field.
        assertEquals("", field.getText().toString());

        field.setText("连衣裙 red");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertSearch(main, encoded);

        // The Done path also left the field empty, so this searches with an empty query and opens
        // the bare prefix.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertSearch(main, SEARCH);
    }

    private static void assertSearch(MainActivity main, String url) {
        // getNextStartedActivity consumes each intent, so consecutive calls check consecutive
        // searches.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(url, page.getStringExtra("url"));
        assertEquals("搜索", page.getStringExtra("title"));
    }
}
