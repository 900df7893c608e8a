/*
 * Click handler that dismisses the check dialog and then shows the owner's progress dialog.
 */
package com.elbenor.tejia.loader;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	
	final UpdateChecker owner;

	RetryClickListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.checkDialog.dismiss();
		owner.showProgressDialog();
	}
	
}
