/*
 * Drives the share dialog of a category page from start to end. The test opens the app, clicks the
 * fifth side-menu entry to start NewActivity, and presses the title bar's share icon. It then
 * gives the ShareHelper singleton a listener that records each result map before passing it on to
 * ShareCallback. The stub Platform reports its share parameters back as the result, so the
 * recorded maps show exactly what the app asked each platform to share.
 */
package com.elbenor.tejia.loader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.elbenor.tejia.AppTest;
import com.elbenor.tejia.MainActivity;
import com.elbenor.tejia.NewActivity;
import com.elbenor.tejia.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareHelperTest extends AppTest {

    private static final String PAGE = "http://deals.example/html/cate_24.html";
    private static final String TEXT = "特价会9.9元包邮邀请你来抢红包，每天都有折扣商品等你来抢。";
    private static final String IMAGE = "http://www.shop.example/application_res/images/logo.png";

    /**
     * One map per completed share, in the order the targets were clicked; filled only by the
     * listener set in recordShares.
     */
    private final List<HashMap> shared = new ArrayList<HashMap>();

    /** The app's start, the 美食 category page, then its share button. */
    private NewActivity openShareDialogOnCategoryPage() throws Exception {
        MainActivity main = startApp();
        ListView list = (ListView) main.findViewById(R.id.sliding_listView);
        // Position 4 is the fifth entry, the 美食 category whose page is PAGE; the row view is built
        // first so performItemClick has a view to report.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        // Robolectric does not start the next activity by itself, so the intent MainActivity fired
        // is taken from its shadow and built into a NewActivity here.
        NewActivity page = Robolectric.buildActivity(NewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.titlebar_share_img).performClick();
        recordShares();
        return page;
    }

    /** Records what each share hands the platform, then reports it through the app's own listener. */
    private void recordShares() throws Exception {
        // The instance field is private and static, so it is read by reflection with a null
        // target; listener itself is reachable because this test shares the loader package.
        Field field = ShareHelper.class.getDeclaredField("instance");
        field.setAccessible(true);
        ShareHelper helper = (ShareHelper) field.get(null);
        helper.listener = new ShareCallback(helper) {
            @Override
            public void onComplete(Platform platform, int action, HashMap res) {
                shared.add(res);
                // Calling on to the app's callback keeps its own toasts, which
                // eachTargetSharesThePageAndReportsSuccess checks.
                super.onComplete(platform, action, res);
            }
        };
    }

    /** Runs the main looper task by task, collecting each new toast text. */
    private static List<String> toasts() {
        List<String> texts = new ArrayList<String>();
        // Starting from the current latest toast keeps a toast shown before this call out of the
        // list.
        String last = ShadowToast.getTextOfLatestToast();
        // Running one task at a time, instead of idling once, catches a toast that a later task
        // replaces, such as the progress toast followed by the success one. A text equal to the
        // one before it is counted once.
        while (!shadowOf(getMainLooper()).isIdle()) {
            shadowOf(getMainLooper()).runOneTask();
            String text = ShadowToast.getTextOfLatestToast();
            if (text != null && !text.equals(last)) {
                texts.add(text);
                last = text;
            }
        }
        return texts;
    }

    @Test
    public void dialogShowsSixLabelledTargetsAndCancelCloses() throws Exception {
        openShareDialogOnCategoryPage();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("分享到", ((TextView) dialog.findViewById(R.id.title_name)).getText().toString());
        int[] ids = {R.id.wechat, R.id.wechatmoments, R.id.qq, R.id.qzone, R.id.sinaweibo, R.id.copy};
        String[] words = {"微信", "朋友圈", "QQ", "QQ空间", "新浪微博", "复制"};
        for (int i = 0; i < ids.length; i++) {
            ImageView icon = dialog.findViewById(ids[i]);
            assertNotNull(icon.getDrawable());
            // The label is read as child 1 of the icon's parent, so each icon and its word must
            // share a layout with the text second.
            assertEquals(words[i], ((TextView) ((ViewGroup) icon.getParent()).getChildAt(1)).getText().toString());
        }
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachTargetSharesThePageAndReportsSuccess() throws Exception {
        NewActivity page = openShareDialogOnCategoryPage();
        int[] ids = {R.id.wechat, R.id.wechatmoments, R.id.qq, R.id.qzone, R.id.sinaweibo};
        String[] names = {"微信", "朋友圈", "QQ好友", "QQ空间", "新浪微博"};
        for (int i = 0; i < ids.length; i++) {
            // The first dialog comes from openShareDialogOnCategoryPage, and each target click
            // closes the dialog, so later rounds reopen it.
            if (i > 0) {
                page.findViewById(R.id.titlebar_share_img).performClick();
            }
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(ids[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(Arrays.asList("正在分享到" + names[i], "分享成功"), toasts());
        }
        // The first four targets get separate title, text, image and titleUrl values. Sina Weibo,
        // the fifth, instead folds the title and the page into its text, as 美食 + 。 + PAGE.
        for (int i = 0; i < 4; i++) {
            assertEquals(PAGE, shared.get(i).get("titleUrl"));
            assertEquals("美食", shared.get(i).get("title"));
            assertEquals(TEXT, shared.get(i).get("text"));
            assertEquals(IMAGE, shared.get(i).get("imageUrl"));
        }
        assertEquals("美食。" + PAGE, shared.get(4).get("text"));
    }

    @Test
    public void emptyUrlAndTitleShareTheDefaults() throws Exception {
        NewActivity page = openShareDialogOnCategoryPage();
        // A second getInstance with empty url and title, shown on the same page, makes the next
        // share fall back to the invite link and the app's title; shared still fills, so the
        // recording listener still reports it.
        ShareHelper.getInstance("", "", null, null).showDialog(page);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        idle(0);
        assertEquals("http://www.shop.example/index.php/invite/get_invite?invite_uid=25", shared.get(0).get("url"));
        assertEquals("特价会九块九包邮", shared.get(0).get("title"));
    }

    @Test
    public void copyPutsTheUrlOnTheClipboard() throws Exception {
        openShareDialogOnCategoryPage();
        ShadowDialog.getLatestDialog().findViewById(R.id.copy).performClick();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(PAGE, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
