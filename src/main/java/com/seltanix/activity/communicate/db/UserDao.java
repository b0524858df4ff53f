/*
 * Reads and writes the contact table of the per-user database that DbOpenHelper opens.
 * saveContactList replaces the whole table in one transaction, while saveContact, deleteContact
 * and updateMarkName change single rows by username or phone number. getContactList and
 * getContactListTel read every row into a map keyed by username or by tel, turning each stored
 * header into one uppercase pinyin initial or "#" for grouping. Single lookups go by username
 * (isExist, getChatName) or by chat name (getRemarkName).
 */
package com.seltanix.activity.communicate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.common.utils.LogUtil;
import com.easemob.util.HanziToPinyin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao {

	/**
	 * DbOpenHelper builds its create and upgrade SQL from these constants, so changing a value no
	 * longer matches tables already on disk.
	 */
	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_HEADER = "header";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_CHATNAME = "chatname";
	public static final String COLUMN_NAME_HEADERPIC = "headerpic";
	public static final String COLUMN_NAME_TEL = "tel";
	public static final String COLUMN_NAME_ROLE = "role";
	/**
	 * This column is the table's primary key, so one row per username.
	 */
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_CITY_NAME = "cityname";

	public static final String COLUMN_NAME_MARK_NAME = "markname";
	public static final String COLUMN_NAME_IS_STRANGER = "is_stranger";
	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		// All UserDao objects share the helper singleton and therefore the same open database.
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存好友list
	 * 
	 * @param contactList
	 */
	public void saveContactList(List<ChatUser> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The column order here fixes the bind indexes 1 to 9 used in the loop below.
		String sql = "insert into " + TABLE_NAME + " (" + COLUMN_NAME_ID + "," + COLUMN_NAME_CHATNAME + "," + COLUMN_NAME_HEADERPIC + ","
				+ COLUMN_NAME_TEL + "," + COLUMN_NAME_ROLE + "," + COLUMN_NAME_HEADER + "," + COLUMN_NAME_NICK
				+ "," + COLUMN_NAME_MARK_NAME + ","+ COLUMN_NAME_CITY_NAME +") values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		if (db.isOpen()) {
			// The delete runs inside the transaction, so an exception below rolls back both the
			// delete and the inserts, keeping the previous rows.
			SQLiteStatement stmt = db.compileStatement(sql);

			db.beginTransaction();
			try {
				db.delete(TABLE_NAME, null, null);
				// Any exception in the loop, such as a null list or a duplicate username breaking
				// the primary key, is caught and logged, and the whole save is rolled back.
				for (ChatUser user : contactList) {
					// bindString rejects null, so a null username, chat name, header picture, tel
					// or header aborts the save; nick is the only value bound as NULL.
					stmt.bindString(1, user.getUsername());
					stmt.bindString(2, user.getChat_name());
					stmt.bindString(3, user.getHeaderPic());
					stmt.bindString(4, user.getTel());
					// Role is bound as a double; the INTEGER column stores a whole value such as
					// 2.0 as 2.
					stmt.bindDouble(5, user.getRole());
					stmt.bindString(6, user.getHeader());

					if (user.getNick() == null) {
						stmt.bindNull(7);

					} else {
						stmt.bindString(7, user.getNick());
					}

					// A missing mark name or city is stored as an empty string, not NULL.
					stmt.bindString(8, user.getMarks_name()==null?"":user.getMarks_name());
					stmt.bindString(9, TextUtils.isEmpty(user.getCityname())?"":user.getCityname());
					stmt.executeInsert();
				}
				db.setTransactionSuccessful();

			} catch (Exception e) {
				LogUtil.e("userdao",e,e.getMessage());
			} finally {
				db.endTransaction();
				// The statement is closed only after the transaction has ended.
				stmt.close();
			}

		}

	}

	/**
	 * 获取好友list
	 * 
	 * @return
	 */
	public Map<String, ChatUser> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, ChatUser> users = new HashMap<String, ChatUser>();
		if (db.isOpen()) {
			// City name is not read back into the user.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				String username = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
				String userChatName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHATNAME));
				String nick = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
				String header = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADER));
				String headerUrl = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADERPIC));
				String tel = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEL));
				int role = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ROLE));
				String  markname= cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MARK_NAME));
				ChatUser user = new ChatUser();
				user.setUsername(username);
				user.setChat_name(userChatName);
				user.setNick(nick);
				user.setHeader(header);
				user.setHeaderPic(headerUrl);
				user.setTel(tel);
				user.setRole(role);
				user.setMarks_name(markname);



				// Both branches take the stored header, so the nick has no effect on the result.
				String headerName = "";
				if (!TextUtils.isEmpty(user.getNick())) {
					headerName = user.getHeader();
				} else {
					headerName = user.getHeader();
				}
				// The two special list entries get an empty header and never fall under a letter.
				if (username.equals("item_new_friends")) {
					user.setHeader("");
				} else if (username.equals("item_groups")) {
					user.setHeader("");
				} else if (!TextUtils.isEmpty(headerName) && (!Character.isDigit(headerName.charAt(0)))) {
					// Only the first character of the header is converted, and only the first
					// letter of its first pinyin token is kept. Example: a target starting with
					// "z" gives header "Z".
					user.setHeader((HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase()));
					char header1 = user.getHeader().toLowerCase().charAt(0);
					// A converted initial outside a to z falls back to "#".
					if (header1 < 'a' || header1 > 'z') {
						user.setHeader("#");
					}
				} else {
					// An empty header, or one starting with a digit, is grouped under "#".
					user.setHeader("#");
				}
				// Usernames are unique in the table, so no entry is overwritten.
				users.put(username, user);
			}
			cursor.close();
		}
		return users;
	}

	/**
	 * 获取Chatuser
	 *  电话为key
	 * @return
	 */
	public Map<String, ChatUser> getContactListTel() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, ChatUser> users = new HashMap<String, ChatUser>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				String username = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
				String userChatName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHATNAME));
				String nick = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
				String header = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADER));
				String headerUrl = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADERPIC));
				String tel = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEL));
				int role = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ROLE));
                String  markname= cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MARK_NAME));
				ChatUser user = new ChatUser();
				user.setUsername(username);
				user.setChat_name(userChatName);
				user.setNick(nick);
				user.setHeader(header);
				user.setHeaderPic(headerUrl);
				user.setTel(tel);
				user.setRole(role);
                user.setMarks_name(markname);
				// The header is worked out exactly as in getContactList.
				String headerName = "";
				if (!TextUtils.isEmpty(user.getNick())) {
					headerName = user.getHeader();
				} else {
					headerName = user.getHeader();
				}
				if (username.equals("item_new_friends")) {
					user.setHeader("");
				} else if (username.equals("item_groups")) {
					user.setHeader("");
				} else if (!TextUtils.isEmpty(headerName) && (!Character.isDigit(headerName.charAt(0)))) {
					user.setHeader((HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase()));
					char header1 = user.getHeader().toLowerCase().charAt(0);
					if (header1 < 'a' || header1 > 'z') {
						user.setHeader("#");
					}
				} else {
					user.setHeader("#");
				}
				// Keyed by tel: when two rows share a tel, the row read later replaces the earlier
				// one, and a null tel becomes the null key.
				users.put(tel, user);
			}
			cursor.close();
		}
		return users;
	}

	/**
	 * 删除一个联系人
	 * 
	 * @param username
	 */
	public void deleteContact(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// A username with no row changes nothing.
			db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[] { username });
		}

	}

	/**
	 * 保存一个联系人
	 * 
	 * @param user
	 */
	public void saveContact(ChatUser user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		// With a null nick the column is left out and stays NULL.
		if (user.getNick() != null)
			values.put(COLUMN_NAME_NICK, user.getNick());
		values.put(COLUMN_NAME_CHATNAME, user.getChat_name());
		values.put(COLUMN_NAME_HEADER, user.getHeader());
		values.put(COLUMN_NAME_HEADERPIC, user.getHeaderPic());
		values.put(COLUMN_NAME_TEL, user.getTel());
		values.put(COLUMN_NAME_ROLE, user.getRole());
		if (db.isOpen()) {
			// insert() returns -1 instead of throwing when the username already exists, leaving
			// the stored row unchanged. Only the listed columns are written; mark name and city
			// stay NULL.
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * 通过用户名判断是否是好友
	 * true:不是
	 * @return
	 */
	public boolean isExist(String userName) {
		// Returns true when no row has this username and false when one does.
		boolean isTr = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from " + TABLE_NAME+" where "+COLUMN_NAME_ID+"=?", new String[] { userName });
		if (c.moveToFirst()) {
			c.close();
			isTr = false;
		} else {
			c.close();
			isTr = true;
		}
		return isTr;
	}
	/**
	 * Never returns null: with no matching row the ChatUser comes back empty. Only username, chat
	 * name, tel and header picture are filled.
	 */
	public ChatUser getChatName(String userName) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ChatUser user = new ChatUser();
		Cursor c = db.rawQuery("select * from " + TABLE_NAME+" where "+COLUMN_NAME_ID+"=?", new String[] { userName });
		if (c.moveToFirst()) {
			String userSeltanixName = c.getString(c.getColumnIndex(COLUMN_NAME_CHATNAME));
			String tel = c.getString(c.getColumnIndex(COLUMN_NAME_TEL));
			String headPic = c.getString(c.getColumnIndex(COLUMN_NAME_HEADERPIC));
			user.setUsername(userName);
			user.setChat_name(userSeltanixName);
			user.setTel(tel);
			user.setHeaderPic(headPic);
		}
		c.close();

		return user;
	}
    /**
     * Matches on tel, so every row with that tel is changed; returns the number of rows updated, 0
     * when none match.
     */
    public int updateMarkName(String tel, String mark_name,String header) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(UserDao.COLUMN_NAME_MARK_NAME, mark_name);
		values.put(COLUMN_NAME_HEADER,header);
        String whereClause = UserDao.COLUMN_NAME_TEL + "=?";
        String[] whereArgs = { tel };
        return db.update(UserDao.TABLE_NAME, values, whereClause, whereArgs);

    }

    /**
     * Looks up by the chat name column rather than by username and uses the first matching row.
     */
    public String getRemarkName(String userName) {
        String markname = null;
        try {
            // Empty input, no matching row, a stored NULL or any exception all give null.
            if(TextUtils.isEmpty(userName))
            {
                return markname;
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor c = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_CHATNAME + "=?", new String[]{userName});
            if (c.moveToFirst()) {
                markname = c.getString(c.getColumnIndex(COLUMN_NAME_MARK_NAME));
            }
            c.close();
        }
        catch (Exception e)
        {
            markname = null;
            e.printStackTrace();
        }
        return markname;
    }
}
