/*
 * Checks the floating menu through the SDK. The float appears after a login success and follows
 * the game's show and hide calls. Each menu item opens an H5WebActivity that posts the saved user
 * and the game id. The H5 page's bridge copies text, switches user and closes the page.
 */
package com.peltatix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.peltatix.sdk.activity.H5WebActivity;
import com.peltatix.sdk.activity.LoginActivity;
import com.peltatix.sdk.js.H5WebAppInterface;
import com.peltatix.sdk.js.LoginWebAppInterface;
import com.peltatix.sdk.model.User;
import com.peltatix.sdk.tools.ResTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkTestBase.PostUrlShadowWebView.class)
public class FloatMenuTest extends SdkTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity game;

    /**
     * The game is bound to the float service first; game id "77" only has to be set before a page
     * opens, because openedBy finds it in each post.
     */
    private void bindFloat() {
        game = gameWithFloat();
        sdk.setGameId("77");
    }

    @Test
    public void loginSucessShowsTheFloatAndTheGameShowsOrHidesIt() {
        bindFloat();
        sdk.loginInit(game, (code, msg, user) -> { });
        // loginInit only records the launch, so the login activity is built from that intent and
        // its "SdkLoginJS" bridge is called as the page would call it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        ((LoginWebAppInterface) shadowOf(login.webView).getJavascriptInterface("SdkLoginJS"))
                .loginSucess("{\"user_id\":\"u1\"}");
        // The float is counted only after the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, floatViews().size());

        sdk.hideFloatingView();
        assertTrue(floatViews().isEmpty());
        sdk.showFloatingView();
        assertEquals(1, floatViews().size());
    }

    @Test
    public void menuOpensUserCenterGiftAndChatAndHides() {
        bindFloat();
        User user = new User();
        user.setUser_id("u1");
        // The characters &, # and + would split or change a query string if left raw, and openedBy
        // checks that the nickname arrives whole.
        user.setNickname("A&B #1+2");
        sdk.saveLoginUser(user);
        sdk.showFloatingView();
        View floatView = floatViews().get(0);

        // One click on the icon turns the collapsed menu visible.
        click(floatView, "binghesdk_float_view_icon_imageView");
        assertEquals(View.VISIBLE, floatView.findViewById(ResTool.getResId(app, "ll_menu")).getVisibility());

        H5WebActivity userCenter = openedBy(floatView, "tv_binghesdk_menu_account",
                "http://passport.gameportal.example/index.php?m=user&a=index&");
        openedBy(floatView, "tv_binghesdk_menu_gift", "http://passport.gameportal.example/index.php?m=gift&a=index&");
        // Opening the gift page finished the user center page, so a second H5 page closes the one
        // before it.
        assertTrue(userCenter.isFinishing());
        openedBy(floatView, "tv_binghesdk_menu_chat", "http://passport.gameportal.example/index.php?m=user&a=chat&");

        click(floatView, "tv_binghesdk_menu_hide");
        // The hide item removes the whole float, not just the menu.
        assertTrue(floatViews().isEmpty());
    }

    private void click(View floatView, String name) {
        floatView.findViewById(ResTool.getResId(app, name)).performClick();
    }

    /**
     * Clicks a menu item and checks that the started intent's url is the given one and that
     * H5WebActivity posts to that same url. It also checks that the post body holds the user JSON
     * and the game id, then returns the page so the caller can inspect it.
     */
    private H5WebActivity openedBy(View floatView, String item, String url) {
        click(floatView, item);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra("url"));
        H5WebActivity page = Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
        PostUrlShadowWebView web = Shadow.extract(page.webView);
        assertEquals(url, web.postedUrl);
        // the user goes in the posted form, not in the address
        Uri posted = Uri.parse("?" + new String(web.postedData));
        assertEquals("A&B #1+2", new Gson().fromJson(posted.getQueryParameter("user"), User.class).getNickname());
        assertEquals("77", posted.getQueryParameter("game_id"));
        return page;
    }

    @Test
    public void h5PageClosesSwitchesUserAndCopies() {
        List<Object> answers = new ArrayList<>();
        sdk.setIsShowFloatview(true, (code, msg) -> {
            answers.add(code);
            answers.add(msg);
        });
        H5WebActivity page = h5();
        H5WebAppInterface js = (H5WebAppInterface) shadowOf(page.webView).getJavascriptInterface("SdkH5JS");
        js.copyText("GIFT-1");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-1", clipboard.getText().toString());
        js.switchUser();
        assertTrue(page.isFinishing());
        // switchUser finishes the page and reports code 0 with "switch_user" to the listener that
        // was given to setIsShowFloatview.
        assertEquals(List.of(0, "switch_user"), answers);

        page = h5();
        ((H5WebAppInterface) shadowOf(page.webView).getJavascriptInterface("SdkH5JS")).closeWin();
        assertTrue(page.isFinishing());
    }

    /**
     * Builds an H5 page directly; an empty postStr makes an empty post body.
     */
    private H5WebActivity h5() {
        Intent intent = new Intent(app, H5WebActivity.class).putExtra("url", "http://passport.gameportal.example/")
                .putExtra("postStr", "");
        return Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
    }
}
