/*
 * Gives a one-Uri array for an OK result with data, else null.
 */
package com.velvirio.QA.WebView;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the system WebView's FileChooserParams.parseResult, which Robolectric lacks:
 * a Robolectric shadow, registered in robolectric.properties, used by the tests only.
 */
@Implements(WebChromeClient.FileChooserParams.class)
public class ShadowFileChooserParams {
    @Implementation
    protected static Uri[] parseResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        return new Uri[]{data.getData()};
    }
}
