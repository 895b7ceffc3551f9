/*
 * Runs the launcher activity under Robolectric with a fake WebView package, then checks the bridge
 * twice, on the first instance and after recreation: the web view's URL, the HTML the local server
 * returns for the root request, and the dark window background.
 */
package io.elvenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsBridgeOnDarkWindow() throws Exception {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        webView.versionName = "120.0";
        // Registers a fake current WebView package with Robolectric's shadow before the activity
        // builds its web view.
        ShadowWebView.setCurrentWebViewPackage(webView);
        var launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("io.elvenix.app");
        // The package's launch intent must resolve to MainActivity, so it is the manifest's
        // launcher entry.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        var controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        check(controller.get());
        // recreate() tears down and rebuilds the activity, so every check must also hold for the
        // new instance.
        check(controller.recreate().get());
    }

    private static void check(MainActivity activity) throws Exception {
        assertEquals("https://localhost", activity.getBridge().getWebView().getUrl());
        // A dynamic proxy stands in for the request: getUrl returns the root URI, and every other
        // call gets an empty Map, as for the request headers.
        var root = (WebResourceRequest) Proxy.newProxyInstance(activity.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
            (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("https://localhost/") : Map.of());
        var page = activity.getBridge().getLocalServer().shouldInterceptRequest(root).getData().readAllBytes();
        assertTrue(new String(page).contains("<title>Elvenix</title>"));
        // The cast assumes the decor background is a ColorDrawable, and any other drawable throws
        // ClassCastException; 0xFF0B0A14 is opaque ARGB with red 0x0B, green 0x0A and blue 0x14.
        assertEquals(0xFF0B0A14, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
    }
}
