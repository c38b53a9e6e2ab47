/*
 * Adds nothing to WebView but the constructor taking Context and AttributeSet, which is the one
 * layout inflation calls.
 */
package renvirio.money.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The lesson's web view (layout activity_item_formacion).
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
