/*
 * Clips each draw of the image to a circle centred in the view, so the image goes through the
 * normal drawing but shows only inside that circle.
 */
package renvirio.money.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view clipped to a circle.
 */
public class RoundedImageViewMain extends AppCompatImageView {

    private final Path mClipPath = new Path();

    public RoundedImageViewMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageViewMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        // For a 200 by 120 view the circle sits at (100, 60) with radius 60; the reset above keeps
        // circles from earlier draws out of the clip.
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
    }
}
