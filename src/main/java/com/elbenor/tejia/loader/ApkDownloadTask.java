/*
 * Downloads the update package on a background thread and reports through the owner
 * UpdateChecker's handler. It sends message 1 after every read, 2 once the finished file is
 * renamed into place, 0 when no apk path is set, and 3 on an I/O failure. Progress values are
 * written to the owner's shared fields before each message 1, and UpdateHandler reads them from
 * there. Data goes to a .tmp file that becomes the .apk only at end of stream, so the next run
 * skips any apk that is already present.
 */
package com.elbenor.tejia.loader;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

class ApkDownloadTask implements Runnable{
	final UpdateChecker owner;
	ApkDownloadTask(UpdateChecker owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		try {
			String newFileName = "tejiahui_" + owner.versionInfo.getVersionName() + ".apk";
			String tmpFileName = "tejiahui_" + owner.versionInfo.getVersionName() + ".tmp";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				owner.downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "tejiahui" + "/Update/";
				File fileDir = new File(owner.downloadDir);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				owner.apkPath = owner.downloadDir + newFileName;
				owner.tmpPath = owner.downloadDir + tmpFileName;
			}
			if (owner.apkPath != null && owner.apkPath != "") {
				File newFile = new File(owner.apkPath);
				if (!newFile.exists()) {
					File tmpFile = new File(owner.tmpPath);
					URL url = new URL(owner.downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// Only a 200 answer carries the package; another page is not saved as the apk.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);
					int length = conn.getContentLength();
					InputStream inputStream = conn.getInputStream();
					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					owner.totalSize = decimalFormat.format((float)length / 1024 / 1024) + "MB";
					int count = 0;
					byte buf[] = new byte[1024];
					do {
						int read = inputStream.read(buf);
						// read is -1 at end of stream, so it is clamped to 0 before being added to
						// the byte count.
						count += Math.max(read, 0);
						owner.downloadedSize =  decimalFormat.format((float) count / 1024 / 1024) + "MB";
						// Percent of Content-Length, e.g. 512,000 of 2,048,000 bytes gives (0.25 ×
						// 100) = 25.
						owner.progress = (int) (((float) count / length) * 100);
						owner.handler.sendEmptyMessage(1);
						// The final progress message is sent before this point; install is
						// triggered only if the rename succeeds. A cancel leaves through the while
						// condition and skips the rename.
						if (read <= 0) {
							if(tmpFile.renameTo(newFile)){
								owner.handler.sendEmptyMessage(2);
							}
							break;
						}
						fileOutputStream.write(buf, 0, read);
					} while (!owner.cancelled);
					fileOutputStream.close();
					inputStream.close();
				}else{
					// An apk already on disk for this version skips the download; installApk still
					// checks its package and signatures before installing.
					owner.dialog.dismiss();
					owner.installApk();
				}
			} else {
				// Reached when no path was ever set, as when external storage was not mounted at
				// the first download.
				owner.handler.sendEmptyMessage(0);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Covers non-200 answers too, through the thrown IOException; a malformed url is
			// caught first and sends no message.
			owner.handler.sendEmptyMessage(3);
		}
	}
}
