/*
 * Draws one Drawable, set by setImageResource, scaled uniformly to fit the view and centred, with
 * its bounds worked out again on each draw.
 */
package renvirio.money.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the loader image, scaled to fit the view and centred. The image is drawn still.
 */
public class PlayGifView extends View {

    /**
     * Null until setImageResource is called; onDraw draws nothing while it is null.
     */
    private Drawable mDrawable;

    public PlayGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResource(int resId) {
        mDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawables without an intrinsic size are skipped too, since the scale below divides by
        // it.
        if (mDrawable == null || mDrawable.getIntrinsicWidth() <= 0 || mDrawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The smaller ratio keeps the aspect: a 50x50 image in a 200x100 view scales by 2 to
        // 100x100, placed at left 50, top 0.
        float scale = Math.min((float) getWidth() / mDrawable.getIntrinsicWidth(),
                (float) getHeight() / mDrawable.getIntrinsicHeight());
        int width = Math.round(mDrawable.getIntrinsicWidth() * scale);
        int height = Math.round(mDrawable.getIntrinsicHeight() * scale);
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        mDrawable.setBounds(left, top, left + width, top + height);
        mDrawable.draw(canvas);
    }
}
