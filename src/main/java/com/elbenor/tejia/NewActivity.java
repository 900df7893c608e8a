/*
 * Shows one web page under a title bar: the starting intent supplies the address ("url") and the
 * heading ("title"). The return button finishes the activity, and the share button passes the
 * page's current address and the heading to ShareHelper's dialog.
 */
package com.elbenor.tejia;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elbenor.tejia.base.BaseActivity;
import com.elbenor.tejia.loader.ShareHelper;

// 网页：标题栏下显示 "url" 指向的页面，标题为 "title"
public class NewActivity extends BaseActivity implements View.OnClickListener {
    private String title;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tejia_activity_new_layout);

        // Kept in a field because the share action reuses the same heading later.
        title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.titlebar_name_text)).setText(title);
        findViewById(R.id.titlebar_return).setOnClickListener(this);
        findViewById(R.id.titlebar_share_img).setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_return:
                finish();
                break;
            case R.id.titlebar_share_img:
                // Shares webView.getUrl(), so after the user follows links inside the view, the
                // shared address is the page now shown rather than the "url" extra.
                ShareHelper.getInstance(webView.getUrl(), title, null, null).showDialog(this);
                break;
            default:
                break;
        }
    }
}
