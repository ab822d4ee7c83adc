package com.peltatix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.peltatix.sdk.service.FloatViewService;
import com.peltatix.sdk.tools.PeltatixSdk;
import com.peltatix.sdk.tools.ResTool;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a fresh PeltatixSdk, the game's activity, waiting for the SDK's threads. */
public abstract class SdkTestBase {
    protected PeltatixSdk sdk;

    @Before
    public void freshSdk() throws Exception {
        Field instance = PeltatixSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        sdk = PeltatixSdk.getInstance();
        PayTask.setResultStatus(null);
    }

    /** The game's own activity, which calls the SDK. */
    protected Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Android's part of binding: FloatViewService's binder is what bindService connects to. */
    protected static void serveFloatViewService() {
        Application app = RuntimeEnvironment.getApplication();
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FloatViewService.class), service.onBind(null));
    }

    /** The game's activity, bound to the float service as PeltatixSdk.bindService does it. */
    protected Activity gameWithFloat() {
        serveFloatViewService();
        Activity game = game();
        sdk.bindService(game);
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /** The float views in the window manager (beside the activities' windows). */
    protected static List<View> floatViews() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int floatId = ResTool.getResId(app, "binghesdk_float_view");
        return windowManager.getViews().stream().filter(v -> v.getId() == floatId).collect(Collectors.toList());
    }

    /** Runs the main looper until the condition holds (the SDK answers from other threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Robolectric's WebView drops postUrl; this one records it. */
    @Implements(WebView.class)
    public static class PostUrlShadowWebView extends ShadowWebView {
        public String postedUrl;
        public byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }
}
