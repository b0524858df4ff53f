/*
 * Stores the vehicle-check history in the carcheak table, using the DbOpenHelper instance obtained
 * in the constructor. saveCarCheak replaces any row with the same plate, trims the table once it
 * already holds five or more rows, and inserts the new record, using the current time when none is
 * given. getCarCheakList, getOneCarCheak and getCheakTime read rows back into CarCheak objects.
 * isExist, deleteFirstCarCheak and deleteCarCheak support the save path. clearAllTable empties the
 * table and resets its autoincrement counter.
 */
package com.seltanix.activity.weizhangcheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.seltanix.activity.communicate.db.DbOpenHelper;
import com.seltanix.activity.weizhangcheck.domain.CarCheak;
import com.seltanix.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * 对查车记录数据的操作
 *
 * </pre>
 */
public class CarCheakDao {

    public static final String TABLE_NAME = "carcheak";
    public static final String COLUMN_NAME_CAR_PREFIX = "car_prefix";
    public static final String COLUMN_NAME_CAR_NUMBER = "car_number";
    public static final String COLUMN_NAME_CHEAK_TIME = "cheak_time";
    public static final String COLUMN_NAME_CUSTOM_IMAGE = "custom_image_url";
    public static final String COLUMN_NAME_CUSTOM_NAME = "custom_name";
    public static final String COLUMN_NAME_CUSTOM_TEL = "custom_tel";
    public static final String COLUMN_NAME_FADONGJI = "fadongji";
    public static final String COLUMN_NAME_CHEJIAHAO = "chejiahao";
    public static final String COLUMN_NAME_CUSTOM_ID = "custom_id";
    public static final String COLUMN_NAME_CITY_NAME = "city_name";
    public static final String COLUMN_NAME_CITY = "city";

    private DbOpenHelper dbHelper;

    public CarCheakDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 保存查车记录到数据库，最多保存5条
     *
     * @param carCheak
     */
    public void saveCarCheak(CarCheak carCheak) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // isExist returns true when the plate is absent, so the delete runs only when rows for
        // this plate are already stored. A repeated check of the same plate therefore replaces its
        // old row instead of adding a second one.
        if(!isExist(carCheak.getCar_number())) {
            deleteCarCheak(carCheak.getCar_number());
        }

        // The trim runs when 5 or more rows are already stored, and it removes every row of
        // one plate before the insert. For example, with 5 rows of different plates one is
        // removed, and the insert brings the count back to 5.
        if (getCarCheakList().size() >= 5) {
            String car_number = deleteFirstCarCheak();//删除时间最早添加的那一条
            if (!TextUtils.isEmpty(car_number)) {
                deleteCarCheak(car_number);
            }
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_CAR_PREFIX, carCheak.getCar_prefix());
        values.put(COLUMN_NAME_CAR_NUMBER, carCheak.getCar_number());
        // A null or empty check time is replaced by the current time, formatted through
        // StringUtils.DateFormatYear.
        if (TextUtils.isEmpty(carCheak.getCheak_time())) {
            values.put(COLUMN_NAME_CHEAK_TIME, StringUtils.DateFormatYear(System.currentTimeMillis()));
        } else {
            values.put(COLUMN_NAME_CHEAK_TIME, carCheak.getCheak_time());
        }
        values.put(COLUMN_NAME_CUSTOM_IMAGE, carCheak.getCustom_image_url());
        values.put(COLUMN_NAME_CUSTOM_NAME, carCheak.getCustom_name());
        values.put(COLUMN_NAME_FADONGJI, carCheak.fadongji);
        values.put(COLUMN_NAME_CHEJIAHAO, carCheak.chejiahao);
        values.put(COLUMN_NAME_CUSTOM_ID, carCheak.custom_id);
        values.put(COLUMN_NAME_CUSTOM_TEL, carCheak.custom_tel);
        values.put(COLUMN_NAME_CITY_NAME, carCheak.city_name);
        values.put(COLUMN_NAME_CITY, carCheak.city);
        // If the database is not open, the record is dropped without an error, although the
        // deletes above have already run.
        if (db.isOpen()) {
            db.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * 判断数据库中给定车牌的记录，没有记录时返回true
     *
     * @param car_number
     * @return
     */
    public boolean isExist(String car_number) {
        // Only the presence of a first matching row matters, and the cursor is closed on both
        // branches before returning.
        boolean type = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_CAR_NUMBER + "=?", new String[]{car_number});
        if (cursor.moveToFirst()) {
            cursor.close();
        } else {
            cursor.close();
            type = true;
        }
        return type;
    }

    /**
     * 获取给定车牌记录的查车时间
     *
     * @param car_number
     * @return
     */
    public String getCheakTime(String car_number) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_CAR_NUMBER + "=?", new String[]{car_number});
        // Reads the first matching row. When none exists, a fixed placeholder string is returned
        // instead of null, so callers must compare against that string rather than test for null.
        if (cursor.moveToFirst()) {
            String time = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHEAK_TIME));
            cursor.close();
            return time;
        } else {
            cursor.close();
            return "没有";
        }
    }

    /**
     * 获取给定车牌的违章记录基本信息
     *
     * @param car_number
     * @return
     */
    public CarCheak getOneCarCheak(String car_number) {
        // Returns null when the plate has no row.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_CAR_NUMBER + "=?", new String[]{car_number});
        if (cursor.moveToFirst()) {
            String car_prefix = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CAR_PREFIX));
            // The plate is taken from the argument rather than the column; the two are equal
            // because the query matched on it.
            String car_number1 = car_number;
            String cheak_time = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHEAK_TIME));
            String custom_image_url = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOM_IMAGE));
            String custom_name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOM_NAME));
            String fadongji = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FADONGJI));
            String chejiahao = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHEJIAHAO));
            int custom_id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOM_ID));
            String custom_tel = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOM_TEL));

            // city_name and city are not read here, so unlike the objects from getCarCheakList,
            // the returned object does not carry the stored city.
            CarCheak carCheak = new CarCheak();
            carCheak.setCar_prefix(car_prefix);
            carCheak.setCar_number(car_number1);
            carCheak.setCheak_time(cheak_time);
            carCheak.setCustom_image_url(custom_image_url);
            carCheak.setCustom_name(custom_name);
            carCheak.fadongji = fadongji;
            carCheak.chejiahao = chejiahao;
            carCheak.custom_id = custom_id;
            carCheak.custom_tel = custom_tel;
            cursor.close();
            return carCheak;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * 删除给定车牌的记录
     */
    public void deleteCarCheak(String car_number) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, COLUMN_NAME_CAR_NUMBER + " = ?", new String[]{car_number});
        }
    }

    /**
     * 删除第一条查车记录
     *
     * @return
     */
    public String deleteFirstCarCheak() {
        // It deletes nothing itself. It returns the plate of the first row the query yields, or an
        // empty string when the table is empty or the database is closed. saveCarCheak then
        // removes that plate through deleteCarCheak.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String car_number = "";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            if (cursor.moveToFirst()) {
                car_number = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CAR_NUMBER));
            }
            cursor.close();
        }

        return car_number;
    }

    /**
     * 查询所有违章车辆基本信息
     *
     * @return
     */
    public List<CarCheak> getCarCheakList() {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<CarCheak> carCheaks = new ArrayList<>();
        if (db.isOpen()) {
            // Every row is loaded, and saveCarCheak uses the size of this list to decide when to
            // trim.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " desc", null);
            while (cursor.moveToNext()) {
                String car_prefix = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CAR_PREFIX));
                String car_number = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CAR_NUMBER));
                String cheak_time = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHEAK_TIME));
                String custom_image_url = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOM_IMAGE));
                String custom_name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOM_NAME));
                String fadongji = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FADONGJI));
                String chejiahao = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHEJIAHAO));
                int custom_id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOM_ID));
                String custom_tel = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOM_TEL));
                String city_name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CITY_NAME));
                String city = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CITY));

                CarCheak carCheak = new CarCheak();
                carCheak.setCar_prefix(car_prefix);
                carCheak.setCar_number(car_number);
                carCheak.setCheak_time(cheak_time);
                carCheak.setCustom_image_url(custom_image_url);
                carCheak.setCustom_name(custom_name);
                carCheak.fadongji = fadongji;
                carCheak.chejiahao = chejiahao;
                carCheak.custom_id = custom_id;
                carCheak.custom_tel = custom_tel;
                carCheak.city_name = city_name;
                carCheak.city = city;
                carCheaks.add(carCheak);
            }
            cursor.close();
            //需要反转，最新的在上面
            Collections.reverse(carCheaks);
        }
        return carCheaks;
    }

    public void clearAllTable() {
        String sqlStr = "DELETE FROM " + TABLE_NAME + ";";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Deletes every row first, then resets the id counter so that numbering restarts.
        db.execSQL(sqlStr);
        revertSeq();
    }

    private void revertSeq() {
        // sqlite_sequence keeps the last AUTOINCREMENT value for each table, so setting it to 0 on
        // an empty table makes the next inserted row get id 1.
        String sqlStr = "update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.execSQL(sqlStr);
    }
}
