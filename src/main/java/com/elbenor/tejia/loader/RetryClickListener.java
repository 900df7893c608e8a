package com.elbenor.tejia.loader;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	
	final UpdateChecker popup;

	RetryClickListener(UpdateChecker popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.checkDialog.dismiss();
		popup.showProgressDialog();
	}
	
}
