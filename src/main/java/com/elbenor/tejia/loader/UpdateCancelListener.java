/*
 * Runs when the download progress dialog is cancelled, e.g. by Back: it dismisses the dialog and
 * sets the owner's cancelled flag, which the download loops check after each write, so the
 * download ends without renaming its temp file.
 */
package com.elbenor.tejia.loader;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener{
	final UpdateChecker owner;
	UpdateCancelListener(UpdateChecker owner) {
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		owner.cancelled = true;
	}
}
