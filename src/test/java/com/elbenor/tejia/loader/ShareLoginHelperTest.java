/*
 * Checks ShareLoginHelper's sign-in flow against the stub ShareSDK, whose showUser always fails. A
 * Handler on the main looper records a copy of every message the helper sends. In these tests what
 * 0 follows a completed login, 1 a cancel and 2 a failure. The second test calls the helper's
 * static listener directly with hand-made user maps, then reads the saved fields back through
 * buildLoginCallbackJs.
 */
package com.elbenor.tejia.loader;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.elbenor.tejia.AppTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShareLoginHelperTest extends AppTest {

    private final List<Message> answers = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The copy is needed because the looper recycles the original message once
            // handleMessage returns.
            answers.add(Message.obtain(msg));
        }
    };
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginWithoutSignInServiceAnswersFailure() {
        ShareLoginHelper.initLogin(context, ShareSDK.getPlatform(Wechat.NAME), handler);
        idle(0);
        assertEquals(1, answers.size());
        assertEquals(2, answers.get(0).what);
        assertTrue(answers.get(0).getData().getString("res").startsWith("授权失败："));
    }

    @Test
    public void completedLoginSavesTheUserAndBuildsEscapedCallback() {
        ShareLoginHelper.initLogin(context, ShareSDK.getPlatform(Wechat.NAME), handler);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("openid", "o1");
        // A quote, a backslash and a newline, so the JavaScript escaping can be checked.
        data.put("nickname", "Li 'Lei'\\\n");
        data.put("headimgurl", "http://img/1.png");
        data.put("unionid", "u1");
        ShareLoginHelper.listener.onComplete(ShareSDK.getPlatform(Wechat.NAME), 2, data);
        idle(0);
        Message done = answers.get(answers.size() - 1);
        assertEquals(0, done.what);
        assertEquals("o1", done.getData().getString("openid"));
        assertEquals("Li 'Lei'\\\n", done.getData().getString("nickname"));
        // Arguments are the head image, nickname, openid and unionid. Each quote becomes \', the
        // backslash doubles, and the newline becomes a backslash and n, so the single-quoted
        // string stays intact.
        assertEquals("javascript:wx_login_callback('http://img/1.png','Li \\'Lei\\'\\\\\\n','o1','u1')",
                ShareLoginHelper.buildLoginCallbackJs(context));

        data.put("figureurl_qq_2", "http://img/qq.png");
        // A QQ result takes its picture from figureurl_qq_2 and leaves openid and unionid empty,
        // even though the map still holds them.
        ShareLoginHelper.listener.onComplete(ShareSDK.getPlatform(QQ.NAME), 2, data);
        assertEquals("javascript:wx_login_callback('http://img/qq.png','Li \\'Lei\\'\\\\\\n','','')",
                ShareLoginHelper.buildLoginCallbackJs(context));

        ShareLoginHelper.listener.onCancel(ShareSDK.getPlatform(QQ.NAME), 2);
        idle(0);
        // A cancel answers with what 1.
        assertEquals(1, answers.get(answers.size() - 1).what);

        ShareLoginHelper.clearUserInfo(context);
        assertEquals("javascript:wx_login_callback('','','','')", ShareLoginHelper.buildLoginCallbackJs(context));
    }
}
