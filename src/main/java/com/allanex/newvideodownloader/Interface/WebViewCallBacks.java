/*
 * Callback contract a web view host implements to hear of page starts and finishes, resource
 * loads, video lists found on a page, download requests with their length, and load progress.
 */
package com.allanex.newvideodownloader.Interface;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.allanex.newvideodownloader.Model.URLVideo;

import java.util.ArrayList;

public interface WebViewCallBacks {
     void onLoadResourceCalled(WebView view , String url) ;
    void pageLoadingStarted(String url, Bitmap favIcon) ;

    void pageLoadingFinished(WebView view , String url) ;
    void onFacebookVideo(ArrayList<URLVideo> videoList) ;
    void onDailymotionVideo(ArrayList<URLVideo> videoList) ;
    void downLoadListenerCalled(String url, String userAgent, long contentLength) ;
    void updateProgress(int currentProgress) ;
}
