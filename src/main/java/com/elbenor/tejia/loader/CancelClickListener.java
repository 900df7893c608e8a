package com.elbenor.tejia.loader;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final UpdateChecker popup;

	CancelClickListener(UpdateChecker popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dialog.dismiss();
		popup.cancelled = true;
	}
	
}
