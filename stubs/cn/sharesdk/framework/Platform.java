/*
 * Stand-in for a ShareSDK platform. share(params) reports the values it was given to the
 * listener as done; sign-in is a service not rebuilt here, so there is never a valid account and
 * showUser answers with an error.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 1;
    private static final int ACTION_SHARE = 1;
    private static final int ACTION_USER_INFOR = 2;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once, on the caller's thread, with a copy of the parameters as the result, unlike
     * ShareSDK, which hands the content to the platform and reports later.
     */
    public void share(ShareParams params) {
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.values));
    }

    public boolean isValid() {
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * The flag is kept, but nothing here reads it.
     */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void showUser(String account) {
        listener.onError(this, ACTION_USER_INFOR, new Throwable("no sign-in service is here"));
    }

    public void removeAccount() {
        db.userId = "";
    }

    public static class PlatformDb {
        String userId = "";

        public String getUserId() {
            return userId;
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }
    }
}
