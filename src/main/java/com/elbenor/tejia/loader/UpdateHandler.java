/*
 * Applies the download task's messages to the UI on the thread that owns UpdateChecker's handler.
 * 0 reports that no storage path exists, 1 refreshes progress from the owner's shared fields, 2
 * closes the dialog and installs, and 3 closes the dialog and reports failure. Cases 0, 2 and 3
 * use owner.dialog, so the progress dialog must exist before ApkDownloadTask runs.
 */
package com.elbenor.tejia.loader;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler{
	final UpdateChecker owner;
	UpdateHandler(UpdateChecker owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			owner.dialog.dismiss();
			Toast.makeText(owner.context, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
			break;
		case 1:
			owner.progressBar.setProgress(owner.progress);
			// e.g. 1.50MB/3.00MB, both strings written by the download thread before the message
			// is sent.
			owner.progressText.setText(owner.downloadedSize + "/" + owner.totalSize);
			break;
		case 2:
			owner.dialog.dismiss();
			// installApk checks the package name and signatures before opening the installer.
			owner.installApk();
			break;
		case 3:
			owner.dialog.dismiss();
			Toast.makeText(owner.context, "下载失败，请稍后重试", Toast.LENGTH_LONG).show();
			break;
		}
		
	}
}
