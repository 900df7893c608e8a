/*
 * Closes UpdateChecker's current update dialog on click, so updateDialog must already be set when
 * this fires.
 */
package com.elbenor.tejia.loader;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UpdateChecker owner;

    DismissClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.updateDialog.dismiss();
    }
}
