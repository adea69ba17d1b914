/*
 * Paints a stateful overlay drawable over a normal ImageView to show touch feedback. Every
 * constructor loads the overlay. onSizeChanged stretches it over the whole view,
 * drawableStateChanged copies the view's state into it, and setVisibility passes visibility on.
 * draw paints it after super.draw, so it lies on top of everything the view renders.
 */
package tv.athena.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import tv.athena.klog.api.KLog;
import tv.athena.widget.R;

/**
 *  圆角图，带点击效果
 */
public class RoundPressImageView extends ImageView {

    public Drawable pressDrawable;

    public RoundPressImageView(Context context) {
        super(context);
        loadPressDrawable();
    }

    public RoundPressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadPressDrawable();
    }

    public RoundPressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadPressDrawable();
    }

    private void loadPressDrawable() {
        this.pressDrawable = getContext().getResources().getDrawable(R.drawable.pressed_recycle_round_corner_pressed_selector);
        // The callback lets the overlay's own invalidations, such as state-change animations,
        // redraw this view.
        this.pressDrawable.setCallback(this);

        if (this.pressDrawable.isStateful()) {
            // Syncs the overlay with the view's current state right after loading.
            this.pressDrawable.setState(getDrawableState());
        }
    }


    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
            this.pressDrawable.draw(canvas);
        } catch (Throwable e) {
            KLog.e("RoundPressImageView", null, e);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The overlay is drawn nowhere until this first sets its bounds.
        this.pressDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Only a stateful overlay reacts to pressed or focused states; invalidate then redraws it.
        if ((pressDrawable != null) && (pressDrawable.isStateful())) {
            pressDrawable.setState(getDrawableState());
        }
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The second argument false changes visibility without restarting the overlay's
        // animations.
        if (this.pressDrawable != null)
            this.pressDrawable.setVisible(visibility == View.VISIBLE, false);
    }
}
