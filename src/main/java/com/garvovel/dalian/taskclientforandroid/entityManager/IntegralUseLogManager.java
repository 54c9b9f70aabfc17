/*
 * Persists IntegralUseLog entities through the inherited DroidParts manager and adds two raw SQL
 * queries on INTEGRAL_USE_LOG keyed by USE_ID. One query copies a matching row's columns into a
 * new object, and the other only reports whether such a row exists. Both get their cursor from
 * getDB() and close it before returning.
 */
package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;
import android.database.Cursor;

import com.garvovel.dalian.taskclientforandroid.entity.IntegralUseLog;

import org.droidparts.persist.sql.EntityManager;

public class IntegralUseLogManager extends EntityManager<IntegralUseLog> {
    public IntegralUseLogManager(Context context) {
        super(IntegralUseLog.class, context);
    }

    /**
     * Never returns null: with no match the caller gets a blank IntegralUseLog with unset fields.
     * If several rows share the USE_ID, each loop pass overwrites every field, so the last row
     * read wins.
     */
    public IntegralUseLog getUseLogByID(String UseID){
        IntegralUseLog result = new IntegralUseLog();

        Cursor cursor = this.getDB().rawQuery("select * from INTEGRAL_USE_LOG where USE_ID = ?"
                ,new String[]{String.valueOf(UseID)});
        if(cursor!=null && cursor.getCount()>0){
            while(cursor.moveToNext()){
                result.setUSE_ID(cursor.getString(cursor.getColumnIndex("USE_ID")));
                result.setUSE_INFO(cursor.getString(cursor.getColumnIndex("USE_INFO")));
                result.setAPCLIENT_ID(
                        cursor.getString(cursor.getColumnIndex("APCLIENT_ID")));
                result.setUSE_INTEGRAL(
                        cursor.getString(cursor.getColumnIndex("USE_INTEGRAL")));
                result.setUSE_TIME(
                        cursor.getString(cursor.getColumnIndex("USE_TIME")));
                result.setUSE_TYPE(
                        cursor.getString(cursor.getColumnIndex("USE_TYPE")));
                result.setUSE_MONEY(cursor.getString(cursor.getColumnIndex("USE_MONEY")));
                result.setCASH_WAY(cursor.getString(cursor.getColumnIndex("CASH_WAY")));
            }
        }
        if(cursor!=null) {
            cursor.close();
        }
        return result;
    }

    public boolean checkExistSTS(String id){
        String SQL = "SELECT * FROM INTEGRAL_USE_LOG WHERE USE_ID = ?";
        Cursor cursor = this.getDB().rawQuery(SQL,new String[]{String.valueOf(id)});
        // Only the row count matters, and a null cursor counts as not found.
        boolean exists = cursor!=null && cursor.getCount()>0;
        if(cursor!=null) {
            cursor.close();
        }
        return exists;
    }
}
