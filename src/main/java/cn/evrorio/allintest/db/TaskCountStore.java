/*
 * Keeps a per-task message counter in the task table through one shared instance that holds an
 * open database from TaskDbHelper. incrementCount reads the current count with queryTask, then
 * either inserts a new row or writes the count back through updateCount.
 */
package cn.evrorio.allintest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TaskCountStore {
	private static volatile TaskCountStore instance = null;
	
	private SQLiteDatabase database;
	private TaskDbHelper helper;
	
	private TaskCountStore(Context context) {
		helper = new TaskDbHelper(context);
		database = helper.getReadableDatabase();
	}
	
	public synchronized static TaskCountStore getInstance(Context context) {
		if (instance == null)
			synchronized (TaskCountStore.class) {
				if (instance == null)
					instance = new TaskCountStore(context);
			}
		return instance;
	}
	
	/**
	 * Returns the new row id, or -1 if SQLite rejects the row, for example when the task_id is
	 * already present.
	 */
	public long insertTask(String taskId, int msgCountNew) {
		ContentValues values = new ContentValues();
		values.put("task_id", taskId);
		values.put("msg_count_new", msgCountNew);
		return database.insert(TaskDbHelper.TABLE_TASK, null, values);
	}
	
	public Cursor queryTask(String taskId) {
		return database.query(TaskDbHelper.TABLE_TASK, new String[]{"msg_count_new"}, "task_id=?", 
				new String[]{taskId}, null, null, null);
	}
	
	/**
	 * For a task with no row, the count becomes 1; a stored count of 3 becomes 4. The cursor is
	 * closed before the write in both branches.
	 */
	public void incrementCount(String taskId) {
		Cursor cur = queryTask(taskId);
		if (cur == null || !cur.moveToFirst()) { // 未查到数据，插入新数据
			if (cur != null)
				cur.close();
			insertTask(taskId, 1);
		} else { // 查到数据，更新条数
			int count = cur.getInt(cur.getColumnIndex("msg_count_new"));
			cur.close();
			updateCount(taskId, count + 1);
		}
	}
	
	public void updateCount(String taskId, int msgCountNew) {
		ContentValues values = new ContentValues();
		values.put("msg_count_new", msgCountNew);
		database.update(TaskDbHelper.TABLE_TASK, values, "task_id = ?", new String[]{taskId});
	}
}
