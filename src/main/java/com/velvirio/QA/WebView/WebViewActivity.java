/*
 * Shows a bundled HTML page in a JavaScript-enabled WebView and links it to the app both ways. A
 * file request from the page comes in through the chrome client's listener, which starts a system
 * picker with the given request code. Every activity result is handed back to that same client.
 * Values the page sends through the JavaScript bridge appear as toasts.
 */
package com.velvirio.QA.WebView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * The app's start: hosts the WebView and joins the page to the picker and to the app.
 */
public class WebViewActivity extends Activity implements QAWebChromeClient.OnWebChromeClientListener, WebViewJSService.OnJSServiceListener {
    /**
     * Kept as a field so onActivityResult can route picker results back to the client that asked
     * for them.
     */
    private QAWebChromeClient mChromeClient;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        mChromeClient = new QAWebChromeClient();
        mChromeClient.setListener(this);
        webView.setWebChromeClient(mChromeClient);
        WebViewJSService jsService = new WebViewJSService();
        jsService.setListener(this);
        // The page's script reaches the bridge by this name, and the test looks the bridge up by
        // the same name.
        webView.addJavascriptInterface(jsService, "WebViewJSService");
        setContentView(webView);
        webView.loadUrl("file:///android_asset/index.html");
    }

    @Override
    public void OpenFileChooser(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with its request code, whatever it is; the client decides
        // which ones it answers.
        mChromeClient.onReceiveValue(requestCode, resultCode, data);
    }

    // Page JavaScript calls in on another thread.
    @Override
    public void javascriptCallback(String value) {
        runOnUiThread(() -> Toast.makeText(this, value, Toast.LENGTH_SHORT).show());
    }
}
