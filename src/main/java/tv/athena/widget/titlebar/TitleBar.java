/*
 * Title bar with left, centre and right slots plus a bottom line, built on a base layout whose
 * container views hold each slot. init inflates the base layout, reads the slot layouts and a
 * background from styled attributes, and fills each slot whose id is positive. Each setXLayout
 * inflates a resource and passes it to the matching setXView, which detaches the previous view and
 * adds the new one to its container. The slot views are protected, so subclasses can show or hide
 * them. A click listener can be attached to a separate centre click area.
 */
package tv.athena.widget.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import tv.athena.klog.api.KLog;
import tv.athena.widget.R;

public class TitleBar extends RelativeLayout {


    private Context context;
    private LayoutInflater inflater;
    protected View leftView;
    protected View rightView;
    protected View centerView;
    protected View centerClickView;
    protected View bottomView;
    private int leftLayoutRes;
    private int rightLayoutRes;
    private int centerLayoutRes;
    private int bottomLayoutRes;
    /**
     * Resource id from the bg attribute, or -1 when the attribute is absent; subclasses read and
     * replace it.
     */
    protected int backgroundRes;

    /**
     * Runs init with no attributes, so every slot starts empty and backgroundRes is -1.
     */
    public TitleBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * This two-argument constructor, used for XML inflation, logs any failure from init instead of
     * throwing. Fields after the failing step are left unset.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            init(context, attrs, 0);
        } catch (Throwable th) {
            KLog.error("TitleBar", "zy TitleBar error == ", th, new Object[0]);
        }

    }

    /**
     * Unlike the two-argument form, this constructor lets failures from init propagate.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context _context, AttributeSet attrs, int defStyleAttr) {
        this.context = _context;
        inflater = LayoutInflater.from(context);
        // The base layout is attached to this view, so the slot containers found later by id are
        // children of the bar.
        View rootview = inflater.inflate(R.layout.layout_title_bar_base, this, true);
        // init clickview
        centerClickView = rootview.findViewById(R.id.title_center_onclick);
        // set style
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.title_bar_style, defStyleAttr, 0);
        // -1 marks a missing attribute; the slot setters and the background check act only on ids
        // above 0.
        backgroundRes = ta.getResourceId(R.styleable.title_bar_style_bg, -1);
        int left = ta.getResourceId(R.styleable.title_bar_style_left, -1);
        int right = ta.getResourceId(R.styleable.title_bar_style_right, -1);
        int center = ta.getResourceId(R.styleable.title_bar_style_center, -1);
        int bottom = ta.getResourceId(R.styleable.title_bar_style_bottom, -1);
        setLeftLayout(left);
        setRightLayout(right);
        setCenterLayout(center);
        setBottomLayout(bottom);
        if (backgroundRes > 0) {
            setBackgroundResource(backgroundRes);
        }

        // The TypedArray is recycled after all reads, as the framework requires.
        ta.recycle();
    }

    public int getBottomLayout() {
        return bottomLayoutRes;
    }

    /**
     * The id is stored even when it is 0 or less, but then no view is inflated and the current
     * bottom view stays. This needs inflater, so it works only after init.
     */
    public void setBottomLayout(int bottomLayout) {
        this.bottomLayoutRes = bottomLayout;
        if (this.bottomLayoutRes > 0) {
            // Inflated without a parent; setBottomView supplies the layout params.
            setBottomView(inflater.inflate(bottomLayoutRes, null, false));
        }
    }

    public void setBottomView(View v) {
        if (v == null) {
            return;
        }
        // The old view is detached from its parent before the new one is added, so the container
        // never holds both.
        if (bottomView != null && bottomView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bottomView.getParent()).removeView(bottomView);
        }
        bottomView = v;
        // Width wraps content and height is fixed at 1 pixel, the thickness of the divider.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
        ViewGroup parent = (ViewGroup) findViewById(R.id.title_bottom_line);
        parent.addView(bottomView, params);
    }

    public int getLeftLayout() {
        return leftLayoutRes;
    }

    public void setLeftLayout(int leftLayout) {
        this.leftLayoutRes = leftLayout;
        if (leftLayoutRes > 0) {
            setLeftView(inflater.inflate(leftLayout, null));
        }
    }

    public View getLeftView() {
        return leftView;
    }

    /**
     * A null view is ignored and the current left view is kept.
     */
    public void setLeftView(View v) {
        if (v == null) {
            return;
        }
        if (leftView != null && leftView.getParent() instanceof ViewGroup) {
            ((ViewGroup) leftView.getParent()).removeView(leftView);
        }
        leftView = v;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        ViewGroup parent = (ViewGroup) findViewById(R.id.title_left);
        parent.addView(leftView, params);
    }

    public int getRightLayout() {
        return rightLayoutRes;
    }

    public void setRightLayout(int rightLayout) {
        this.rightLayoutRes = rightLayout;
        if (this.rightLayoutRes > 0) {
            setRightView(inflater.inflate(rightLayout, null));
        }
    }

    public View getRightView() {
        return rightView;
    }

    public void setRightView(View v) {
        if (v == null) {
            return;
        }
        if (rightView != null && rightView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rightView.getParent()).removeView(rightView);
        }
        rightView = v;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        ViewGroup parent = (ViewGroup) findViewById(R.id.title_right);
        parent.addView(rightView, params);
    }

    public int getCenterLayout() {
        return centerLayoutRes;
    }

    /**
     * Same contract as setLeftLayout: an id of 0 or less only updates the stored value.
     */
    public void setCenterLayout(int centerLayout) {
        this.centerLayoutRes = centerLayout;
        if (centerLayoutRes > 0) {
            setCenterView(inflater.inflate(centerLayout, null));
        }
    }

    public View getCenterView() {
        return centerView;
    }

    /**
     * Same replace-then-add steps as setLeftView, targeting the title_center container.
     */
    public void setCenterView(View v) {
        if (v == null) {
            return;
        }
        if (centerView != null && centerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) centerView.getParent()).removeView(centerView);
        }
        centerView = v;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        ViewGroup parent = (ViewGroup) findViewById(R.id.title_center);
        parent.addView(centerView, params);
    }

    /**
     * 点击中间区域
     */
    public void setCenterOnClickListener(final OnClickListener listener) {
        // Does nothing when the base layout has no centre click area. Otherwise the listener is
        // wrapped and receives the clicked view.
        if (centerClickView != null) {
            centerClickView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }
            });
        }
    }
}
