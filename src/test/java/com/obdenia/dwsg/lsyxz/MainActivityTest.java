/*
 * Runs MainActivity under Robolectric and checks two things: starting it binds the float service,
 * and it launches the login page, whose WebView posts the channel and game id.
 */
package com.obdenia.dwsg.lsyxz;

import android.app.Application;
import android.content.Intent;

import com.peltatix.sdk.SdkTestBase;
import com.peltatix.sdk.activity.LoginActivity;
import com.peltatix.sdk.service.FloatViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the launcher as Android would and prints what it opened (the README's start command). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkTestBase.PostUrlShadowWebView.class)
public class MainActivityTest extends SdkTestBase {

    @Test
    public void startBindsTheFloatAndOpensTheLoginPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The service's binder is registered before the activity exists, so the bindService call
        // made in onCreate connects.
        serveFloatViewService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(FloatViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The login launch is only recorded, so the test builds LoginActivity from that intent to
        // make the page's post run.
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        PostUrlShadowWebView web = Shadow.extract(login.webView);
        System.out.println("MainActivity opened " + intent.getComponent().getClassName());
        System.out.println("its WebView posts to " + web.postedUrl);
        // cid equals the default that LoginTest passes to MCPTool for a package without a mark,
        // and game_id is the "1" set in MainActivity.
        assertTrue(web.postedUrl.contains("&cid=0_0_0_0_0_0&game_id=1&"));
    }
}
