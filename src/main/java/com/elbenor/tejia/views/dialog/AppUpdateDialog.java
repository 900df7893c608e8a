/*
 * Dialog with a title, a content text and two buttons, laid out from its own layout in onCreate.
 * The button fields are looked up only in onCreate. The button setters and hideRightButton
 * therefore work only after the dialog has been created, for example after show(). Title and
 * content look up their views on every call, so they also need the content view set.
 */
package com.elbenor.tejia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbenor.tejia.R;

public class AppUpdateDialog extends Dialog {

    private Button leftButton;
    private Button rightButton;

    public AppUpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tejia_view_app_update_dialog_layout);

        leftButton = (Button) findViewById(R.id.dialog_left_bt);
        rightButton = (Button) findViewById(R.id.dialog_right_bt);
    }

    /**
     * 隐藏右边的按钮
     */
    public void hideRightButton() {
        rightButton.setVisibility(View.GONE);
    }

    /**
     * Overriding Dialog.setTitle sends the text to the layout's own title view instead of the
     * window title.
     */
    @Override
    public void setTitle(CharSequence text) {
        ((TextView) findViewById(R.id.dialog_title)).setText(text);
    }

    public void setContent(CharSequence text) {
        ((TextView) findViewById(R.id.dialog_content)).setText(text);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setLeftText(CharSequence text) {
        leftButton.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightButton.setText(text);
    }
}
