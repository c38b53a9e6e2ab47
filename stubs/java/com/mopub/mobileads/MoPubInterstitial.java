// Stand-in for MoPub (com.mopub.mobileads.MoPubInterstitial): an ad never fills. load() reports
// onInterstitialFailed(NO_FILL) on the main thread; the interstitial is never ready or shown.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String mAdUnitId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener mListener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        Log.d("myLogs", "MoPub interstitial " + mAdUnitId + ": load, no fill");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                    mListener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    /** Never filled, so never ready. */
    public boolean isReady() {
        return false;
    }

    /** Nothing to show: returns false as the SDK does for an interstitial that is not ready. */
    public boolean show() {
        Log.d("myLogs", "MoPub interstitial " + mAdUnitId + ": show, not ready");
        return false;
    }

    /** Drops the listener and any pending callback. */
    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
