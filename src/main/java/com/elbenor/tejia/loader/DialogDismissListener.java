/*
 * Cancel button of the share dialog: closes ShareHelper's current dialog only while it is showing,
 * so a repeated click does nothing.
 */
package com.elbenor.tejia.loader;

import android.view.View;

class DialogDismissListener  implements View.OnClickListener{
    final ShareHelper owner;
    DialogDismissListener(ShareHelper owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        if (owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
    }
}
