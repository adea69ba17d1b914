// The wheel picker's wheel (missing from the tree, written from its callers): a plain list of the
// items in which one is selected; a tap selects an item. An item that is a TextProvider shows its
// own text.
package com.dorvarex.datinglive.wheelpicker.wheelview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvarex.datinglive.wheelpicker.wheelview.contract.TextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView in single-choice mode: the checked row is the selection, and nothing is selected
 * while no row is checked.
 */
public class WheelView<T> extends ListView {
    private final List<T> items = new ArrayList<>();
    private com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener<T> pickedListener;

    public WheelView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener((parent, view, position, id) -> {
            // The tapped row is checked before the listener runs, so a listener that reads
            // getCurrentItem sees the new item.
            setItemChecked(position, true);
            if (pickedListener != null) {
                // Only a tap reaches the listener; setData and setCurrentPosition never call it.
                pickedListener.onItemSelected(position, items.get(position));
            }
        });
    }

    public void setData(List<T> data, int defaultPosition) {
        // The wheel keeps its own copy of the list, so later changes to the caller's list do not
        // show. Null means an empty wheel.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // A new adapter is set on every call. Rows show toString unless the item is a
        // TextProvider.
        setAdapter(new ArrayAdapter<T>(getContext(), android.R.layout.simple_list_item_single_choice, items) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // The single-choice row layout is a CheckedTextView, so this cast holds.
                TextView view = (TextView) super.getView(position, convertView, parent);
                T item = getItem(position);
                if (item instanceof TextProvider) {
                    view.setText(((TextProvider) item).provideItemText());
                }
                return view;
            }
        });
        setCurrentPosition(defaultPosition);
    }

    public void setCurrentPosition(int position) {
        // An out-of-range position, including -1 or any position in an empty list, changes
        // nothing.
        if (position >= 0 && position < items.size()) {
            setItemChecked(position, true);
            setSelection(position);
        }
    }

    /** Told when the user taps an item. */
    public void setOnItemPickedListener(com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener<T> listener) {
        pickedListener = listener;
    }

    /** The wheel's centre indicator; a list shows its selection by its check mark instead. */
    public void setIndicator(boolean show) {
    }

    public int getCurrentPosition() {
        // This is -1 when no row is checked.
        return getCheckedItemPosition();
    }

    public T getCurrentItem() {
        int position = getCheckedItemPosition();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
