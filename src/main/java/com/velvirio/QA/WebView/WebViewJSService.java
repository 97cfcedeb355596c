/*
 * Passes strings sent from page JavaScript to a listener that the host sets.
 */
package com.velvirio.QA.WebView;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

public class WebViewJSService {
    private OnJSServiceListener mListener;

    public void setListener(OnJSServiceListener listener) {
        this.mListener = listener;
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void javascriptCallback(String value) {
        // Calls that arrive before a listener is set are dropped.
        if (mListener != null) {
            mListener.javascriptCallback(value);
        }
    }

    public interface OnJSServiceListener {
        void javascriptCallback(String value);
    }
}
