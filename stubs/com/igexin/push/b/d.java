// Stand-in for the Getui push SDK's database task (the SDK is not served by any registry): a unit of
// work that runs against the SDK's open database, handed in as d.
package com.igexin.push.b;

import android.database.sqlite.SQLiteDatabase;

public abstract class d {
    public SQLiteDatabase d;

    public abstract void a();
}
