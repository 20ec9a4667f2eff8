/*
 * Stand-in for the ad service's banner view: the ad service is not rebuilt here. It shows no
 * ad; it only keeps the request that loadAd was given, so a run can see that an ad was asked for.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest loadedRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        loadedRequest = request;
    }

    public AdRequest getLoadedRequest() {
        return loadedRequest;
    }

    /**
     * Empty here, while the library's AdView.pause pauses the ad's refresh and other processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
