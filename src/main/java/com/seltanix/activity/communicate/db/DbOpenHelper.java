/*
 * Opens one shared SQLite database per logged-in user, named from the user's phone number, holding
 * contacts, friend invitations, car check records and car check details. getInstance creates the
 * helper lazily and UserDao goes through it for every query. onCreate builds the version 9 schema
 * directly, while onUpgrade moves older databases forward in steps keyed only on the old version.
 * closeDB closes the database and drops the singleton, so the next getInstance opens the file of
 * whoever is logged in then.
 */
package com.seltanix.activity.communicate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltanix.application.AppApplication;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.auth.cjj.AuthManager;

public class DbOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes onUpgrade run with the old number, and each step there tests oldVersion
	 * against its own threshold.
	 */
	private static final int DATABASE_VERSION = 9;

	private static DbOpenHelper instance;

	/**
	 * 好友表
	 */
	private static final String USERNAME_TABLE_CREATE = "CREATE TABLE " + UserDao.TABLE_NAME + " ("
			+ UserDao.COLUMN_NAME_HEADER + " TEXT, " 
	        + UserDao.COLUMN_NAME_NICK + " TEXT, " 
			+ UserDao.COLUMN_NAME_CHATNAME + " TEXT, " 
			+ UserDao.COLUMN_NAME_HEADERPIC + " TEXT, " 
			+ UserDao.COLUMN_NAME_TEL + " TEXT, " 
			+ UserDao.COLUMN_NAME_ROLE + " INTEGER, "
			 + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, " 
            + UserDao.COLUMN_NAME_CITY_NAME + " TEXT, "
            + UserDao.COLUMN_NAME_MARK_NAME + " TEXT);";

	/**
	 * 新朋友申请表
	 */
	private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE "
            + "new_friends_msgs" + " ("
			+ "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
	        + "username" + " TEXT, " 
            + "groupid" + " TEXT, " 
	        + "groupname" + " TEXT, " 
            + "reason" + " TEXT, " 
	        + "status" + " INTEGER, " 
            + "isInviteFromMe" + " INTEGER, " 
            + "time" + " TEXT); ";

    /**
     * IF NOT EXISTS lets onUpgrade run this same statement on a database that may already hold the
     * table; car_number is the key.
     */
    private static final String CAR_CHEAK_CREATE = "CREATE TABLE IF NOT EXISTS carcheak ("
            + "car_prefix" + " TEXT, "
            + "car_number" + " TEXT PRIMARY KEY, "
            + "custom_image_url" + " TEXT, "
            + "custom_name" + " TEXT, "
            + "cheak_time" + " TEXT, "
            + "custom_id" + " INTEGER, "
            + "custom_tel" + " TEXT, "
            + "fadongji" + " TEXT, "
            + "chejiahao" + " TEXT, "
            + "city_name" + " TEXT, "
            + "city" + " TEXT); ";

    /**
     * This table has no primary key, so several rows may share one car_number.
     */
    private static final String CAR_CHEAK_DETAILS_CREATE = "CREATE TABLE IF NOT EXISTS carcheckdetails ("
            + "car_number" + " TEXT, "
            + "archive" + " TEXT, "
            + "count" + " INTEGER, "
            + "degree" + " INTEGER, "
            + "department" + " TEXT, "
            + "location" + " TEXT, "
            + "locationname" + " TEXT, "
            + "reason" + " TEXT, "
            + "timeStr" + " TEXT, "
            + "wz_time" + " TEXT); ";

	public static DbOpenHelper getInstance(Context context) {
		// The context argument is ignored; the helper is always built on the application context.
		if (instance == null) {

			instance = new DbOpenHelper(AppApplication.applicationContext);
		}
		return instance;

	}

    /**
     * 用户加数据库下划线 demo   变成 tel_demo.db
     */
	private static String getUserDatabaseName() {

        // Example: a tel of "123" gives the file "123_demo.db", so each user gets a separate
        // database.
        return AuthManager.instance.getUserInfo().tel + "_demo.db";
	}

	private DbOpenHelper(Context context) {
		// The file name is fixed here, so this instance stays bound to that user's file until
		// closeDB clears it.
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A fresh install gets the full current schema here, and onUpgrade is not called.
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
        db.execSQL(CAR_CHEAK_CREATE);
        db.execSQL(CAR_CHEAK_DETAILS_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (newVersion > oldVersion) {

			// Only a version 1 database lacks the mark name column; the exception is printed and
			// the upgrade goes on.
			if (oldVersion == 1) {
				try {
					db.execSQL("ALTER TABLE " + UserDao.TABLE_NAME + " ADD COLUMN " + UserDao.COLUMN_NAME_MARK_NAME	+ " TEXT");

				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}
        // Not inside a try, so an exception here leaves onUpgrade and the database is not
        // upgraded. Example: from version 5 this adds cityname and creates both car tables with
        // every current column.
        if (oldVersion<6) {
            db.execSQL("ALTER TABLE " + UserDao.TABLE_NAME + " ADD COLUMN " + UserDao.COLUMN_NAME_CITY_NAME  + " TEXT");
            db.execSQL(CAR_CHEAK_CREATE);
            db.execSQL(CAR_CHEAK_DETAILS_CREATE);
        }
        // From version 6 or 7 the four ALTERs add the columns. From version 5 or below, the
        // carcheak table was just created with custom_id, so the first ALTER fails on a duplicate
        // column and the catch skips all four.
        if(oldVersion<8)
        {
            try{
                db.execSQL("ALTER TABLE " + "carcheak" + " ADD COLUMN " + "custom_id" + " INTEGER");
                db.execSQL("ALTER TABLE " + "carcheak" + " ADD COLUMN " + "custom_tel" + " TEXT");
                db.execSQL("ALTER TABLE " + "carcheak" + " ADD COLUMN " + "fadongji" + " TEXT");
                db.execSQL("ALTER TABLE " + "carcheak" + " ADD COLUMN " + "chejiahao" + " TEXT");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        if (oldVersion < 9) {
            try {
                // As above: a carcheak table created from CAR_CHEAK_CREATE in this upgrade already
                // has both columns, and the first ALTER's duplicate-column error skips the second.
                db.execSQL("ALTER TABLE " + "carcheak" + " ADD COLUMN " + "city_name" + " TEXT");
                db.execSQL("ALTER TABLE " + "carcheak" + " ADD COLUMN " + "city" + " TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logged at error level on every upgrade.
        LogUtil.e("DbOpenHelper", "oldVersion:" + oldVersion + ", newVersion:" + newVersion);
	}

    /**
     * Opening the writable database just to close it can create the file if it is not open yet.
     * Clearing instance forces the next getInstance to compute the file name again.
     */
    public void closeDB() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }

}
