/*
 * Handles the keyboard action of the menu's search field. On the done action it hides the soft
 * keyboard if input is active, runs the owner's search and consumes the event. Any other action
 * returns false, so the field's default handling continues.
 */
package com.elbenor.tejia.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {
    final LeftMenuFragment owner;

    SearchEditorListener(LeftMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            owner.search();
            return true;
        }

        return false;
    }
}
