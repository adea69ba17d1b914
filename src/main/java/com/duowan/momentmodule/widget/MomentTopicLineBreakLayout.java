/*
 * Arranges children in rows. In flow mode each child keeps its own measured width and wraps to a
 * new row when the padded width runs out; a positive column count switches to a grid in which
 * every child is forced to one column width. onMeasure sizes the view and stores in mMaxCount how
 * many children fit under the optional row limit, and onLayout places only that many, recomputing
 * row breaks from measured widths and shifting each row by horizontal gravity. Children can come
 * from an Adapter whose change notifications rebuild them, and once a divider colour is set,
 * dispatchDraw fills the grid gaps.
 */
package com.duowan.momentmodule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import androidx.annotation.ColorInt;

import com.duowan.momentmodule.R;
import com.duowan.momentmodule.util.DisplayUtil;

/**
 * 类说明：最简单的换行布局
 */
public class MomentTopicLineBreakLayout extends ViewGroup {
    /**
     * initView replaces both 20px defaults with 10dp before the spacing attributes are read.
     */
    private int mVerticalSpacing = 20;//纵向间距
    private int mHorizontalSpacing = 20;//横向间距
    private int mDividerInset = 0;//divider距item顶部和底部位置
    private int mMaxLine = -1;//限制显示行数，-1表示不限制
    /**
     * Read by onLayout, so layout relies on a preceding measure; before the first one it is 0 and
     * nothing is placed.
     */
    private int mMaxCount;//最多显示的child个数（onMeasure 中重新计算）
    private int mColumnWidth;//测量时给每个child设定的width
    /**
     * Only values above 0 select grid mode, and mMaxLine has no effect there.
     */
    private int mNumColumns = -1;//指定每行显示数，以设置为主
    /**
     * Scratch rects reused by onLayout for Gravity.apply instead of allocating one per row.
     */
    private Rect mTempRect;
    private Rect mGravityRect;
    private Paint mDividerPaint;
    private Path mDividerPath;
    private boolean mHasDivider = false;//是否绘制divider

    /**
     * Only the horizontal part acts, and only when Gravity.isHorizontal reports one.
     */
    private int gravity = Gravity.NO_GRAVITY;

    //adapter
    private Adapter adapter;
    /**
     * Kept so the same observer can be unregistered when the adapter is replaced.
     */
    private DataSetObserver adapterObserver;
    private OnItemClickListener itemClickListener;


    public MomentTopicLineBreakLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public MomentTopicLineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MomentTopicLineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * A null adapter only detaches the old one and leaves the children; a new adapter reuses
     * existing children as convert views instead of rebuilding them.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null && adapterObserver != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            adapterObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    refreshViews();
                }
            };
            this.adapter.registerDataSetObserver(adapterObserver);
            refreshViews();
        }
    }

    /**
     * Needs a non-null adapter. Surplus trailing children are removed first; existing ones are
     * passed to getView as convertView and the returned view is ignored, so the adapter must
     * update convertView in place. Only new views get a click binding, using their index as
     * position.
     */
    private void refreshViews() {
        int childCount = getChildCount();
        int showCount = adapter.getCount();
        if (childCount > showCount) {
            //remove over views
            removeViews(showCount, childCount - showCount);
        }
        for (int i = 0; i < showCount; i++) {
            if (i < getChildCount()) {
                View convertView = getChildAt(i);
                adapter.getView(i, convertView, this);
            } else {
                // With a null parent, getView cannot build params from this layout; addView then
                // gives a view that has none this ViewGroup's defaults.
                View view = adapter.getView(i, null, null);
                if (view != null) {
                    bindItemClick(view, i);
                    addView(view);
                }
            }
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        mVerticalSpacing = DisplayUtil.dp2px(context, 10.0f);
        mHorizontalSpacing = DisplayUtil.dp2px(context, 10.0f);
        mTempRect = new Rect();
        mGravityRect = new Rect();
        mDividerPaint = new Paint();
        mDividerPath = new Path();
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MomentTopicLineBreakLayout);
            // Android-namespace attributes are reused; a missing numColumns keeps -1, so flow mode
            // is the default.
            setGravity(ta.getInteger(R.styleable.MomentTopicLineBreakLayout_android_gravity, Gravity.NO_GRAVITY));
            setVerticalSpacing(ta.getDimensionPixelSize(R.styleable.MomentTopicLineBreakLayout_android_verticalSpacing, mVerticalSpacing));
            setHorizontalSpacing(ta.getDimensionPixelSize(R.styleable.MomentTopicLineBreakLayout_android_horizontalSpacing, mHorizontalSpacing));
            setNumColumns(ta.getInt(R.styleable.MomentTopicLineBreakLayout_android_numColumns, mNumColumns));
            // The divider is enabled whenever the attribute is present, even if its colour is
            // transparent.
            if (ta.hasValue(R.styleable.MomentTopicLineBreakLayout_android_divider)) {
                setDivider(ta.getColor(R.styleable.MomentTopicLineBreakLayout_android_divider, Color.TRANSPARENT));
            }
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int lineLength = 0;//当前行宽度
        int lineHeight = 0;//当前行高度
        int measureWidth = 0;
        int measureHeight = 0;//记录容器中需要的高度
        int rowCount = 0;//当前行数
        int childWidth;
        int childHeight;
        int childCount = getChildCount();

        final int heightMeasureTemp;
        if (mNumColumns > 0) {
            // Example: width 1000, no padding, spacing 20 and 4 columns give (1000 - 60) / 4 =
            // 235px per column.
            mColumnWidth = (int) ((sizeWidth - getPaddingLeft() - getPaddingRight() - mHorizontalSpacing * 1.0f * (mNumColumns - 1)) / mNumColumns);
            mMaxCount = 0;
            // Counts only full rows: 3 children in 4 columns give 0, which selects the
            // content-width branch below.
            rowCount = (int) (childCount * 1.0f / mNumColumns);
            for (int i = 0; i < childCount; i++) {
                mMaxCount++;
                View child = getChildAt(i);
                // 设定width
                int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(mColumnWidth, MeasureSpec.EXACTLY), 0, LayoutParams.MATCH_PARENT);
                // 设定height
                int height = MeasureSpec.getSize(heightMeasureSpec);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
                int childHeightSpecFixed = getChildMeasureSpec(childHeightSpec, 0, LayoutParams.WRAP_CONTENT);

                // Every child, GONE ones included, is measured at exactly the column width and
                // with an unbounded wrap-content height, so it keeps its natural height.
                child.measure(childWidthSpec, childHeightSpecFixed);

                childWidth = child.getMeasuredWidth();
                childHeight = child.getMeasuredHeight();

                //新的一行
                if ((i % mNumColumns == 0)) {
                    // The first row also adds a spacing: two rows of height 100 with spacing 20
                    // give 20, then 20 + 100 + 20 = 140, and the final line adds 100 for 240.
                    measureHeight = measureHeight + lineHeight + mVerticalSpacing;
                    lineHeight = childHeight;
                    lineLength = childWidth;
                } else {
                    // 叠加当前行高并测量高度
                    lineHeight = Math.max(lineHeight, childHeight);
                    lineLength += childWidth;
                }
                // 叠加当前行宽
                lineLength += mHorizontalSpacing;
            }
            // 计算容器所需的总高度，剩余最后一行高度
            heightMeasureTemp = measureHeight + lineHeight;
            measureHeight =
                    heightMeasureTemp + getPaddingTop() + getPaddingBottom();

            // With no full row, the width is the child widths plus one spacing per child, trailing
            // one included, plus padding.
            if (rowCount == 0) {//只有一行
                measureWidth = lineLength + getPaddingLeft() + getPaddingRight();
            } else {
                measureWidth = sizeWidth;
            }
        } else {
            // measureChildren skips GONE children; the loop below skips them as well but still
            // counts them in mMaxCount.
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            mMaxCount = 0;
            for (int i = 0; i < childCount; i++) {
                mMaxCount++;
                View child = getChildAt(i);
                //记录每个View的长宽
                childWidth = child.getMeasuredWidth();
                childHeight = child.getMeasuredHeight();
                int childVisible = child.getVisibility();
                // The wrap test includes the spacing carried from the previous child: with inner
                // width 300, spacing 10 and widths 140, 140, 50, lineLength reaches 140, then 290,
                // both fitting, then 350, which wraps the 50px child.
                if (childVisible != GONE) {
                    //如果加上当前view失败换行 lineLength + childWidth > sizeWidth
                    if ((lineLength += childWidth) > sizeWidth -
                            getPaddingLeft() - getPaddingRight()) {
                        // With mMaxLine 2 the first wrap moves to row 1; the second finds rowCount
                        // 1 >= 1, removes this child from mMaxCount and stops, so it and every
                        // later child are left out of layout.
                        if (mMaxLine != -1 && rowCount >= mMaxLine - 1) {
                            //如果限制行数（当前行数超过最大行数时）
                            mMaxCount--;
                            break;
                        }
                        ++rowCount;
                        // lineHeight 为这一行的高度 + 行间距
                        measureHeight = measureHeight + lineHeight + mVerticalSpacing;
                        // 因为要换行 所以换行后一行宽度为 childWidth
                        lineLength = childWidth;
                        // 换行后当前行高度为 childHeight
                        lineHeight = childHeight;
                    } else {
                        // 当前行的高度
                        lineHeight = Math.max(lineHeight, childHeight);
                    }
                    // 累加当前行的宽度
                    lineLength += mHorizontalSpacing;
                }
            }
            // Adds the last row's height, which the loop only folds in when a wrap happens.
            measureHeight = measureHeight + lineHeight + getPaddingTop() + getPaddingBottom();
            if (rowCount == 0) {//只有一行
                measureWidth = lineLength + getPaddingLeft() + getPaddingRight();
            } else {
                measureWidth = sizeWidth;
            }
        }
        // EXACTLY modes keep the spec size; any other mode uses the computed value as it is.
        Log.d("LineBreakLayout", "width=" + ((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : measureWidth) +
                "; height=" + ((modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : measureHeight));
        //分别采用测量值measureWidth和measureHeight作为容器的长度和宽度
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : measureWidth,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt here from measured widths against childRight rather than taken from
        // onMeasure, and only the first mMaxCount children are visited.
        int childLeft = getPaddingLeft();
        int childRight = r - l - getPaddingRight();
        int childTop = getPaddingTop();

        int lineHeight = 0;
        //x、y是存放每个item的坐标值
        int x = childLeft;
        int y = childTop;
        Log.d("LineBreakLayout", "mMaxCount=" + mMaxCount);
        // 遍历行内子View
        for (int i = 0; i < mMaxCount; i++) {
            View child = getChildAt(i);
            if (child == null) continue;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 如果已经需要换行
            int childVisible = child.getVisibility();
            if (childVisible != GONE) {
                // i == 0 makes the first child open a row so gravity applies to it, and that row
                // gets no vertical spacing above it.
                if ((x + childWidth) > childRight || i == 0) {
                    //布局到新的一行
                    // y轴叠加 当前行高 + 行间距
                    y = y + lineHeight + ((i == 0) ? 0 : mVerticalSpacing);
                    //由于需要换行，所以把当前高度重置
                    lineHeight = childHeight;
                    //给存放坐标的x值重置
                    x = childLeft;

                    // The rect spans the full inner row width at the first child's height; only
                    // the left edge of the result is used.
                    mTempRect.set(childLeft, y, childRight, y + childHeight);

                    if (Gravity.isHorizontal(gravity)) {
                        // Example: inner span 0 to 300, row width 200 and CENTER_HORIZONTAL give
                        // mGravityRect.left 50, so the row starts 50px in.
                        int rowWidth = computeRowWidth(i, childLeft, childRight);
                        // 按gravity计算当前行的起始位置
                        Gravity.apply(gravity, rowWidth, childHeight, mTempRect,
                                mGravityRect);
                        x = mGravityRect.left;
                    }
                } else {
                    //没有换行时，继续累加使用最大高度
                    lineHeight = Math.max(lineHeight, childHeight);
                }
                // 布局当前行内子View，分别使用布局的左上右下作为参数
                child.layout(x, y, x + childWidth, y + childHeight);

                // x轴叠加 当前View宽度 + 水平间隙
                x = x + childWidth + mHorizontalSpacing;
            }
        }
    }

    /**
     * Walks forward from index, skipping GONE children, and adds each child plus spacing while it
     * ends at or before rowRight. With left 0, right 300, spacing 10 and widths 100, 100, 100 it
     * reaches 110, then 220, stops at 320 and returns 210. The fit test matches onLayout's, so
     * both break the row at the same child.
     */
    private int computeRowWidth(int index, int rowLeft, int rowRight) {
        int rowWidth = 0;
        int childWidth;
        int rowLength = rowLeft;
        int childCount = getChildCount();
        View child;
        while (index < childCount && rowLength < rowRight) {
            child = getChildAt(index);
            //记录每个View的宽
            childWidth = child.getMeasuredWidth();
            int childVisible = child.getVisibility();
            if (childVisible == GONE) {
                index++;
                continue;
            }
            if (rowLength + childWidth <= rowRight) {
                rowWidth += childWidth + mHorizontalSpacing;
                rowLength += childWidth + mHorizontalSpacing;
            } else {
                break;
            }
            index++;
        }
        //去掉最后一个多余的spacing
        if (rowWidth > 0) {
            rowWidth = rowWidth - mHorizontalSpacing;
        }
        return rowWidth;
    }

    /**
     * Dividers fill gaps between children using mNumColumns to find row ends, so they are drawn
     * only in grid mode.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHasDivider && mNumColumns > 0) {
            final int count = getChildCount();
            View previousChild = null;
            View currentChild;
            // One path is reset and rebuilt on every draw, then filled with a single drawPath
            // call.
            mDividerPath.reset();
            for (int i = 0; i < count; i++) {
                currentChild = getChildAt(i);
                if (previousChild != null) {
                    // At a row start, a band across the full view width fills from the previous
                    // row's last child's bottom to this child's top, plus a vertical strip right
                    // of this child.
                    if (i > 0 && (i % mNumColumns == 0)) {
                        mDividerPath.addRect(0, previousChild.getBottom(), getWidth(), currentChild.getTop(), Path.Direction.CW);
                        mDividerPath.addRect(currentChild.getRight(), currentChild.getTop() + mDividerInset, currentChild.getRight() + mHorizontalSpacing, currentChild.getBottom() - mDividerInset, Path.Direction.CW);
                    } else if (i % mNumColumns <= mNumColumns) {
                        // Otherwise the gap between neighbours is filled, inset by mDividerInset
                        // at top and bottom; the last child of an incomplete row also gets a strip
                        // after it.
                        mDividerPath.addRect(previousChild.getRight(), previousChild.getTop() + mDividerInset, currentChild.getLeft(), currentChild.getBottom() - mDividerInset, Path.Direction.CW);
                        if (i == count - 1 && i % mNumColumns != mNumColumns - 1) {
                            //最后一个未满一行
                            mDividerPath.addRect(currentChild.getRight(), currentChild.getTop() + mDividerInset, currentChild.getRight() + mHorizontalSpacing, currentChild.getBottom() - mDividerInset, Path.Direction.CW);
                        }
                    }
                }
                previousChild = currentChild;
            }
            mDividerPath.close();
            canvas.drawPath(mDividerPath, mDividerPaint);
        }
    }

    /**
     * 设置最大行数
     *
     * @param mMaxLine 最多显示的行数，-1表示不限制
     */
    public void setMaxLine(int mMaxLine) {
        // Only stores the value; it applies from the next measure pass.
        this.mMaxLine = mMaxLine;
    }

    public int getMaxCount() {
        // Children counted by the last onMeasure, GONE ones included.
        return mMaxCount;
    }

    /**
     * Only stores the value; it applies on the next layout pass.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
    }

    public void setNumColumns(int numColumns) {
        mNumColumns = numColumns;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * position is the child index at the time the handler was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(MomentTopicLineBreakLayout parent, View itemView, int position);
    }

    /**
     * Binds every current child; a null listener returns early and leaves old handlers attached,
     * but they read the field on each click and so do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
        if (this.itemClickListener == null) {
            return;
        }
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            bindItemClick(view, i);
        }
    }

    /**
     * Captures position at bind time but reads itemClickListener on each click, so a replaced
     * listener takes effect without rebinding.
     */
    private void bindItemClick(final View itemView, final int position) {
        if (itemClickListener == null) {
            return;
        }
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(MomentTopicLineBreakLayout.this, itemView, position);
                }
            }
        });
    }

    /**
     * Once called, dividers stay enabled; the colour goes to a default Paint, which fills the
     * path.
     */
    public void setDivider(@ColorInt int color) {
        mHasDivider = true;
        mDividerPaint.setColor(color);
    }
}
