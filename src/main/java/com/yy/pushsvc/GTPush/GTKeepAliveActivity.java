package com.yy.pushsvc.GTPush;

import android.app.Activity;
import android.os.Bundle;

/** The Getui SDK opens this to keep the push process alive; it shows nothing and closes. */
public class GTKeepAliveActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the super call; finish right after keeps the activity from ever
        // showing.
        super.onCreate(savedInstanceState);
        finish();
    }
}
