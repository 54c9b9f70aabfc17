/*
 * Persists MessageInfo entities through the inherited DroidParts manager and adds raw SQL queries
 * on MESSAGE_INFO. One checks whether a MESSAGE_ID exists. The other looks a row up by RELATIVE_ID
 * and copies its columns into a new object. Each method closes its cursor before returning.
 */
package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;
import android.database.Cursor;

import com.garvovel.dalian.taskclientforandroid.entity.MessageInfo;

import org.droidparts.persist.sql.EntityManager;

public class MessageInfoManager extends EntityManager<MessageInfo> {

    public MessageInfoManager(Context context) {
        super(MessageInfo.class, context);
    }

    /**
     * 检查数据库有没有当前的数据
     */
    public boolean checkExistSTS(String id){
        String SQL = "SELECT * FROM MESSAGE_INFO WHERE MESSAGE_ID = ?";
        Cursor cursor = this.getDB().rawQuery(SQL,new String[]{String.valueOf(id)});
        // Only the row count is used, and a null cursor yields false.
        boolean exists = cursor!=null && cursor.getCount()>0;
        if(cursor!=null) {
            cursor.close();
        }
        return exists;
    }

    /**
     * Never returns null: when no row matches, the result is a blank MessageInfo. When several
     * rows match, the loop overwrites the fields each time, so the last row read wins. IS_READ,
     * P_TYPE and RELATIVE_ID are read as ints and the other columns as strings.
     */
    public MessageInfo getMesInfoByRelativeID(int RelativeID){
        MessageInfo result = new MessageInfo();
       String SQL = "SELECT * FROM MESSAGE_INFO WHERE RELATIVE_ID = '"+ RelativeID +"'";
       Cursor cursor = this.getDB().rawQuery(SQL,null);
       if(cursor!=null && cursor.getCount()>0){
           while(cursor.moveToNext()){
               result.setMESSAGE_ID(cursor.getString(cursor.getColumnIndex("MESSAGE_ID")));
               result.setIS_READ(cursor.getInt(cursor.getColumnIndex("IS_READ")));
               result.setMESSAGE_CAPTION(cursor.getString(cursor.getColumnIndex("MESSAGE_CAPTION")));
               result.setMESSAGE_FROM(cursor.getString(cursor.getColumnIndex("MESSAGE_FROM")));
               result.setMESSAGE_INFO(cursor.getString(cursor.getColumnIndex("MESSAGE_INFO")));
               result.setMESSAGE_TIME(cursor.getString(cursor.getColumnIndex("MESSAGE_TIME")));
               result.setP_TYPE(cursor.getInt(cursor.getColumnIndex("P_TYPE")));
               result.setREAD_AP(cursor.getString(cursor.getColumnIndex("READ_AP")));
               result.setRELATIVE_ID(cursor.getInt(cursor.getColumnIndex("RELATIVE_ID")));
            }
       }
        if(cursor!=null) {
            cursor.close();
        }
       return result;
    }
}
