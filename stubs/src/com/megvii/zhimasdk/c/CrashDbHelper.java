// Stand-in for the Megvii/Zhima SDK (not served): the SQLite helper of its crash store, table tb_zm_crash.
package com.megvii.zhimasdk.c;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CrashDbHelper extends SQLiteOpenHelper {

    public CrashDbHelper(Context context) {
        super(context, "zm_crash.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table tb_zm_crash(id integer primary key autoincrement, crash_info text,"
                + " upload_status integer, create_time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
