/*
 * Lays out children left to right and wraps to a new line when the next one will not fit; with
 * numColumns above zero it measures every child to an equal column width, forming a grid. Children
 * come from an Adapter, whose observer resyncs them on every change, or can be added directly.
 * onMeasure measures children, sizes the view and records in maxCount how many leading children
 * fit within maxLine; onLayout then places only those, so it relies on a measure pass having run
 * first. Horizontal gravity shifts each line as a block, and in grid mode dispatchDraw fills the
 * gaps between cells with the divider colour.
 */
package com.duowan.momentmodule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.duowan.momentmodule.R;
import com.duowan.momentmodule.util.DisplayUtil;

public class LineBreakLayout extends ViewGroup {
    private Adapter adapter;
    /**
     * Kept so setAdapter can unregister it from the previous adapter before attaching a new one.
     */
    private DataSetObserver dataSetObserver;

    private boolean hasDivider;
    private Paint dividerPaint;
    private Path dividerPath;
    /**
     * Pixels trimmed from the top and bottom of each vertical divider bar; 0 makes bars span the
     * full cell height.
     */
    private int dividerInset;

    /**
     * Values above zero switch measuring and divider drawing to grid mode; -1, the default, means
     * free flow.
     */
    private int numColumns;
    /**
     * Derived in onMeasure from the available width; only meaningful in grid mode.
     */
    private int columnWidth;
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Scratch rectangles reused by onLayout for gravity calculations, so no Rect is allocated per
     * line.
     */
    private Rect lineRect;
    private Rect outRect;

    /**
     * Largest number of lines in flow mode; -1 means unlimited. Grid mode ignores it.
     */
    private int maxLine;
    /**
     * Number of leading children that fit, written by onMeasure and read by onLayout and
     * getMaxCount.
     */
    private int maxCount = 0;
    private int gravity;

    private OnItemClickListener itemClickListener;

    public LineBreakLayout(Context context) {
        super(context);
        // These 20-pixel spacings are replaced by 10dp in initAttributes, which every constructor
        // calls.
        verticalSpacing = 20;
        horizontalSpacing = 20;
        dividerInset = 0;
        maxLine = -1;
        numColumns = -1;
        maxCount = 0;
        hasDivider = false;
        gravity = Gravity.NO_GRAVITY;
        initAttributes(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        verticalSpacing = 20;
        horizontalSpacing = 20;
        dividerInset = 0;
        maxLine = -1;
        numColumns = -1;
        maxCount = 0;
        hasDivider = false;
        gravity = Gravity.NO_GRAVITY;
        initAttributes(context, attrs);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        verticalSpacing = 20;
        horizontalSpacing = 20;
        dividerInset = 0;
        maxLine = -1;
        numColumns = -1;
        maxCount = 0;
        hasDivider = false;
        gravity = Gravity.NO_GRAVITY;
        initAttributes(context, attrs);
    }


    public void setAdapter(Adapter adapter) {
        // Detach from the old adapter first so its changes stop resyncing this view.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // Passing null keeps the current children and only drops the adapter reference.
        if (this.adapter != null) {
            dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    syncChildren();
                }
            };
            this.adapter.registerDataSetObserver(dataSetObserver);
            syncChildren();
        }
    }

    /**
     * Reconciles children with the adapter by position: surplus children are removed from the end,
     * existing ones are rebound by passing them to getView as the convertView, and missing
     * positions get new views. Example: 5 children and a count of 3 removes children 3 and 4; a
     * count of 7 rebinds 0 to 4 and creates 5 and 6.
     */
    private void syncChildren() {
        int childCount = getChildCount();
        int count = adapter.getCount();
        if (childCount > count) {
            removeViews(count, childCount - count);
        }
        for (int i = 0; i < count; i++) {
            if (i < getChildCount()) {
                View view = getChildAt(i);
                // The returned view is ignored, so the adapter must bind data into the view it is
                // given rather than return a different one.
                adapter.getView(i, view, this);
            } else {
                View view = adapter.getView(i, null, null);
                if (view != null) {
                    // Binds the click to adapter position i, but only if a listener is already
                    // set; otherwise setOnItemClickListener binds it later.
                    bindItemClick(view, i);
                    addView(view);
                }
            }
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Default spacing of 10dp each way, used when the XML sets none.
        this.verticalSpacing = DisplayUtil.dpToPx(context, 10.0F);
        this.horizontalSpacing = DisplayUtil.dpToPx(context, 10.0F);
        this.lineRect = new Rect();
        this.outRect = new Rect();
        this.dividerPaint = new Paint();
        this.dividerPath = new Path();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
            this.setGravity(a.getInteger(R.styleable.LineBreakLayout_android_gravity, Gravity.NO_GRAVITY));
            this.setVerticalSpacing(a.getDimensionPixelSize(R.styleable.LineBreakLayout_android_verticalSpacing, this.verticalSpacing));
            this.setHorizontalSpacing(a.getDimensionPixelSize(R.styleable.LineBreakLayout_android_horizontalSpacing, this.horizontalSpacing));
            this.setNumColumns(a.getInt(R.styleable.LineBreakLayout_android_numColumns, this.numColumns));
            // The divider is enabled only when the attribute is present; its colour comes from the
            // attribute.
            if (a.hasValue(R.styleable.LineBreakLayout_android_divider)) {
                this.setDivider(a.getColor(R.styleable.LineBreakLayout_android_divider, 0));
            }

            // The TypedArray must be recycled once read.
            a.recycle();
        }
    }

    /**
     * Computes content width and height in grid or flow mode, then uses the spec size for any
     * EXACTLY dimension and the computed size otherwise.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLine = 0;
        int contentHeight = 0;
        int maxLineHeight = 0;
        int contentWidth = 0;
        int widthSizeModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightSizeModel = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        // Reset each pass; both branches recount it from zero.
        maxCount = 0;
        if (this.numColumns > 0) {
            // Width left after padding and the gaps between columns, split evenly. Example: width
            // 1000, no padding, 3 columns, spacing 20 gives (1000 - 40) / 3 = 320.
            this.columnWidth = (int) ((widthSize - getPaddingLeft() - getPaddingRight() - 1.0F * (this.numColumns - 1) * horizontalSpacing) / numColumns);
            // Integer division: 7 children in 3 columns gives 2. Used only below, to decide
            // whether to take the full width.
            maxLine = (int) (1.0F * childCount / numColumns);
            for (int i = 0; i < childCount; i++) {
                maxCount++;
                View btn = getChildAt(i);
                // Each child gets exactly columnWidth in width and a wrap-content height with no
                // upper limit.
                btn.measure(this.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), 0, -1),
                        this.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED), 0, -2));
                int btnWidth = btn.getMeasuredWidth();
                int btnHeight = btn.getMeasuredHeight();

                // Each row start adds the previous row's tallest child plus vertical spacing,
                // including before the first row. For rows 50 and 60 pixels tall with spacing 10,
                // contentHeight ends at 10 + 50 + 10 + 60 = 130.
                if (i % this.numColumns == 0) {
                    contentHeight += maxLineHeight + this.verticalSpacing;
                    contentWidth = btnWidth + this.horizontalSpacing;
                    maxLineHeight = btnHeight;
                } else {
                    contentWidth += btnWidth + this.horizontalSpacing;
                    maxLineHeight = Math.max(maxLineHeight, btnHeight);
                }

            }

        } else {
            // Flow mode measures children against this view's own specs; GONE children add no
            // width or height below.
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            for (int i = 0; i < childCount; i++) {
                maxCount++;
                View childView = getChildAt(i);
                int childWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();
                if (childView.getVisibility() != View.GONE) {
                    contentWidth += childWidth;
                    // contentWidth already holds the trailing spacing of earlier children.
                    // Example: available 300, widths 100, 100, 100, spacing 10: totals go 100,
                    // 210, then 310, which exceeds 300, so the third child starts line two.
                    if (contentWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                        // The local maxLine counts wraps so far, one less than the line count.
                        // With the field at 2 the first wrap is allowed and the second takes the
                        // else branch, so at most two lines are measured.
                        if (this.maxLine == -1 || maxLine < this.maxLine - 1) {
                            maxLine++;
                            contentHeight += maxLineHeight + verticalSpacing;
                            maxLineHeight = childHeight;
                            contentWidth = childWidth;
                        } else {
                            // The overflowing child is excluded from maxCount and the loop stops,
                            // so later children are neither counted nor laid out.
                            maxCount--;
                            break;
                        }
                    } else {
                        maxLineHeight = Math.max(maxLineHeight, childHeight);
                    }
                    contentWidth += horizontalSpacing;
                }
            }
        }
        // Adds the last line's height, which no row start has added yet.
        contentHeight += maxLineHeight;
        int width = contentWidth + getPaddingLeft() + getPaddingRight();
        int height = contentHeight + getPaddingTop() + getPaddingBottom();
        // Once more than one line exists, or a grid has at least numColumns children, the view
        // asks for the whole offered width.
        if (maxLine != 0) {
            width = widthSize;
        }
        Log.d("LineBreakLayout", "width=" + (widthSizeModel == MeasureSpec.EXACTLY ? widthSize : width)
                + "; height=" + (heightSizeModel == MeasureSpec.EXACTLY ? heightSize : height));
        setMeasuredDimension(widthSizeModel == MeasureSpec.EXACTLY ? widthSize : width,
                heightSizeModel == MeasureSpec.EXACTLY ? heightSize : height);
    }

    /**
     * Places the first maxCount children, wrapping again against the real right edge. Grid mode
     * uses the same rule: with columnWidth 320 and spacing 20 in a 1000-pixel view, after two
     * cells left is 680 and 680 + 320 fits; after three it is 1020, so the fourth wraps.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), tempHeight = 0;
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        Log.d("LineBreakLayout", "mMaxCount=" + maxCount);
        for (int i = 0; i < maxCount; i++) {
            View btn = getChildAt(i);

            if (btn != null) {
                int btnWidth = btn.getMeasuredWidth();
                int btnHeight = btn.getMeasuredHeight();
                if (btn.getVisibility() != View.GONE) {
                    // The first child always opens a line; later ones open a line when they would
                    // pass the right edge.
                    if (left + btnWidth > right || i == 0) {
                        // No vertical spacing before the first line; afterwards, the previous
                        // line's tallest child plus spacing.
                        top += tempHeight + (i == 0 ? 0 : this.verticalSpacing);
                        tempHeight = btnHeight;
                        // The line box spans the content width and takes the height of the line's
                        // first child.
                        this.lineRect.set(getPaddingLeft(), top, right, top + btnHeight);

                        // Horizontal gravity places a box as wide as this line's children inside
                        // lineRect, and the line starts at its left edge. Example: lineRect from 0
                        // to 300, lineWidth 210 and CENTER_HORIZONTAL give left 45.
                        if (Gravity.isHorizontal(this.gravity)) {
                            // 计算这一行的宽度
                            int lineWidth = this.measureRowWidth(i, getPaddingLeft(), right);
                            android.view.Gravity.apply(this.gravity, lineWidth, btnHeight, this.lineRect, this.outRect);
                            left = this.outRect.left;
                        } else {
                            left = getPaddingLeft();
                        }

                    } else {
                        tempHeight = Math.max(tempHeight, btnHeight);
                    }

                    // Every child in a line is top-aligned at the line's top.
                    btn.layout(left, top, left + btnWidth, top + btnHeight);
                    left += btnWidth + horizontalSpacing;

                }
            }

        }
    }

    /**
     * 计算这一行的宽度
     */
    private int measureRowWidth(int index, int rowRatio, int maxRight) {
        // Sums widths plus spacing of visible children from index while each still fits before
        // maxRight, then drops the final spacing. Example: start 0, maxRight 300, widths 100, 100,
        // 100, spacing 10: after two children ret is 220; the third would end at 320 and stops the
        // loop, so the result is 210.
        int childCount = getChildCount();
        int ret = 0;

        // 计算这一行的宽度
        for (int i = index; rowRatio < maxRight && i < childCount; i++) {
            View child = getChildAt(i);
            int btnWidth = child.getMeasuredWidth();

            if (child.getVisibility() != GONE) {
                if (rowRatio + btnWidth > maxRight) {
                    break;
                }

                ret += btnWidth + horizontalSpacing;
                rowRatio += btnWidth + horizontalSpacing;
            }
        }

        if (ret > 0) {
            ret -= horizontalSpacing;
        }
        return ret;
    }

    /**
     * Draws children first, then overlays divider rectangles, only in grid mode with a divider
     * colour set.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hasDivider && numColumns > 0) {
            // The path is rebuilt on every draw from current child bounds.
            dividerPath.reset();
            int count = getChildCount();
            View lastChild = null;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Gaps are measured from the previous child, so the first child adds nothing.
                if (lastChild != null) {
                    //间距在一行开始
                    if (i > 0 && i % numColumns == 0) {
                        //画横向间距
                        dividerPath.addRect(
                                0,
                                lastChild.getBottom(),
                                getWidth(),
                                child.getTop(),
                                Path.Direction.CW);
                        // Also fills the gap to the right of the new row's first cell.
                        dividerPath.addRect(
                                child.getRight(),
                                child.getTop() + dividerInset,
                                child.getRight() + horizontalSpacing,
                                child.getBottom() - dividerInset,
                                Path.Direction.CW);
                    } else if (i % numColumns <= numColumns) {
                        //横向画间距
                        dividerPath.addRect(
                                lastChild.getRight(),
                                lastChild.getTop() + dividerInset,
                                child.getLeft(),
                                child.getBottom() - dividerInset,
                                Path.Direction.CW);

                        // When the last child ends a partial row, a gap-wide bar is added to its
                        // right. Example: 3 columns and 5 children: i = 4 gives 4 % 3 = 1, not 2,
                        // so the bar is drawn.
                        if(i == (count - 1) && i % numColumns != numColumns - 1){
                            //画是最后一行 且列数不满
                            //画横向间距
                            dividerPath.addRect(
                                    child.getRight(),
                                    child.getTop() + dividerInset,
                                    child.getRight() + horizontalSpacing,
                                    child.getBottom() - dividerInset,
                                    Path.Direction.CW);
                        }
                    }
                }

                lastChild = child;
            }
            dividerPath.close();
            // One drawPath call fills every collected rectangle with dividerPaint.
            canvas.drawPath(dividerPath, dividerPaint);
        }
    }

    /**
     * Only flow mode reads this, on the next measure pass; no new layout is requested here.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    /**
     * Reflects the last measure pass; 0 before the first one.
     */
    public int getMaxCount() {
        return this.maxCount;
    }

    /**
     * Only horizontal gravity changes placement; otherwise each line starts at the left padding.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Binds every current child to its index; children created later by syncChildren bind when
     * created. Passing null returns early and leaves old click handlers in place, but each checks
     * itemClickListener at click time and so does nothing.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        itemClickListener = listener;
        if (listener == null) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            bindItemClick(child, i);
        }
    }

    /**
     * The position is fixed when bound, so it is the child's index at that moment.
     */
    private void bindItemClick(final View child, final int position) {
        if (itemClickListener == null) {
            return;
        }
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(LineBreakLayout.this, child, position);
                }
            }
        });
    }

    /**
     * Takes effect only in grid mode, since dispatchDraw also requires numColumns > 0.
     */
    public void setDivider(int color){
        hasDivider = true;
        dividerPaint.setColor(color);
    }

    public interface OnItemClickListener {
        void onItemClick(LineBreakLayout parent, View view, int position);
    }
}
