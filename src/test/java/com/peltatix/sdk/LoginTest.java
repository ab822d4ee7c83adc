/*
 * Checks the login page flow. loginInit starts LoginActivity, which posts the saved user with the
 * channel and game id. The page's bridge calls then finish the page, report to the game's
 * listener, and either save the new user or save none. The tests also cover the back key, the
 * message pages, the clipboard and screenshot helpers, and reading the channel mark from the
 * package's zip comment.
 */
package com.peltatix.sdk;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.peltatix.sdk.activity.LoginActivity;
import com.peltatix.sdk.activity.MessageActivity;
import com.peltatix.sdk.js.LoginWebAppInterface;
import com.peltatix.sdk.model.ShareSharedPreferencesHelper;
import com.peltatix.sdk.model.User;
import com.peltatix.sdk.tools.MCPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkTestBase.PostUrlShadowWebView.class)
public class LoginTest extends SdkTestBase {
    /**
     * Each listener call adds its code, message and user id, in that order.
     */
    private final List<Object> answers = new ArrayList<>();
    private LoginActivity login;
    private LoginWebAppInterface page;

    /** The game opens the login; the page's bridge is what LoginActivity registered. */
    private void openLogin() {
        // A fresh game activity is made on each call, so getNextStartedActivity returns this
        // login's intent.
        Activity game = game();
        sdk.setGameId("77");
        sdk.loginInit(game, (code, msg, user) -> {
            answers.add(code);
            answers.add(msg);
            answers.add(user.getUser_id());
        });
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        page = (LoginWebAppInterface) shadowOf(login.webView).getJavascriptInterface("SdkLoginJS");
    }

    @Test
    public void loginPostsTheSavedUserAndSucessSavesTheNewOne() {
        User saved = new User();
        saved.setUser_id("u1");
        // The user is saved before the login opens, so the page's post can carry it.
        new ShareSharedPreferencesHelper(RuntimeEnvironment.getApplication()).saveUser(saved);
        openLogin();

        PostUrlShadowWebView web = Shadow.extract(login.webView);
        assertTrue(web.postedUrl, web.postedUrl.startsWith(
                "https://passport.sdkhost.example/index.php?m=login&a=index&cid=0_0_0_0_0_0&game_id=77&uuid="));
        // The body is URL-encoded, so it is decoded before the test looks for the saved user's
        // JSON.
        assertTrue(Uri.decode(new String(web.postedData)).contains("\"user_id\":\"u1\""));

        // A success replaces the saved user with u2 and gives the game code 0 with "登录成功";
        // expire_at 9 checks that a number field comes through.
        page.loginSucess("{\"user_id\":\"u2\",\"username\":\"bob\",\"expire_at\":9,\"access_token\":\"t\"}");
        assertTrue(login.isFinishing());
        assertEquals(List.of(0, "登录成功", "u2"), answers);
        User user = sdk.getLoginUser();
        assertEquals("bob", user.getUsername());
        assertEquals(9, user.getExpire_at());
    }

    @Test
    public void failCancelAndCloseFinishAndSaveNothing() {
        int[] codes = {-1, -2, -3};
        for (int code : codes) {
            // The list is cleared each round so answers.get(0) is this round's code, and each
            // round opens a new login page.
            answers.clear();
            openLogin();
            if (code == -1) {
                page.loginFail("x");
            } else if (code == -2) {
                page.loginCancel("x");
            } else {
                page.closeWin();
            }
            assertTrue(login.isFinishing());
            assertEquals(code, answers.get(0));
            // None of the three calls saves a user, so getLoginUser's id stays empty.
            assertEquals("", sdk.getLoginUser().getUser_id());
        }
    }

    @Test
    public void backKeyAsksThePageToClose() {
        openLogin();
        // Back is passed to the page as a call to androidCloseWin.
        login.onBackPressed();
        assertEquals("javascript:androidCloseWin()", shadowOf(login.webView).getLastLoadedUrl());
    }

    @Test
    public void pageHelpersOpenMessagesCopyAndShoot() {
        openLogin();
        page.showUserAgreement();
        assertMessageShows("http://passport.gameportal.example/index.php?m=login&a=user_agreement");
        // The article id "12" becomes the id parameter of the article address.
        page.showArticle("12");
        assertMessageShows("http://passport.gameportal.example/index.php?m=login&a=article&id=12");

        page.copyText("CODE-1");
        ClipboardManager clipboard = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-1", clipboard.getText().toString());

        // screenShoot writes gameportal.user.jpeg to external storage; the test only checks that
        // the file exists.
        page.screenShoot("");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "gameportal.user.jpeg").exists());
    }

    private void assertMessageShows(String url) {
        // Builds the MessageActivity that the login started and checks the address it loaded.
        Intent intent = shadowOf(login).getNextStartedActivity();
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(message.webView).getLastLoadedUrl());
    }

    @Test
    public void channelIdIsThePackageMarkElseTheDefault() throws Exception {
        // A temporary zip with one entry and a comment serves as the package file, and MCPTool
        // returns that comment as the channel id.
        File apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.setComment("3_1_0_0_0_0");
        }
        assertEquals("3_1_0_0_0_0", MCPTool.getChannelId(packageAt(apk.getPath()), null, "0_0_0_0_0_0"));
        // A file that cannot be opened falls back to the default, as an empty comment would.
        assertEquals("0_0_0_0_0_0", MCPTool.getChannelId(packageAt("/no/such.apk"), null, "0_0_0_0_0_0"));
    }

    /**
     * Wraps the test application but reports the given path as the package file, which is the file
     * MCPTool opens.
     */
    private Context packageAt(String path) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageCodePath() {
                return path;
            }
        };
    }
}
