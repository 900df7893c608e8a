/*
 * Static helpers: an installed-package check, a clipboard copy, and a lookup of the channel name,
 * read once from the entry names of the app's own apk and then cached.
 */
package com.elbenor.tejia.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.ClipboardManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppUtils {
	
	/**判断某个应用是否安装*/
	public static boolean isAppInstalled(Context context, String packagename) {
		// Scans every installed package and compares package names only.
		List<PackageInfo> packages = context.getPackageManager().
		        getInstalledPackages(PackageManager.GET_SERVICES);
        for (PackageInfo packageInfo : packages) {
            if (packagename.equals(packageInfo.packageName)) {
            	return true;
            }
        }
        return false;
      }
	
	/***
	 * 复制内容到剪切板
	 * @param context
	 * @param data
	 */
	public static void copyToClipboard(Context context, String data) {
	    ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	    // Leading and trailing whitespace is removed first; a null data throws.
	    manager.setText(data.trim());
	}
	
	/**
	 * null means not yet looked up; after one lookup it holds the found value or "0" for the rest
	 * of the process.
	 */
	public static String channel = null;
	
	public static String getChannel(Context context) {
		if(channel == null) {
			String sourceDir = context.getApplicationInfo().sourceDir;
			AppLog.debug("-----sourceDir" + sourceDir);
			// Set before the zip is opened, so a missing entry or a read failure still caches "0"
			// and the apk is not scanned again.
			channel = "0";
			ZipFile zipfile = null;
			try {
				zipfile = new ZipFile(sourceDir);
				Enumeration<?> entries = zipfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = ((ZipEntry) entries.nextElement());
					String entryName = entry.getName();
					AppLog.debug("-----sourceDir:::" + entryName);
					// The first entry whose name contains "mtchannel" wins, and the channel is the
					// text after its first underscore, e.g. META-INF/mtchannel_abc gives abc. A
					// name with no underscore is returned whole, because indexOf gives -1 and -1 +
					// 1 is 0.
					if (entryName.indexOf("mtchannel") >= 0) {
						AppLog.debug("-----sourceDir:::----------------" + entryName);
						channel = entryName.substring(entryName.indexOf("_") + 1);
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (zipfile != null) {
					try {
						zipfile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return channel;
	}
}
