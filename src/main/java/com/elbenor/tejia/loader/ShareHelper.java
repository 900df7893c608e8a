/*
 * Holds the content for one share and starts the share flow. getInstance stores url, title, text
 * and image url on one shared instance, showDialog opens the platform picker, ShareClickListener
 * calls a shareTo method, and ShareCallback reports the outcome through resultHandler. Each
 * shareTo method first posts a code for a "sharing to" toast, then builds that platform's
 * ShareParams and starts the share with the common listener. Because the instance is shared, a
 * button tap uses the values from the most recent getInstance call.
 */
package com.elbenor.tejia.loader;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elbenor.tejia.R;
import com.elbenor.tejia.base.AppContext;
import com.elbenor.tejia.views.dialog.ShareDialog;

public class ShareHelper {
	
	private static ShareHelper instance;
	
	String url;
	String title;
	String text;
	String imageUrl;
	
	/**
	 * Toasts use the application context, not the activity passed to showDialog.
	 */
	AppContext context = AppContext.getInstance();
	
	PlatformActionListener listener = new ShareCallback(this);
	
	/**
	 * Replaced on every showDialog; the click and cancel listeners read this field, so they always
	 * act on the latest dialog.
	 */
	ShareDialog dialog;
	
	/**
	 * Created with the instance, so both handlers post to the looper of the thread that first
	 * calls getInstance; that thread must have a Looper.
	 */
	Handler resultHandler = new ShareResultHandler(this);
	
	private View.OnClickListener clickListener = new ShareClickListener(this);
	
	private ShareHelper(){}
	
	/**
	 * All four values are overwritten on every call, nulls included; null or empty values are
	 * replaced later by ShareClickListener's defaults.
	 */
	public static synchronized ShareHelper getInstance(String url,String title,String text,String imageUrl) {
		if(instance == null) {
			instance = new ShareHelper();
		}
		instance.url = url;
		instance.title = title;
		instance.text = text;
		instance.imageUrl = imageUrl;
		return instance;
	}
	
	public void showDialog(Context activity) {
		dialog = new ShareDialog(activity, R.style.MyDialog);
        dialog.show();
        dialog.setShareClickListener(clickListener);
        dialog.setCancelClickListener(new DialogDismissListener(this));
	}
	
	/**
	 * Posting instead of toasting directly shows the toast on the handler's thread once the
	 * current message finishes.
	 */
	private Handler progressHandler = new ShareProgressHandler(this);
	
	/** 分享到微信朋友圈 */
	public void shareToWechatMoments(String imageurl, String url, String title, String text) {
		progressHandler.sendEmptyMessage(1);
		Platform wm = ShareSDK.getPlatform(WechatMoments.NAME);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// Shared as a web page whose target is url; the same url is also passed as the title url.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setUrl(url);
		sp.setText(text);
		sp.setTitleUrl(url);
		sp.setImageUrl(imageurl);
		wm.setPlatformActionListener(listener);
		wm.share(sp);
	}

	/** 分享到微信 */
	public void shareToWechat(String imageurl, String url, String title, String text){
		progressHandler.sendEmptyMessage(0);
		Platform wx = ShareSDK.getPlatform(Wechat.NAME);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setText(text);
		sp.setUrl(url);
		sp.setTitleUrl(url);
		sp.setImageUrl(imageurl);
		wx.setPlatformActionListener(listener);
		wx.share(sp);
	}

	/** 分享到新浪微博 */
	public void shareToSinaWeibo(String imageurl, String url, String title){
		progressHandler.sendEmptyMessage(4);
		Platform swb = ShareSDK.getPlatform(SinaWeibo.NAME);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Title and url become a single text joined by a full-width full stop, e.g. title "Sale"
		// and url u give "Sale。u".
		sp.setText(title + "。" + url);
		sp.setImageUrl(imageurl);
		swb.setPlatformActionListener(listener);
		swb.share(sp);
	}

	/** 分享到QQ空间 */
	public void shareToQZone(String imageurl, String url, String title, String text){
		progressHandler.sendEmptyMessage(3);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(url);
		sp.setText(text);
		sp.setImageUrl(imageurl);
		qzone.setPlatformActionListener(listener);
		qzone.share(sp);
	}

	/** 分享到QQ好友 */
	public void shareToQQ(String imageurl, String url, String title, String text){
		progressHandler.sendEmptyMessage(2);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(url);
		sp.setText(text);
		sp.setImageUrl(imageurl);
		// QQ also gets the title and url as its site name and site url.
		sp.setSite(title);
		sp.setSiteUrl(url);
		qq.setPlatformActionListener(listener);
		qq.share(sp);
	}
	
	/**
	 * Returns param unless it is null or has length 0; whitespace-only strings are kept.
	 */
	public static String valueOrDefault(String param, String def){
		if(!TextUtils.isEmpty(param)) return param;
		return def;
	}
}
