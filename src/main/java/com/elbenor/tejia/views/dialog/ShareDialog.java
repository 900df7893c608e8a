/*
 * Dialog with a title, six share targets and a cancel button, laid out in onCreate. The cancel
 * button and every target view exist only once onCreate has set the content, so the setters belong
 * after creation. One listener serves all six targets, so a caller tells them apart by the clicked
 * view's id.
 */
package com.elbenor.tejia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbenor.tejia.R;

public class ShareDialog extends Dialog {

    private Button cancelButton;

    public ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tejia_view_sharedialog_layout);

        cancelButton = (Button) findViewById(R.id.negativeButton);
    }

    /**
     * As in AppUpdateDialog, the title goes into the layout's title_name view, not the window
     * title.
     */
    @Override
    public void setTitle(CharSequence text) {
        ((TextView) findViewById(R.id.title_name)).setText(text);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * The six views are looked up on each call, and a later call replaces the listener on all of
     * them at once.
     */
    public void setShareClickListener(View.OnClickListener listener) {
        ImageView wechatmoments = (ImageView) findViewById(R.id.wechatmoments);
        ImageView wechat = (ImageView) findViewById(R.id.wechat);
        ImageView qzone = (ImageView) findViewById(R.id.qzone);
        ImageView qq = (ImageView) findViewById(R.id.qq);
        ImageView sinaweibo = (ImageView) findViewById(R.id.sinaweibo);
        ImageView copy = (ImageView) findViewById(R.id.copy);

        qzone.setOnClickListener(listener);
        qq.setOnClickListener(listener);
        wechat.setOnClickListener(listener);
        wechatmoments.setOnClickListener(listener);
        sinaweibo.setOnClickListener(listener);
        copy.setOnClickListener(listener);
    }
}
