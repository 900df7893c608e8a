/*
 * Builds the home screen's content: a title bar whose menu button opens the host activity's
 * sliding menu, and a web view that loads the fixed home address. The menu is looked up again each
 * time the view is created. The fragment therefore requires a BaseSlidingFragmentActivity host
 * whose menu already exists when onCreateView runs.
 */
package com.elbenor.tejia.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elbenor.tejia.R;
import com.elbenor.tejia.base.BaseFragment;
import com.elbenor.tejia.base.BaseSlidingFragmentActivity;
import com.elbenor.tejia.views.slidingmenu.SlidingMenu;

// 首页内容：标题栏与首页网页
public class MainFragment extends BaseFragment implements View.OnClickListener {
    private static final String HOME_URL = "http://deals.example/";

    private SlidingMenu slidingMenu;

    public static MainFragment newInstance(FragmentManager fragmentManager, SlidingMenu slidingMenu) {
        // The menu is taken from the activity when the view is created, as for a restored fragment.
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tejia_fragment_main_layout, container, false);

        // The cast throws ClassCastException if the host is not a BaseSlidingFragmentActivity.
        // Fetching the menu here ties it to the activity that currently hosts this view.
        slidingMenu = ((BaseSlidingFragmentActivity) getActivity()).getSlidingMenu();
        rootView.findViewById(R.id.titlebar_menu_img).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.titlebar_name_text)).setText(R.string.app_name);

        WebView webView = (WebView) rootView.findViewById(R.id.webView);
        configureWebSettings(getActivity(), webView.getSettings());
        // Links open inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(HOME_URL);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_menu_img) {
            // Passing true animates the menu open over SlidingMenu's 250 ms slide, instead of
            // jumping there.
            slidingMenu.showMenu(true);
        }
    }
}
