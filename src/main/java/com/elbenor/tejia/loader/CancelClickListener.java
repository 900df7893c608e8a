/*
 * Click handler that dismisses the owning `UpdateChecker`'s dialog and sets its `cancelled` flag.
 */
package com.elbenor.tejia.loader;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final UpdateChecker owner;

	CancelClickListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		owner.cancelled = true;
	}
	
}
