// Stand-in for SmartRefreshLayout's RefreshFooter (the library is not served here): the view
// shown under the content while more data loads.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
