/*
 * Keeps crash reports in the SQLite table tb_zm_crash through a CrashDbHelper: insertCrash stores
 * a report with upload_status 1, queryUnuploadedCrashes reads back the rows still at 1, and
 * removeCrash either deletes a row or sets it to 2 depending on the static uploadMode flag. Each
 * method opens the database, works inside a transaction where it writes, and closes it in finally,
 * reusing the one database field.
 */
package com.megvii.zhimasdk.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.megvii.zhimasdk.g.CrashReport2;
import com.megvii.zhimasdk.g.Logger;

import java.util.ArrayList;
import java.util.List;

public class CrashStore {

	private CrashDbHelper dbHelper;

	private SQLiteDatabase database;

	/**
	 * Shared by all instances; when true, removeCrash keeps rows and marks them uploaded instead
	 * of deleting them.
	 */
	public static boolean uploadMode = false;

	private Context context;

	public CrashStore(Context context) {
		this.context = context;
		dbHelper = new CrashDbHelper(context);
	}

	public int insertCrash(CrashReport2 report) {
		int result = -1;
		database = null;
		try {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			// insert crash record
			database.execSQL("insert into tb_zm_crash(crash_info,upload_status,create_time) values (?,?,?)", new Object[] { report.toString(), 1, System.currentTimeMillis()});
			// last_insert_rowid() is read on the same connection inside the open transaction, so
			// it returns the id of the row just inserted, which becomes the return value.
			Cursor c = database.rawQuery("select last_insert_rowid() from tb_zm_crash",null);  
			c.moveToFirst();
			result = c.getInt(0);
			database.setTransactionSuccessful();
			// close cursor
			c.close();
		} catch (SQLException e) {
			Logger.error("logException：", e.toString());
			e.printStackTrace();
			result = -1;
		} finally {
			// If setTransactionSuccessful was not reached, endTransaction rolls the insert back
			// and -1 is returned.
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
		return result;
	}

	/**
	 * Removes the record, or marks it as uploaded when uploadMode is set.
	 */
	public void removeCrash(int id) {
		database = null;
		try {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			if (uploadMode == false) {
				database.delete("tb_zm_crash", "id=?", new String[] { id + "" });
			}else {
				ContentValues values = new ContentValues();
				// update record status
				values.put("upload_status", 2);
				database.update("tb_zm_crash", values, "id=?", new String[] { id + "" });
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("logException：", e.toString());
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
	}

	/**
	 * find unuploaded records
	 */
	public List<CrashRecord> queryUnuploadedCrashes() {
		Cursor cursor = null;
		List<CrashRecord> result = null;
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.query("tb_zm_crash",
					new String[] { "id", "crash_info", "upload_status", "create_time" }, "upload_status=?",
					new String[] { "1" }, null, null, null);
			// The list is created only after the query succeeds, so callers get an empty list when
			// no row has status 1 and null on any exception.
			result = new ArrayList<CrashRecord>();
			while (cursor.moveToNext()) {
				CrashRecord crashRecord = new CrashRecord();
				crashRecord.setCrashInfo(cursor.getString(cursor.getColumnIndex("crash_info")));
				crashRecord.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
				crashRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				crashRecord.setUploadStatus(cursor.getInt(cursor.getColumnIndex("upload_status")));
				result.add(crashRecord);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			database.close();
		}
		return result;
	}
}
