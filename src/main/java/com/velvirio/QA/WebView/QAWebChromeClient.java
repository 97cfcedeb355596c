/*
 * Connects WebView file-upload requests to host code. Each chooser entry point stores the page's
 * callback in one of two fields and asks the listener to open a chooser, passing a request code.
 * The host then gives its activity result to onReceiveValue, which sends the chosen content to the
 * matching stored callback and clears that field. The two deprecated-style overloads use the
 * single-Uri slot, and onShowFileChooser uses the Uri-array slot.
 */
package com.velvirio.QA.WebView;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class QAWebChromeClient extends WebChromeClient {
    //普通文件处理 回调
    private ValueCallback<Uri> filePathCallbackNormal;
    //多文件选择 回调
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    //normal文件选择
    private static final int FILECHOOSER_NORMAL_REQ_CODE = 4;
    //lollipop文件选择
    private static final int FILECHOOSER_LOLLIPOP_REQ_CODE = 5;
    private OnWebChromeClientListener mListener;

    public void setListener(OnWebChromeClientListener listener) {
        this.mListener = listener;
    }

    //在选择好文件后，将结果返回给对应的回调
    public void onReceiveValue(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK and RESULT_CANCELED are handled, so any other result code leaves the
        // stored callback unanswered.
        if (resultCode == RESULT_OK) {
            if (requestCode == FILECHOOSER_NORMAL_REQ_CODE) {
                if (filePathCallbackNormal == null) return;
                filePathCallbackNormal.onReceiveValue(data == null ? null : data.getData());
                // Clearing the field after delivery means each callback gets one answer, and a
                // repeated result for the same code stops at the null check.
                filePathCallbackNormal = null;
            } else if (requestCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
                if (filePathCallbackLollipop == null) return;
                // parseResult turns the result intent into a Uri array, which may be null.
                filePathCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                filePathCallbackLollipop = null;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == FILECHOOSER_NORMAL_REQ_CODE) {
                if (filePathCallbackNormal == null) return;
                // Sending null on cancel ends the page's pending request with no file chosen.
                filePathCallbackNormal.onReceiveValue(null);
                filePathCallbackNormal = null;
            } else if (requestCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
                if (filePathCallbackLollipop == null) return;
                filePathCallbackLollipop.onReceiveValue(null);
                filePathCallbackLollipop = null;
            }
        }
    }

    /**
     * 获取 console 信息
     */
    @Override
    public void onConsoleMessage(String message, final int lineNumber, final String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * With no listener set, no chooser opens and the stored callback stays pending.
     */
    private void OpenFileChooser(int requestCode) {
        if (mListener != null) {
            mListener.OpenFileChooser(requestCode);
        }
    }

    //处理文件选择 选取完毕后通过filePathCallbackLollipop.onReceiveValue返回内容
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.filePathCallbackLollipop = filePathCallback;
        OpenFileChooser(FILECHOOSER_LOLLIPOP_REQ_CODE);
        // Returning true tells WebView that this client will answer filePathCallback later through
        // onReceiveValue.
        return true;
    }

    //普通文件选择 选取完毕后通过filePathCallbackNormal.onReceiveValue返回内容
    @Deprecated
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        // A new request overwrites any earlier callback that has not been answered yet.
        this.filePathCallbackNormal = uploadFile;
        OpenFileChooser(FILECHOOSER_NORMAL_REQ_CODE);
    }

    //普通文件选择 选取完毕后通过filePathCallbackNormal.onReceiveValue返回内容
    @Deprecated
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        this.filePathCallbackNormal = uploadFile;
        OpenFileChooser(FILECHOOSER_NORMAL_REQ_CODE);
    }

    //普通文件选择 选取完毕后通过filePathCallbackNormal.onReceiveValue返回内容
    @Deprecated
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        this.filePathCallbackNormal = uploadFile;
        OpenFileChooser(FILECHOOSER_NORMAL_REQ_CODE);
    }

    /**
     * The host implements this to launch a chooser and later passes the result back with the same
     * request code.
     */
    public interface OnWebChromeClientListener {
        /**
         * 文件选择回调
         */
        void OpenFileChooser(int requestCode);
    }
}
