// Stand-in for the LabelsView widget library, which no registry here serves: a wrapping row of
// selectable text labels.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {

    public enum SelectType { NONE, SINGLE, MULTI }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private SelectType selectType = SelectType.NONE;
    private OnLabelSelectChangeListener listener;
    private final List<Object> datas = new ArrayList<>();
    private final List<Integer> selects = new ArrayList<>();

    public LabelsView(Context context) { this(context, null); }

    /**
     * Only the framework reads attrs here; the library's own XML attributes, such as the select
     * type and the label colours, are not applied, so the select type has to be set in code.
     */
    public LabelsView(Context context, AttributeSet attrs) { super(context, attrs); }

    public SelectType getSelectType() { return selectType; }

    public void setSelectType(SelectType type) {
        selectType = type;
        clearSelects();
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener l) { listener = l; }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        datas.clear();
        selects.clear();
        if (labels == null) return;
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            // Fixed padding here and fixed colours in show, where the library takes both from its
            // attributes.
            label.setPadding(24, 12, 24, 12);
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            label.setOnClickListener(v -> toggle(position));
            datas.add(labels.get(i));
            addView(label);
            show(position, false);
        }
    }

    /** Selects the labels at these positions (all of them for MULTI, the first for SINGLE). */
    public void setSelects(List<Integer> positions) {
        clearSelects();
        if (selectType == SelectType.NONE || positions == null) return;
        for (Integer p : positions) {
            if (p == null || p < 0 || p >= datas.size() || selects.contains(p)) continue;
            select(p, true);
            if (selectType == SelectType.SINGLE) break;
        }
    }

    public List<Integer> getSelectLabels() { return new ArrayList<>(selects); }

    private void clearSelects() {
        for (Integer p : new ArrayList<>(selects)) select(p, false);
    }

    private void toggle(int position) {
        if (selectType == SelectType.NONE || !isClickable()) return;
        boolean selected = selects.contains(position);
        if (!selected && selectType == SelectType.SINGLE) clearSelects();
        select(position, !selected);
    }

    private void select(int position, boolean select) {
        if (select) selects.add(position); else selects.remove(Integer.valueOf(position));
        show(position, select);
        if (listener != null) {
            listener.onLabelSelectChange((TextView) getChildAt(position), datas.get(position), select, position);
        }
    }

    private void show(int position, boolean selected) {
        TextView label = (TextView) getChildAt(position);
        label.setSelected(selected);
        label.setBackgroundColor(selected ? Color.parseColor("#FFE91E63") : Color.parseColor("#FFEEEEEE"));
        label.setTextColor(selected ? Color.WHITE : Color.parseColor("#FF333333"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l, x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
