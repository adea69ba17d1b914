/*
 * A grid of extra chat actions, each with an icon, a label and a click callback. addItem and
 * addItemFromResource collect entries in a list and replace an entry that compares equal.
 * refreshAdapter wraps that list in a new adapter, so call it after adding items for them to show.
 * The adapter builds ChatMenuItem rows and passes a tap to the entry's listener along with its
 * item id.
 */
package com.im.hide.ui.voicerecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.im.hide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.athena.util.common.SizeUtils;

public class ChatExtendMenu extends GridView {
    protected Context context;
    private List<ExtendMenuItem> items = new ArrayList<ExtendMenuItem>();

    public ChatExtendMenu(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * The column count comes from the numColumns styleable and defaults to 4. The TypedArray is
     * recycled before the values are used.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatExtendMenu);
        int numColumns = a.getInt(R.styleable.ChatExtendMenu_numColumns, 4);
        a.recycle();

        this.setNumColumns(numColumns);
        this.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        this.setGravity(Gravity.CENTER_VERTICAL);

        this.setVerticalSpacing(SizeUtils.dp2px(8.0F));
    }

    public void refreshAdapter() {
        this.setAdapter(new ExtendMenuAdapter(context, items));
    }

    /**
     * Duplicates are found through ExtendMenuItem.equals, which looks at title, icon and id but
     * not the listener. Adding the same three values again keeps the entry's position and swaps in
     * the new listener.
     */
    public void addItem(String item, int drawable, int ItemId, ChatExtendMenuItemClickListener listener) {
        ExtendMenuItem menuItem = new ExtendMenuItem();
        menuItem.title = item;
        menuItem.iconRes = drawable;
        menuItem.itemId = ItemId;
        menuItem.clickListener = listener;

        if(!items.contains(menuItem)) {
            items.add(menuItem);
        } else {
            int indexOf = items.indexOf(menuItem);
            items.set(indexOf, menuItem);
        }
    }

    public void addItemFromResource(int item, int drawable, int ItemId, ChatExtendMenuItemClickListener listener) {
        String itemString = context.getString(item);
        addItem(itemString, drawable, ItemId, listener);
    }

    private class ExtendMenuAdapter extends ArrayAdapter<ExtendMenuItem> {

        private Context adapterContext;

        @SuppressLint("ResourceType")
        ExtendMenuAdapter(Context context, List<ExtendMenuItem> objects) {
            // The resource id given to the superclass is never inflated, because getView builds
            // its own rows.
            super(context,1, objects);
            this.adapterContext = context;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused, and its icon, label and listener are overwritten below.
            if(convertView == null) {
                convertView = new ChatMenuItem(adapterContext);
            }

            ChatMenuItem chatMenuItem = (ChatMenuItem) convertView;
            ExtendMenuItem menuItem = getItem(position);
            if(menuItem != null) {
                chatMenuItem.setIconRes(menuItem.iconRes);
                chatMenuItem.setLabelText(menuItem.title);
                // Each bind installs a fresh listener that captures this position's item, so a
                // recycled row never fires an earlier item's callback.
                chatMenuItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem.clickListener != null) {
                            menuItem.clickListener.onClick(menuItem.itemId, v);
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * A single grid cell inflated from cim_chat_menu_item, with an image and a text.
     */
    class ChatMenuItem extends LinearLayout {
        private ImageView icon;
        private TextView label;

        public ChatMenuItem(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context){
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.cim_chat_menu_item, this);
            icon = findViewById(R.id.image);
            label = findViewById(R.id.text);
        }

        public void setIconRes(int res) {
            // The icon is set as the view's background drawable, not as its image source.
            icon.setBackgroundResource(res);
        }

        public void setLabelText(String labelText) {
            label.setText(labelText);
        }
    }

    public interface ChatExtendMenuItemClickListener {
        void onClick(int itemId, View v);
    }

    /**
     * Holds one menu entry. hashCode formats title, icon and id into a single string, for example
     * title "A", icon 12 and id 3 give "A123". equals then compares only these hashes.
     */
    class ExtendMenuItem {
        String title;
        int iconRes;
        int itemId;
        ChatExtendMenuItemClickListener clickListener;

        @Override
        public int hashCode() {
            return String.format(Locale.getDefault(), "%s%d%d", title, iconRes, itemId).hashCode();
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return obj instanceof ExtendMenuItem && obj.hashCode() == this.hashCode();
        }
    }
}
