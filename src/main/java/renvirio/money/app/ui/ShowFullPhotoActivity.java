/*
 * Downloads the image at the URL from the "url" intent extra on a background task and shows it in
 * an ImageView. Tapping the image closes the screen, and destroying the activity cancels a
 * download that is still running.
 */
package renvirio.money.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import renvirio.money.app.R;

public class ShowFullPhotoActivity extends AppCompatActivity {
    private ImageView imageView;
    private AsyncTask downloadImageTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_photo);

        imageView = (ImageView) findViewById(R.id.imageView);
        final Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // execute runs the download off the main thread. The task handle is kept so that onDestroy
        // can cancel it.
        downloadImageTask = new DownloadImageTask(imageView).execute(url);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadImageTask != null) {
            // cancel(true) may interrupt the worker thread. A cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so the bitmap is not set on a destroyed
            // activity's view.
            downloadImageTask.cancel(true);
        }
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Only the first URL is used. Any exception, such as a malformed URL or a network error,
         * is caught and logged, and null is returned.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        /**
         * Runs on the main thread; a null result leaves the view with no image.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }
}
