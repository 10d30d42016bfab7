/*
 * Blocks requests to ad hosts and keeps the URL bar, refresh spinner and security icon in step
 * with page loads. The verdict from MainActivity.AdBlock.isAdHost for each requested URL is
 * memoized in MainActivity.UrlCache.cache. Blocked requests get an empty response instead of
 * network data, and any reported load error swaps in a bundled error page.
 */
package com.elrolor.nothingbrowser;

import android.graphics.Bitmap;
import android.text.Editable;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class BrowserWebViewClient extends WebViewClient {
   public final SwipeRefreshLayout refreshLayout;
   public final ImageView securityIcon;
   public final WebView webView;
   public final AutoCompleteTextView urlBar;

   public BrowserWebViewClient(WebView webView, AutoCompleteTextView urlBar, ImageView securityIcon, SwipeRefreshLayout refreshLayout) {
      super();
      this.urlBar = urlBar;
      this.refreshLayout = refreshLayout;
      this.securityIcon = securityIcon;
      this.webView = webView;
   }

   @Override
   public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      Intrinsics.checkNotNull(url);
      // The cache is a ConcurrentHashMap shared across calls, because WebView invokes this method
      // off the UI thread.
      ConcurrentHashMap urls = MainActivity.UrlCache.cache;
      boolean blocked;
      if (!urls.containsKey(url)) {
         blocked = false;
         // A URL that cannot be parsed stays unblocked, and that false verdict is cached too.
         try {
            String host = new URL(url).getHost();
            blocked = MainActivity.AdBlock.isAdHost(host);
         } catch (MalformedURLException e) {
         }
         // Keys are full URLs, so two paths on one host each get their own entry and their own
         // host check.
         urls.put(url, blocked);
      } else {
         Object cached = urls.get(url);
         Intrinsics.checkNotNull(cached);
         blocked = (Boolean) cached;
      }

      WebResourceResponse response;
      if (blocked) {
         byte[] bytes = "".getBytes(Charsets.UTF_8);
         ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
         // An empty text/plain body stands in for the blocked resource, so the page gets no
         // content from it.
         response = new WebResourceResponse("text/plain", "utf-8", stream);
      } else {
         // The base client returns null, which lets WebView load the resource normally.
         response = super.shouldInterceptRequest(view, url);
      }

      return response;
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return super.shouldOverrideUrlLoading(view, url);
   }

   @Override
   public void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // Shows the URL as soon as loading begins, before the page finishes.
      Editable editable = Editable.Factory.getInstance().newEditable(url);
      this.urlBar.setText(editable);
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      Editable editable = Editable.Factory.getInstance().newEditable(url);
      this.urlBar.setText(editable);
      // Stops the pull-to-refresh spinner once the page has loaded; the scheme check below is
      // case-sensitive, so an uppercase HTTPS prefix shows the globe.
      this.refreshLayout.setRefreshing(false);
      // Lock icon when the URL starts with "https://", otherwise the globe.
      this.securityIcon.setImageResource(url.startsWith("https://") ? R.drawable.icons_lock : R.drawable.icons_globe);
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // The error code and URL are ignored, and every reported error replaces the current content
      // with the same bundled page.
      this.webView.loadUrl("file:///android_asset/html/default_error_page.html");
   }
}
