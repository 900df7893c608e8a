/*
 * Shows the sliding-menu panel, with a search box and a list of shopping categories, and turns a
 * category tap or a search into a web page opened in NewActivity. onAttach keeps the host
 * MainActivity. onCreateView inflates the panel once and then wires the search field, the search
 * icon and the list each time it runs. Both the category path and the search path end in
 * openNewActivity. It passes the url, window type 1 and a title as extras, plays a slide
 * transition and then schedules MenuCloseTask to close the sliding menu.
 */
package com.elbenor.tejia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbenor.tejia.MainActivity;
import com.elbenor.tejia.NewActivity;
import com.elbenor.tejia.R;
import com.elbenor.tejia.adapter.SlidingListAdapter;
import com.elbenor.tejia.base.BaseFragment;
import com.elbenor.tejia.loader.AppLog;
import com.elbenor.tejia.views.slidingmenu.SlidingMenu;

public class LeftMenuFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText searchText;
    private ImageView searchButton;
    private View rootView;
    private SlidingListAdapter adapter;
    /**
     * categoryNames, categoryIds and categoryIconIds are parallel arrays indexed by list position,
     * so all three must keep the same length and order. The adapter reads names and icons, and
     * onItemClick reads names and ids.
     */
    public static final String[] categoryNames = new String[]{
            "女装", "男装", "鞋包", "配饰", "美食", "美妆", "母婴", "数码家电", "文体", "居家"};
    /**
     * The ids are not consecutive: for example, position 4 maps to id 24, not 5.
     */
    public static final int[] categoryIds = new int[]{1, 2, 3, 4, 24, 23, 25, 21, 26, 27};
    public static final int[] categoryIconIds = new int[]{
            R.drawable.tejia_slidingmenu_woman,
            R.drawable.tejia_slidingmenu_man,
            R.drawable.tejia_slidingmenu_shoe_bag,
            R.drawable.tejia_slidingmenu_accessories,
            R.drawable.tejia_slidingmenu_food,
            R.drawable.tejia_slidingmenu_makeup,
            R.drawable.tejia_slidingmenu_kid,
            R.drawable.tejia_slidingmenu_digi,
            R.drawable.tejia_slidingmenu_pen,
            R.drawable.tejia_slidingmenu_home
    };

    private MainActivity mainActivity;
    private FragmentManager fragmentManager;
    SlidingMenu slidingMenu;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * MenuCloseTask runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * This is one shared listener; when the keyboard's done action fires, it calls back into
     * search() on this fragment.
     */
    public TextView.OnEditorActionListener editorActionListener = new SearchEditorListener(this);

    /**
     * A fragment restored with its screen is not built here; it takes the menu from its activity
     * when its view is created.
     */
    public static LeftMenuFragment newInstance(FragmentManager fragmentManager, SlidingMenu slidingMenu) {
        LeftMenuFragment fragment = new LeftMenuFragment();
        fragment.fragmentManager = fragmentManager;
        fragment.slidingMenu = slidingMenu;

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast runs before super, so a host that is not a MainActivity fails here with
        // ClassCastException.
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused on later calls, but the adapter and all listeners
        // are attached again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tejia_fragment_left_slidingmenu, null);
        }

        // Reading the menu from the activity overrides any menu given to newInstance, so
        // MenuCloseTask acts on the activity's current menu.
        slidingMenu = mainActivity.getSlidingMenu();
        searchText = (EditText) rootView.findViewById(R.id.sliding_seacher_text);
        searchButton = (ImageView) rootView.findViewById(R.id.sliding_seacher_img);
        searchText.setOnEditorActionListener(editorActionListener);
        searchButton.setOnClickListener(this);

        ListView listView = (ListView) rootView.findViewById(R.id.sliding_listView);
        adapter = new SlidingListAdapter(mainActivity, categoryNames, categoryIconIds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list position picks the id, and %d writes it into the page name: position 4 gives
        // cate_24, with title categoryNames[4].
        String url = String.format("http://deals.example/html/cate_%d.html", categoryIds[position]);
        openNewActivity(url, 1, categoryNames[position]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sliding_seacher_img:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * This is package-private so SearchEditorListener can call it. Empty text still opens a search
     * page, with an empty key.
     */
    final void search() {
        String keywords = searchText.getText().toString();
        // The box is cleared before navigating, so it is empty when the user comes back.
        searchText.setText("");
        // Uri.encode percent-escapes the keywords, so spaces, ampersands and non-ASCII characters
        // cannot break the query string.
        openNewActivity("http://deals.example/index.php/goods/search?key=" + Uri.encode(keywords),
                1, "搜索");
    }

    private void openNewActivity(String url, int windowType, String title) {
        AppLog.debug("---LeftMenuFragment - openNewActivity:" + url);

        Intent intent = new Intent(mainActivity, NewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("windowType", windowType);
        intent.putExtra("title", title);

        startActivity(intent);
        // overridePendingTransition must follow startActivity directly to apply to this
        // transition.
        mainActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // After 200 ms, MenuCloseTask calls showContent(false), so the menu returns to the content
        // without animation while the new screen is already starting.
        handler.postDelayed(new MenuCloseTask(this), 200);
    }
}
