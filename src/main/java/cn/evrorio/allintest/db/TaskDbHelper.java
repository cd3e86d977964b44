/*
 * Creates and versions the testin.db database, whose task table maps a task id to its new-message
 * count.
 */
package cn.evrorio.allintest.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskDbHelper extends SQLiteOpenHelper {

	public static final String TABLE_TASK = "task";
	private static String dbName = "testin.db";
	private static int dbVersion = 1;

	
	public TaskDbHelper(Context context) {
		super(context, dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    String taskString = "CREATE TABLE " + TABLE_TASK + " (task_id INTEGER primary key, msg_count_new INTEGER);";
	    db.execSQL(taskString);
	}

	/**
	 * An upgrade drops the task table and recreates it empty, so all stored counts are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASK);
		onCreate(db);
	}

}
