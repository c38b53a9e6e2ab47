/*
 * Shows an untitled dialog that the back key cannot cancel. It holds a JavaScript-enabled web view
 * loading a banner page, and its close button is its only way to be dismissed.
 */
package renvirio.money.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import renvirio.money.app.R;

public class InterstitialDialog {

    public void showDialog(Context activity){
        final Dialog dialog = new Dialog(activity, R.style.You_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.interstitial_dialog);

        WebView webView = (WebView) dialog.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

                // The page request carries this app's package name as its source parameter.
                String URL = "https://banners.example/banner.php?source=" +
                        activity.getApplicationContext().getPackageName();

        webView.loadUrl(URL);

        Button dialogButton = (Button) dialog.findViewById(R.id.btnClose);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
