/*
 * Shows one of three stacked panels (empty, loading, error) inside a FrameLayout, chosen by an int
 * status. Construction inflates the panels, caches their nine child views, applies any XML
 * attributes through setupAttributes, and then syncs visibility. The public setters later change
 * text, images, progress and per-panel placement on those cached views. Placement for every panel
 * goes through applyGravity, which turns a gravity and an x/y offset into fresh FrameLayout
 * margins. The status field is only assigned in setStatus, so visibility is refreshed with each
 * change.
 */
package com.duowan.momentmodule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.duowan.momentmodule.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MomentMultiStatusView extends FrameLayout {
    // 0: empty, 1: loading, 2: error
    private int status = 0;

    /**
     * Filled once in initView from the inflated layout and dereferenced by the setters without
     * checks, so the layout must contain all nine ids or the first setter touching a missing one
     * throws.
     */
    protected TextView emptyTextView;
    protected ImageView emptyImageView;
    protected LinearLayout emptyLayout;
    protected TextView loadingTextView;
    protected ProgressBar loadingProgressBar;
    protected LinearLayout loadingLayout;
    protected TextView errorTextView;
    protected ImageView errorImageView;
    protected LinearLayout errorLayout;

    /**
     * SOURCE retention drops the annotation after compilation, and it lists no allowed values, so
     * it documents setStatus without restricting its argument.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }

    /**
     * Each constructor funnels into initView; this form passes null attrs, so only the inflated
     * defaults and status 0 apply.
     */
    public MomentMultiStatusView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public MomentMultiStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MomentMultiStatusView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which is why the findViewById calls below can see them.
        LayoutInflater.from(context).inflate(R.layout.moment_multi_status_view, this, true);
        // Only a default: adding this view to a parent through addView with its own params
        // replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyTextView = findViewById(R.id.empty_text_view);
        emptyImageView = findViewById(R.id.empty_image_view);
        emptyLayout = findViewById(R.id.empty_layout);
        loadingTextView = findViewById(R.id.loading_text_view);
        loadingProgressBar = findViewById(R.id.loading_progress_bar);
        loadingLayout = findViewById(R.id.loading_layout);
        errorTextView = findViewById(R.id.error_text_view);
        errorImageView = findViewById(R.id.error_image_view);
        errorLayout = findViewById(R.id.error_layout);
        // Attributes are read only after every view is looked up, because setupAttributes writes
        // straight into those views.
        if (attrs != null) {
            setupAttributes(attrs);
        }
        // Still needed although setStatus inside setupAttributes also syncs: without attrs or a
        // status attribute, this call hides the loading and error panels for the initial status 0.
        updateStatusVisibility();
    }

    private void setupAttributes(AttributeSet attrs) {
        // Every attribute read has to come before the recycle call at the end of this method.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MomentMultiStatusView);
        if (ta.hasValue(R.styleable.MomentMultiStatusView_status)) {
            // The 0 default is never used because hasValue was checked first; going through
            // setStatus refreshes visibility at once.
            setStatus(ta.getInt(R.styleable.MomentMultiStatusView_status, 0));
        }
        CharSequence emptyText = ta.getText(R.styleable.MomentMultiStatusView_emptyText);
        if (emptyText != null) {
            emptyTextView.setText(emptyText);
        }
        if (ta.hasValue(R.styleable.MomentMultiStatusView_emptyTextColor)) {
            emptyTextView.setTextColor(ta.getColor(R.styleable.MomentMultiStatusView_emptyTextColor, emptyTextView.getCurrentTextColor()));
        }
        if (ta.hasValue(R.styleable.MomentMultiStatusView_emptyTextSize)) {
            // Reading pixels and applying them with COMPLEX_UNIT_PX keeps a value such as 14sp
            // from being scaled twice; the fallback is the current size truncated to int.
            emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.MomentMultiStatusView_emptyTextSize,
                    (int) emptyTextView.getTextSize()));
        }
        Drawable emptyDrawable = ta.getDrawable(R.styleable.MomentMultiStatusView_emptyDrawable);
        if (emptyDrawable != null) {
            emptyImageView.setImageDrawable(emptyDrawable);
        }
        if (ta.hasValue(R.styleable.MomentMultiStatusView_emptyDrawablePadding)) {
            // The cast requires the text view's params to be margin params; the margin is written
            // into the existing params object, so the next layout pass uses it.
            MarginLayoutParams lp = (MarginLayoutParams) emptyTextView.getLayoutParams();
            lp.topMargin = (int) ta.getDimension(R.styleable.MomentMultiStatusView_emptyDrawablePadding, 0f);
        }
        // Any one of the three attributes triggers placement, and missing ones fall back to CENTER
        // and 0: setting only emptyOffsetY to -40px centres the panel and gives it a topMargin of
        // 40, pushing it down.
        if (ta.hasValue(R.styleable.MomentMultiStatusView_emptyGravity)
                || ta.hasValue(R.styleable.MomentMultiStatusView_emptyOffsetX)
                || ta.hasValue(R.styleable.MomentMultiStatusView_emptyOffsetY)) {
            setEmptyGravity(ta.getInt(R.styleable.MomentMultiStatusView_emptyGravity, Gravity.CENTER),
                    ta.getDimension(R.styleable.MomentMultiStatusView_emptyOffsetX, 0f),
                    ta.getDimension(R.styleable.MomentMultiStatusView_emptyOffsetY, 0f));
        }


        CharSequence loadingText = ta.getText(R.styleable.MomentMultiStatusView_loadingText);
        if (loadingText != null) {
            loadingTextView.setText(loadingText);
        }
        if (ta.hasValue(R.styleable.MomentMultiStatusView_loadingTextColor)) {
            loadingTextView.setTextColor(ta.getColor(R.styleable.MomentMultiStatusView_loadingTextColor, loadingTextView.getCurrentTextColor()));
        }
        if (ta.hasValue(R.styleable.MomentMultiStatusView_loadingTextSize)) {
            loadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.MomentMultiStatusView_loadingTextSize,
                    (int) loadingTextView.getTextSize()));
        }
        if (ta.hasValue(R.styleable.MomentMultiStatusView_loadingGravity)
                || ta.hasValue(R.styleable.MomentMultiStatusView_loadingOffsetX)
                || ta.hasValue(R.styleable.MomentMultiStatusView_loadingOffsetY)) {
            setLoadingGravity(ta.getInt(R.styleable.MomentMultiStatusView_loadingGravity, Gravity.CENTER),
                    ta.getDimension(R.styleable.MomentMultiStatusView_loadingOffsetX, 0f),
                    ta.getDimension(R.styleable.MomentMultiStatusView_loadingOffsetY, 0f));
        }
        // Only non-null drawables replace the bar's defaults, and unlike
        // setLoadingIndeterminateDrawable this path leaves the indeterminate flag alone.
        Drawable loadingIndeterminateDrawable = ta.getDrawable(R.styleable.MomentMultiStatusView_loadingIndeterminateDrawable);
        if (loadingIndeterminateDrawable != null) {
            loadingProgressBar.setIndeterminateDrawable(loadingIndeterminateDrawable);
        }
        Drawable loadingProgressDrawable = ta.getDrawable(R.styleable.MomentMultiStatusView_loadingProgressDrawable);
        if (loadingProgressDrawable != null) {
            loadingProgressBar.setProgressDrawable(loadingProgressDrawable);
        }
        if (ta.hasValue(R.styleable.MomentMultiStatusView_loadingDrawablePadding)) {
            MarginLayoutParams lp = (MarginLayoutParams) loadingTextView.getLayoutParams();
            lp.topMargin = (int) ta.getDimension(R.styleable.MomentMultiStatusView_loadingDrawablePadding, 0f);
        }


        CharSequence errorText = ta.getText(R.styleable.MomentMultiStatusView_errorText);
        if (errorText != null) {
            errorTextView.setText(errorText);
        }
        if (ta.hasValue(R.styleable.MomentMultiStatusView_errorTextColor)) {
            errorTextView.setTextColor(ta.getColor(R.styleable.MomentMultiStatusView_errorTextColor, errorTextView.getCurrentTextColor()));
        }
        if (ta.hasValue(R.styleable.MomentMultiStatusView_errorTextSize)) {
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.MomentMultiStatusView_errorTextSize,
                    (int) errorTextView.getTextSize()));
        }
        Drawable errorDrawable = ta.getDrawable(R.styleable.MomentMultiStatusView_errorDrawable);
        if (errorDrawable != null) {
            errorImageView.setImageDrawable(errorDrawable);
        }
        if (ta.hasValue(R.styleable.MomentMultiStatusView_errorDrawablePadding)) {
            MarginLayoutParams lp = (MarginLayoutParams) errorTextView.getLayoutParams();
            lp.topMargin = (int) ta.getDimension(R.styleable.MomentMultiStatusView_errorDrawablePadding, 0f);
        }
        if (ta.hasValue(R.styleable.MomentMultiStatusView_errorGravity)
                || ta.hasValue(R.styleable.MomentMultiStatusView_errorOffsetX)
                || ta.hasValue(R.styleable.MomentMultiStatusView_errorOffsetY)) {
            setErrorGravity(ta.getInt(R.styleable.MomentMultiStatusView_errorGravity, Gravity.CENTER),
                    ta.getDimension(R.styleable.MomentMultiStatusView_errorOffsetX, 0f),
                    ta.getDimension(R.styleable.MomentMultiStatusView_errorOffsetY, 0f));
        }
        // Read after the per-panel attributes so it overrides them: with emptyGravity top and
        // allGravity bottom, the empty panel ends up at the bottom.
        if (ta.hasValue(R.styleable.MomentMultiStatusView_allGravity)
                || ta.hasValue(R.styleable.MomentMultiStatusView_allOffsetX)
                || ta.hasValue(R.styleable.MomentMultiStatusView_allOffsetY)) {
            int allGravity = ta.getInt(R.styleable.MomentMultiStatusView_allGravity, Gravity.CENTER);
            float allOffsetX = ta.getDimension(R.styleable.MomentMultiStatusView_allOffsetX, 0f);
            float allOffsetY = ta.getDimension(R.styleable.MomentMultiStatusView_allOffsetY, 0f);

            setEmptyGravity(allGravity, allOffsetX, allOffsetY);
            setLoadingGravity(allGravity, allOffsetX, allOffsetY);
            setErrorGravity(allGravity, allOffsetX, allOffsetY);
        }
        ta.recycle();
    }

    /**
     * Any int is stored; values other than 0, 1 and 2 hit the default branch of
     * updateStatusVisibility and leave whichever panel was showing, while getStatus still returns
     * the raw value.
     */
    public void setStatus(@Status int status) {
        this.status = status;
        updateStatusVisibility();
    }

    public int getStatus() {
        return status;
    }

    public void setEmptyGravity(int gravity, float offsetX, float offsetY) {
        applyGravity(emptyLayout, gravity, offsetX, offsetY);
    }

    public void setLoadingGravity(int gravity, float offsetX, float offsetY) {
        applyGravity(loadingLayout, gravity, offsetX, offsetY);
    }

    public void setErrorGravity(int gravity, float offsetX, float offsetY) {
        applyGravity(errorLayout, gravity, offsetX, offsetY);
    }

    /**
     * Builds new wrap-content params on every call, so margins from an earlier call are dropped,
     * not combined, and offsets are truncated to int. Example: BOTTOM|RIGHT with offsets 16 and 24
     * gives rightMargin 16 and bottomMargin 24, moving the panel in from that corner; START
     * contains the LEFT bits, so it sets leftMargin too.
     */
    private void applyGravity(LinearLayout layout, int gravity, float offsetX, float offsetY) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        // Bit tests match flag combinations, so e.g. FILL_VERTICAL contains both the TOP and
        // BOTTOM axis bits and sets top and bottom margins here.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            lp.leftMargin = (int) offsetX;
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            lp.rightMargin = (int) offsetX;
        }
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            lp.topMargin = (int) offsetY;
        }
        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            lp.bottomMargin = (int) offsetY;
        }
        // For centred axes the offset shifts the layout: a positive x offset becomes a right
        // margin, pushing it left; a negative one becomes a left margin of its size, pushing it
        // right.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            // FrameLayout subtracts the right margin from the centred position, so offsetX 30
            // places the panel 30px left of centre.
            if (offsetX > 0) {
                lp.rightMargin = (int) offsetX;
            } else {
                // A zero offset also lands here and only sets leftMargin to 0.
                lp.leftMargin = (int) -offsetX;
            }
        }
        // Same rule vertically: positive offsetY becomes a bottom margin, pushing it up; a
        // negative one becomes a top margin of its size, pushing it down.
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            if (offsetY > 0) {
                lp.bottomMargin = (int) offsetY;
            } else {
                lp.topMargin = (int) -offsetY;
            }
        }
        layout.setLayoutParams(lp);
    }

    /**
     * Context.getText keeps any styling in the string resource before the CharSequence overload
     * applies it.
     */
    public void setEmptyText(@StringRes int resId) {
        setEmptyText(getContext().getText(resId));
    }

    public void setEmptyText(CharSequence text) {
        emptyTextView.setText(text);
    }

    public void setLoadingText(@StringRes int resId) {
        setLoadingText(getContext().getText(resId));
    }

    public void setLoadingText(CharSequence text) {
        loadingTextView.setText(text);
    }

    public void setErrorText(@StringRes int resId) {
        setErrorText(getContext().getText(resId));
    }

    public void setErrorText(CharSequence text) {
        errorTextView.setText(text);
    }


    public void setEmptyImage(@DrawableRes int resId) {
        setEmptyImage(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setEmptyImage(Drawable drawable) {
        emptyImageView.setImageDrawable(drawable);
    }

    public void setErrorImage(@DrawableRes int resId) {
        setErrorImage(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Null keeps the installed indeterminate drawable but switches to determinate mode; this
     * method and setLoadingProgressDrawable flip the same flag, so the later call decides the
     * mode.
     */
    public void setLoadingIndeterminateDrawable(Drawable drawable) {
        if (drawable != null) {
            loadingProgressBar.setIndeterminateDrawable(drawable);
            loadingProgressBar.setIndeterminate(true);
        } else {
            loadingProgressBar.setIndeterminate(false);
        }
    }

    /**
     * Mirrors the method above: a drawable selects determinate mode, null returns to
     * indeterminate.
     */
    public void setLoadingProgressDrawable(Drawable drawable) {
        if (drawable != null) {
            loadingProgressBar.setProgressDrawable(drawable);
            loadingProgressBar.setIndeterminate(false);
        } else {
            loadingProgressBar.setIndeterminate(true);
        }
    }

    /**
     * The value is only visible while the bar is determinate, which a non-null
     * setLoadingProgressDrawable turns on.
     */
    public void setLoadingProgress(int progress) {
        loadingProgressBar.setProgress(progress);
    }

    public void setErrorImage(Drawable drawable) {
        errorImageView.setImageDrawable(drawable);
    }

    /**
     * For a known status exactly one panel is VISIBLE; the others are GONE rather than INVISIBLE
     * so they take no part in measuring.
     */
    private void updateStatusVisibility() {
        switch (status) {
            case 0:
                emptyLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case 1:
                emptyLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                break;
            case 2:
                emptyLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
