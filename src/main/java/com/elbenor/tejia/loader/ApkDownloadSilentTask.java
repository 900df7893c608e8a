/*
 * Downloads the update package on a background thread with no progress display and no install
 * prompt. It writes the apk and temp paths, built from the version name, into the owner
 * UpdateChecker's shared fields. It then streams the HTTP body into the .tmp file and renames that
 * file to the .apk name only at end of stream, so an existing apk file means a finished download.
 * The owner's cancelled flag is checked after each 1 KB write. The owner's versionInfo and
 * downloadUrl must be set before run is called.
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

class ApkDownloadSilentTask implements Runnable{
	final UpdateChecker owner;
	ApkDownloadSilentTask(UpdateChecker owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		try {
			String newFileName = "tejiahui_" + owner.versionInfo.getVersionName() + ".apk";
			String tmpFileName = "tejiahui_" + owner.versionInfo.getVersionName() + ".tmp";
			// Paths are set only when external storage is mounted; otherwise apkPath keeps its
			// earlier value, which starts as the empty string.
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
				// An apk already present for this version name counts as downloaded, so nothing is
				// fetched.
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
					// Megabytes with two decimals, e.g. 3,145,728 bytes gives 3.00MB; the value is
					// stored on the owner but not shown by this task.
					owner.totalSize = decimalFormat.format((float)length / 1024 / 1024) + "MB";
					byte buf[] = new byte[1024];
					do {
						int read = inputStream.read(buf);
						// read returns -1 only at end of stream, and only then is the temp file
						// renamed, so a cancelled download leaves just the .tmp file.
						if (read <= 0) {
							tmpFile.renameTo(newFile);
							break;
						}
						fileOutputStream.write(buf, 0, read);
					} while (!owner.cancelled);
					fileOutputStream.close();
					inputStream.close();
				}
			} 
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
