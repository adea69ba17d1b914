// The wheel picker's wheel (missing from the tree, written from its callers): a plain list of the
// items in which one is selected; a tap selects an item.
package com.dorvarex.datinglive.wheelpicker.wheelview.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {
    private final List<T> items = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener((parent, view, position, id) -> setItemChecked(position, true));
    }

    public void setData(List<T> data, int defaultPosition) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        if (defaultPosition >= 0 && defaultPosition < items.size()) {
            setItemChecked(defaultPosition, true);
            setSelection(defaultPosition);
        }
    }

    /** The wheel's centre indicator; a list shows its selection by its check mark instead. */
    public void setIndicator(boolean show) {
    }

    public int getCurrentPosition() {
        return getCheckedItemPosition();
    }

    public T getCurrentItem() {
        int position = getCheckedItemPosition();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
