// Stand-in for MoPub (com.mopub.mobileads.MoPubErrorCode): the one failure the stand-in
// interstitial reports, no fill.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL("No ads found.");

    private final String mMessage;

    MoPubErrorCode(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return mMessage;
    }
}
