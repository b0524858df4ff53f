/*
 * Stores the chat contact list in a local SQLite table and rebuilds ChatUser objects from it.
 * Writes go either all at once through saveContactList, which replaces every row in one
 * transaction, or one row at a time through saveContact and deleteContact. The two list readers
 * share the same row mapping and index-letter logic, and differ only in whether the map is keyed
 * by username or by tel. Lookups by username (isExist, getChatName) query the same table, and
 * every method gets its database from the helper obtained in the constructor.
 */
package com.seltanix.module.communicate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.seltanix.common.utils.LogUtil;
import com.seltanix.module.communicate.domain.ChatUser;
import com.easemob.util.HanziToPinyin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao {
	/**
	 * Table and column names that every query in this class is built from by string concatenation;
	 * isExist and getChatName refer to them through the class name.
	 */
	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_CHATNAME = "chatname";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_HEADER = "header";
	public static final String COLUMN_NAME_HEADERPIC = "headerpic";
	public static final String COLUMN_NAME_TEL = "tel";
	public static final String COLUMN_NAME_ROLE = "role";
	public static final String COLUMN_NAME_IS_STRANGER = "is_stranger";

	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存好友list
	 */
	public void saveContactList(List<ChatUser> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The column order here fixes the bind indices below: 1 username, 2 chatname, 3 headerpic,
		// 4 tel, 5 role, 6 header, 7 nick.
		String sql = "insert into " + TABLE_NAME + " (" + COLUMN_NAME_ID + "," + COLUMN_NAME_CHATNAME + "," + COLUMN_NAME_HEADERPIC + "," + COLUMN_NAME_TEL + "," + COLUMN_NAME_ROLE + "," + COLUMN_NAME_HEADER + "," + COLUMN_NAME_NICK+ ")" + "values (?, ?, ?, ?, ?, ?,?)";
		if (db.isOpen()) {
			// One compiled statement is reused for every row, and each bind call replaces the
			// previous row's value at that index.
			SQLiteStatement stmt = db.compileStatement(sql);
			db.beginTransaction();
			try {
				// The table is cleared inside the same transaction, so an empty list leaves the
				// table empty. If an exception is thrown part way, setTransactionSuccessful is
				// never reached and endTransaction rolls back both the delete and the inserts,
				// which keeps the old rows.
				db.delete(TABLE_NAME, null, null);
				for (ChatUser user : contactList) {
					stmt.bindString(1, user.getUsername());
					stmt.bindString(2, user.getChat_name());
					bindStringOrNull(stmt, 3, user.getHeaderPic());
					bindStringOrNull(stmt, 4, user.getTel());
					System.out.println("header+++++=" + user.getHeader());
					// Role is bound as a double and read back with getInt by the list readers.
					stmt.bindDouble(5, user.getRole());
					bindStringOrNull(stmt, 6, user.getHeader());
					if (user.getNick() == null) {
						stmt.bindNull(7);
					} else {
						stmt.bindString(7, user.getNick());
					}
					stmt.executeInsert();
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtil.e("userdao", e, e.getMessage());
			} finally {
				db.endTransaction();
				// Closed after endTransaction in the finally block, so the statement is released
				// whether or not the inserts succeeded.
				stmt.close();
			}
		}
	}

	/**
	 * Binds SQL NULL for a null value, because bindString rejects null.
	 */
	private static void bindStringOrNull(SQLiteStatement stmt, int index, String value) {
		if (value == null) {
			stmt.bindNull(index);
		} else {
			stmt.bindString(index, value);
		}
	}

	/**
	 * 获取好友list
	 */
	public Map<String, ChatUser> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Keyed by username, so if two rows share a username, the one read later replaces the
		// earlier one.
		Map<String, ChatUser> users = new HashMap<String, ChatUser>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);

			while (cursor.moveToNext()) {
				String username = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
				String chat_name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHATNAME));
				String nick = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
				String header = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADER));
				String headerPic = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADERPIC));
				String tel = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEL));
				int role = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ROLE));
				ChatUser user = new ChatUser();
				user.setUsername(username);
				user.setChat_name(chat_name);
				user.setNick(nick);
				user.setHeader(header);
				user.setHeaderPic(headerPic);
				user.setTel(tel);
				user.setRole(role);
				// Both branches pick the stored header, so the index letter below always comes
				// from the header column, whether or not a nick is set.
				String headerName = null;
				if (!TextUtils.isEmpty(user.getNick())) {
					headerName = user.getHeader();
				} else {
					headerName = user.getHeader();
				}
				// The two fixed usernames get an empty header. A header starting with a non-digit
				// is converted by HanziToPinyin, and the first letter of its first token's target
				// is upper-cased; for example, a target of "li" gives "L". An empty header, or one
				// starting with a digit, gives "#".
				if (username.equals("item_new_friends") || username.equals("item_groups")) {
					user.setHeader("");
				} else if (!TextUtils.isEmpty(headerName) && !Character.isDigit(headerName.charAt(0))) {
					user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
					char header1 = user.getHeader().toLowerCase().charAt(0);
					// The letter is lower-cased before the a–z check, so only ASCII letters are
					// kept; anything else falls back to "#".
					if (header1 < 'a' || header1 > 'z') {
						user.setHeader("#");
					}
				} else {
					user.setHeader("#");
				}
				users.put(username, user);
			}
			cursor.close();
		}

		return users;
	}
	/**
	 * 获取好友list，以电话号码为键
	 */
	public Map<String, ChatUser> getContactListTel() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Uses the same row mapping as getContactList but is keyed by tel. A null tel becomes the
		// HashMap's null key, and contacts sharing a tel overwrite each other, so the map can hold
		// fewer entries than the table has rows.
		Map<String, ChatUser> users = new HashMap<String, ChatUser>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);

			while (cursor.moveToNext()) {
				String username = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
				String chat_name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHATNAME));
				String nick = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
				String header = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADER));
				String headerPic = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADERPIC));
				String tel = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEL));
				int role = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ROLE));
				ChatUser user = new ChatUser();
				user.setUsername(username);
				user.setChat_name(chat_name);
				user.setNick(nick);
				user.setHeader(header);
				user.setHeaderPic(headerPic);
				user.setTel(tel);
				user.setRole(role);
				String headerName = null;
				if (!TextUtils.isEmpty(user.getNick())) {
					headerName = user.getHeader();
				} else {
					headerName = user.getHeader();
				}
				if (username.equals("item_new_friends") || username.equals("item_groups")) {
					user.setHeader("");
				} else if (!TextUtils.isEmpty(headerName) && !Character.isDigit(headerName.charAt(0))) {
					user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
					char header1 = user.getHeader().toLowerCase().charAt(0);
					if (header1 < 'a' || header1 > 'z') {
						user.setHeader("#");
					}
				} else {
					user.setHeader("#");
				}
				users.put(tel, user);
			}
			cursor.close();
		}

		return users;
	}

	/**
	 * 删除一个联系人
	 */
	public void deleteContact(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes every row whose username matches; an unknown username changes nothing.
			db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[] { username });
		}
	}

	/**
	 * 保存一个联系人
	 */
	public void saveContact(ChatUser user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		// Nick is left out of the values when it is null, so the column takes whatever default the
		// table defines; the other fields are put even when null and are stored as NULL.
		if (user.getNick() != null) {
			values.put(COLUMN_NAME_NICK, user.getNick());
		}
		values.put(COLUMN_NAME_CHATNAME, user.getChat_name());
		values.put(COLUMN_NAME_HEADER, user.getHeader());
		values.put(COLUMN_NAME_HEADERPIC, user.getHeaderPic());
		values.put(COLUMN_NAME_TEL, user.getTel());
		values.put(COLUMN_NAME_ROLE, user.getRole());
		if (db.isOpen()) {
			// Adds a new row without looking for an existing one with this username; isExist can
			// be called first to check.
			db.insert(TABLE_NAME, null, values);
		}
	}
	// Returns true when no row with this username is stored.
	public boolean isExist(String userName){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean isOk = false;
		// Only whether the cursor has a first row matters; no columns are read.
		Cursor cursor = db.rawQuery("select * from " + UserDao.TABLE_NAME + " where " + UserDao.COLUMN_NAME_ID + "=?", new String[] { userName });
		if (cursor.moveToFirst()) {
			
			cursor.close();
			
		}else{
			cursor.close();
			isOk = true;
		}
		return isOk;
	}
	public ChatUser getChatName(String userName){
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returned even when no row matches, so callers always get a non-null ChatUser, with its
		// fields left unset in that case; otherwise only username, chat name, tel and header
		// picture are filled from the first matching row.
		ChatUser user = new ChatUser();
		Cursor cursor = db.rawQuery("select * from " + UserDao.TABLE_NAME + " where " + UserDao.COLUMN_NAME_ID + "=?", new String[] { userName });
		if (cursor.moveToFirst()) {
			String chat_name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHATNAME));
			String tel = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEL));
			String headerPic = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADERPIC));
			user.setUsername(userName);
			user.setChat_name(chat_name);
			user.setTel(tel);
			user.setHeaderPic(headerPic);
		}
		cursor.close();
		return user;
	}

}
