/*
 * Checks logout and game-info posting against a local passport server. The server records each
 * request as its path and body and answers with a string the test sets. A new server starts before
 * each test and is stopped after it.
 */
package com.peltatix.sdk;

import android.app.Activity;
import android.os.Looper;

import com.peltatix.sdk.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends SdkTestBase {
    private final List<Object> answers = new ArrayList<>();
    private ServerStandIn passport;

    @Before
    public void startPassport() throws Exception {
        passport = new ServerStandIn(false);
    }

    @After
    public void stopPassport() {
        passport.stop();
    }

    private void logout(Activity game) throws InterruptedException {
        sdk.logout(game, (code, msg) -> {
            answers.add(code);
            answers.add(msg);
            // Records whether the listener ran on the main thread, which the first test expects.
            answers.add(Looper.myLooper() == Looper.getMainLooper());
        });
        // logout answers from another thread, so the main looper runs until the listener has been
        // called.
        await(() -> !answers.isEmpty());
    }

    @Test
    public void logoutPostsTheUserClearsItAndHidesTheFloat() throws Exception {
        Activity game = gameWithFloat();
        User user = new User();
        user.setUser_id("u1");
        sdk.saveLoginUser(user);
        sdk.showFloatingView();
        passport.answer = "{\"status\":1,\"msg\":\"退出成功\"}";

        logout(game);
        assertEquals(List.of(1, "退出成功", true), answers);
        String request = passport.requests.get(0);
        assertTrue(request, request.startsWith("/index.php?m=login&a=logout user={\"user_id\":\"u1\""));
        assertEquals("", sdk.getLoginUser().getUser_id());
        // A successful logout also clears the saved user and removes the float.
        assertTrue(floatViews().isEmpty());
    }

    @Test
    public void noServerMeansLogoutFailed() throws Exception {
        // With the server stopped the request fails, and the listener gets -1 and "退出失败".
        passport.stop();
        Activity game = game();
        sdk.loginInit(game, (code, msg, user) -> { });
        logout(game);
        assertEquals(List.of(-1, "退出失败"), answers.subList(0, 2));
    }

    @Test
    public void gameInfoIsPosted() throws Exception {
        sdk.collectUserGameInfo("{\"role\":\"r+1\"}");
        await(() -> !passport.requests.isEmpty());
        // The info goes to the game_info path as the userGameInfo form field, with the "+" read
        // back unchanged.
        assertEquals("/index.php?m=user&a=game_info userGameInfo={\"role\":\"r+1\"}", passport.requests.get(0));
    }
}
