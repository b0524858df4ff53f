/*
 * Stores the violation details of each plate in the carcheckdetails table, which can hold many
 * rows per plate, using the DbOpenHelper instance. saveCarCheakDetailsList clears the rows of the
 * first item's plate, then inserts the whole list in one transaction with a reused compiled
 * statement. saveCarCheakDetails appends a single row and replaces nothing. getCarCheakDetails
 * reads a plate's rows back, mapping the timeStr and wz_time columns to create_at and
 * violation_time. clearAllTable empties the table and resets its autoincrement counter.
 */
package com.seltanix.activity.weizhangcheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.seltanix.activity.communicate.db.DbOpenHelper;
import com.seltanix.activity.weizhangcheck.domain.CarCheakDetails;
import com.seltanix.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 对违章车辆详细信息的数据库操作
 *
 * </pre>
 */
public class CarCheakDetailsDao {
    public static final String TABLE_NAME = "carcheckdetails";
    public static final String COLUMN_NAME_CAR_NUMBER = "car_number";
    public static final String COLUMN_NAME_ARCHIVE = "archive";
    public static final String COLUMN_NAME_COUNT = "count";
    public static final String COLUMN_NAME_DEGREE = "degree";
    public static final String COLUMN_NAME_DEPARTMENT = "department";
    public static final String COLUMN_NAME_LOCATION = "location";
    public static final String COLUMN_NAME_LOCATIONNAME = "locationname";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_TIMESTR = "timeStr";
    public static final String COLUMN_NAME_WZ_TIME = "wz_time";
    private DbOpenHelper dbHelper;

    public CarCheakDetailsDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 保存违章记录详情表到数据库
     *
     * @param mCarCheakDetails
     */
    public void saveCarCheakDetailsList(List<CarCheakDetails> mCarCheakDetails) {
        // The list must not be empty, because get(0) is called at once. Only the first item's
        // plate decides what is replaced, so old rows of any other plate in the list stay and the
        // new rows are added next to them.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(!isExist(mCarCheakDetails.get(0).car_number)) {
            // isExist is true when no rows exist, so this deletes only when the plate already has
            // details. The delete runs outside the transaction below, so it stays in effect even
            // if the inserts are rolled back.
            deleteCarCheakDetails(mCarCheakDetails.get(0).car_number);
        }
        String sql="insert into "+TABLE_NAME+" ("+COLUMN_NAME_CAR_NUMBER+"," +
                COLUMN_NAME_ARCHIVE+","+
                COLUMN_NAME_COUNT+","+
                COLUMN_NAME_DEGREE+","+
                COLUMN_NAME_DEPARTMENT+","+
                COLUMN_NAME_LOCATION+","+
                COLUMN_NAME_LOCATIONNAME+","+
                COLUMN_NAME_REASON+","+
                COLUMN_NAME_TIMESTR+","+
                COLUMN_NAME_WZ_TIME+") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        if (db.isOpen()) {
            // One compiled statement is rebound for every item. All ten parameters are bound on
            // each pass, so no value carries over from the previous item.
            SQLiteStatement stat = db.compileStatement(sql);
            db.beginTransaction();  //手动设置开始事务

                //数据插入操作循环
            try {
                for (CarCheakDetails carcheak : mCarCheakDetails) {
                    stat.bindString(1,carcheak.car_number);
                    // bindString rejects null, so any null string field here throws. The catch
                    // below logs the exception and the whole batch is rolled back.
                    stat.bindString(2,carcheak.archive);
                    // count and degree are bound as doubles here, but getCarCheakDetails reads
                    // them back with getInt.
                    stat.bindDouble(3,carcheak.count);
                    stat.bindDouble(4,carcheak.degree);
                    stat.bindString(5,carcheak.department);
                    stat.bindString(6,carcheak.location);
                    stat.bindString(7,carcheak.location_name);
                    stat.bindString(8,carcheak.reason);
                    // A null time is bound as SQL NULL, so it is read back as null.
                    if (carcheak.create_at == null) {
                        stat.bindNull(9);
                    } else {
                        // The value is stored in its string form, which getCarCheakDetails later
                        // assigns back to create_at unchanged.
                        stat.bindString(9,carcheak.create_at + "");
                    }
                    if (carcheak.violation_time == null) {
                        stat.bindNull(10);
                    } else {
                        stat.bindString(10,carcheak.violation_time+"");
                    }
                    stat.executeInsert();
                }

                db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
            } catch (Exception e) {
                // A failure skips setTransactionSuccessful, so endTransaction rolls back every row
                // inserted by this call. The exception is only logged, not rethrown.
                LogUtil.e("mCarCheakDetails", e, e.getMessage());
            } finally {
                db.endTransaction();    //处理完成
                // endTransaction and close run in finally, so both are released on the success
                // path and the failure path.
                stat.close();
            }
        }
    }

    /**
     * 保存单条数据
     *
     * @param carCheakDetails
     */
    public void saveCarCheakDetails(CarCheakDetails carCheakDetails) {
        // Appends one row without deleting earlier rows of the same plate, unlike the list
        // version.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_CAR_NUMBER, carCheakDetails.car_number);
        values.put(COLUMN_NAME_ARCHIVE, carCheakDetails.archive);
        values.put(COLUMN_NAME_COUNT, carCheakDetails.count);
        values.put(COLUMN_NAME_DEGREE, carCheakDetails.degree);
        values.put(COLUMN_NAME_DEPARTMENT, carCheakDetails.department);
        values.put(COLUMN_NAME_LOCATION, carCheakDetails.location);
        values.put(COLUMN_NAME_LOCATIONNAME, carCheakDetails.location_name);
        values.put(COLUMN_NAME_REASON, carCheakDetails.reason);
        // ContentValues accepts null for every field, so a null time is stored as NULL, as in the
        // batch insert.
        values.put(COLUMN_NAME_TIMESTR, carCheakDetails.create_at);
        values.put(COLUMN_NAME_WZ_TIME, carCheakDetails.violation_time);
        if (db.isOpen()) {
            db.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * 删除指定车牌的违章记录详情
     */
    public void deleteCarCheakDetails(String car_number) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, COLUMN_NAME_CAR_NUMBER + " = ?", new String[]{car_number});
        }
    }


    /**
     * 获取给定车牌的违章记录详情
     *
     * @param car_number
     * @return
     */
    public ArrayList<CarCheakDetails> getCarCheakDetails(String car_number) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ArrayList<CarCheakDetails> mCarCheakDetails = new ArrayList<CarCheakDetails>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_CAR_NUMBER + "=?", new String[]{car_number});
            while (cursor.moveToNext()) {
                String car_number1 = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CAR_NUMBER));
                String archive = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ARCHIVE));
                int count = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_COUNT));
                int degree = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_DEGREE));
                String department = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DEPARTMENT));
                String location = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LOCATION));
                // The location name is read inside a try block. If that column cannot be read, the
                // exception is dropped and location_name stays null, while the other fields are
                // still filled.
                String locationname = null;
                try {
                    locationname = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LOCATIONNAME));
                } catch (Exception e) {
                }
                String reason = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON));
                // The timeStr and wz_time columns go to create_at and violation_time, which is the
                // reverse of the mapping used when saving.
                String timeStr = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIMESTR));
                String wz_time = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_WZ_TIME));
                CarCheakDetails carCheakDetails = new CarCheakDetails();
                carCheakDetails.car_number = car_number1;
                carCheakDetails.archive = archive;
                carCheakDetails.count = count;
                carCheakDetails.degree = degree;
                carCheakDetails.department = department;
                carCheakDetails.location = location;
                carCheakDetails.location_name = locationname;
                carCheakDetails.reason = reason;
                carCheakDetails.create_at = timeStr;
                carCheakDetails.violation_time = wz_time;
                mCarCheakDetails.add(carCheakDetails);
            }

            cursor.close();
        }

        // Returns an empty list, never null, when nothing matches or the database is closed.
        return mCarCheakDetails;
    }

    /**
     * 给定车牌没有详情记录时返回true
     */
    public boolean isExist(String car_number){
        // Same inverted sense as CarCheakDao.isExist: true means the plate has no detail rows.
        boolean type = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where "+COLUMN_NAME_CAR_NUMBER +"=?",new String[]{car_number});
        if(cursor.moveToFirst()){
            cursor.close();
        }else {
            cursor.close();
            type=true;
        }
        return type;
    }

    public void clearAllTable(){
        String sqlStr = "DELETE FROM "+TABLE_NAME+";";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Deletes every row, then resets this table's entry in sqlite_sequence so that new ids
        // start again at 1.
        db.execSQL(sqlStr);
        revertSeq();
    }

    private void revertSeq(){
        String sqlStr = "update sqlite_sequence set seq=0 where name='" +TABLE_NAME+"'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.execSQL(sqlStr);
    }
}
