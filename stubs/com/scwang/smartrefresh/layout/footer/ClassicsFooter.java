// Stand-in for SmartRefreshLayout's ClassicsFooter (the library is not served here): a line of
// text under the content while more data loads.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        // Fixed text here; the library's footer text follows the load state.
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("Loading...");
    }

    @Override
    public View getView() {
        return this;
    }
}
