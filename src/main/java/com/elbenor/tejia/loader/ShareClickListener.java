/*
 * Handles taps on the share dialog's platform buttons. It initializes ShareSDK, closes the dialog,
 * and fills each empty url, title, text or image url from ShareHelper with a fixed default. It
 * then uses the tapped view's id to pick the matching ShareHelper method, or copies the url.
 * Defaults apply per field, so a caller may supply only some of the values.
 */
package com.elbenor.tejia.loader;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.elbenor.tejia.R;

class ShareClickListener implements View.OnClickListener{
    final ShareHelper owner;
    ShareClickListener(ShareHelper owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // Runs on every tap, before any ShareSDK.getPlatform call inside the ShareHelper methods.
        ShareSDK.initSDK(owner.context);
        owner.dialog.dismiss();
        String url = ShareHelper.valueOrDefault(owner.url, "http://www.shop.example/index.php/invite/get_invite?invite_uid=25");
        String title = ShareHelper.valueOrDefault(owner.title, "特价会九块九包邮");
        String text = ShareHelper.valueOrDefault(owner.text, "特价会9.9元包邮邀请你来抢红包，每天都有折扣商品等你来抢。");
        String imageUrl = ShareHelper.valueOrDefault(owner.imageUrl, "http://www.shop.example/application_res/images/logo.png");
        // An id not listed here does nothing except close the dialog.
        switch (v.getId()) {
        case R.id.wechat:
            owner.shareToWechat(imageUrl, url, title, text);
            break;
        case R.id.wechatmoments:
            owner.shareToWechatMoments(imageUrl, url, title, text);
            break;
        case R.id.qq:
            owner.shareToQQ(imageUrl, url, title, text);
            break;
        case R.id.qzone:
            owner.shareToQZone(imageUrl, url, title, text);
            break;
        case R.id.sinaweibo:
            // Weibo takes no separate text; ShareHelper joins title and url into one string.
            owner.shareToSinaWeibo(imageUrl, url, title);
            break;
        case R.id.copy:
            // Only the url is copied, and it may be the default one.
            AppUtils.copyToClipboard(owner.context, url);
            ToastUtils.showToast(owner.context, "复制成功");
            break;
        }
    }
}
