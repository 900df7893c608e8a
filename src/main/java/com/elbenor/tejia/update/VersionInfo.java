/*
 * Serializable holder of update details, filled by a pull parser from an XML document.
 */
package com.elbenor.tejia.update;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 版本信息
 * 
 * 
 */
public class VersionInfo implements Serializable {

	private int versionCode;// 版本code
	private String versionName;// 版本名称
	private String downloadUrl;// 下载地址
	private String updateLog;// 更新日志

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	/**
	 * Creates the object on an `info` start tag and fills it only from child tags seen after that.
	 * It returns null if no `info` tag occurs, and a second `info` tag starts a fresh object.
	 * Parser errors are rethrown as `IOException`, and the stream is always closed, even on
	 * failure.
	 */
	public static VersionInfo parse(InputStream is) throws IOException {
		VersionInfo versionInfo = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(is, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tagName.equalsIgnoreCase("info")) {
						versionInfo = new VersionInfo();
					} else if (versionInfo != null) {
						if (tagName.equalsIgnoreCase("versionCode")) {
							// `nextText` moves to the matching end tag, e.g.
							// "<versionCode>12</versionCode>" gives 12. A non-numeric value throws
							// `NumberFormatException`, which is not wrapped.
							versionInfo.setVersionCode(Integer.valueOf(xmlPullParser.nextText()));
						} else if (tagName.equalsIgnoreCase("versionName")) {
							versionInfo.setVersionName(xmlPullParser.nextText());
						} else if (tagName.equalsIgnoreCase("downloadUrl")) {
							versionInfo.setDownloadUrl(xmlPullParser.nextText());
						}  else if (tagName.equalsIgnoreCase("updateLog")) {
							versionInfo.setUpdateLog(xmlPullParser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				// Advancing here after `nextText` skips past the element's end tag.
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		} finally {
			is.close();
		}
		return versionInfo;
	}
}
