/*
 * Removes friend-request rows from the new_friends_msgs table through the shared DbOpenHelper
 * database, matching on the username column.
 */
package com.seltanix.activity.communicate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 新朋友申请消息表 new_friends_msgs
 */
public class InviteMessgeDao {
	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_FROM = "username";

	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 删除某个用户的申请消息
	 */
	public void deleteMessage(String from) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// The user is passed as a bind argument, not placed in the SQL text, so it is matched
			// literally, and every row whose username equals it is deleted.
			db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[] { from });
		}
	}
}
