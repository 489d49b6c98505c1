/*
 * Web message listener for a WebView, receiving a posted message with its source origin,
 * main-frame flag and reply proxy; onPostMessage takes no action on any message.
 */
package com.iab.omid.library.supershipjp1.adsession;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

class JavaScriptSessionService$2 implements WebViewCompat.WebMessageListener {
    @Override
    public void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
    }
}
