/*
 * Robolectric tests that run the activity through its real setup and then take on the roles of
 * both the page and the picker. Each test calls the chrome client or the bridge directly. It feeds
 * picker results back with receiveResult, which passes them through the activity's
 * onActivityResult to the client.
 */
package com.velvirio.QA.WebView;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_FIRST_USER;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private WebViewActivity activity;
    private WebView webView;
    private QAWebChromeClient chromeClient;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // setContentView put the WebView straight into the content frame, so child 0 is the
        // WebView.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        chromeClient = (QAWebChromeClient) shadowOf(webView).getWebChromeClient();
    }

    @Test
    public void pageValueShowsInToast() {
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
        WebViewJSService service = (WebViewJSService) shadowOf(webView).getJavascriptInterface("WebViewJSService");
        service.javascriptCallback("hello");
        // The bridge callback posts the toast to the main looper, so the looper must be idled
        // before the toast exists.
        ShadowLooper.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // A bridge with no listener set must not throw; the test only checks that this call
        // completes.
        new WebViewJSService().javascriptCallback("dropped");
    }

    @Test
    public void lollipopChooserAnswersOnceWithPickedFile() {
        List<Uri[]> answers = new ArrayList<>();
        chromeClient.onShowFileChooser(webView, answers::add, null);
        var picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        // RESULT_FIRST_USER gives no answer, so the callback stays pending and the later OK result
        // still reaches it.
        shadowOf(activity).receiveResult(picker.intent, RESULT_FIRST_USER, null);
        assertEquals(0, answers.size());

        Uri file = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(picker.intent, RESULT_OK, new Intent().setData(file));
        // The second delivery is ignored because the callback is answered only once, so answers
        // ends up holding a single array.
        shadowOf(activity).receiveResult(picker.intent, RESULT_OK, new Intent().setData(file));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{file}, answers.get(0));
    }

    @Test
    public void normalChooserAnswersNullOnCancel() {
        List<Uri> answers = new ArrayList<>();
        chromeClient.openFileChooser(answers::add);
        var picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4, picker.requestCode);

        // On cancel, the single-Uri callback is answered at once, with null.
        shadowOf(activity).receiveResult(picker.intent, RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}
