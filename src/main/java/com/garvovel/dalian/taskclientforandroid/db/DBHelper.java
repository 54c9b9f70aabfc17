/*
 * Opens the app's SQLite database through droidparts' AbstractDBOpenHelper and creates tables for
 * nine entity classes when the database is first created. On a version change, the upgrade hook
 * changes no tables. It only writes "0" under the "isFirstShowWel" preference key through
 * PreferenceHelper, which is why the constructor keeps the Context.
 */
package com.garvovel.dalian.taskclientforandroid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garvovel.dalian.taskclientforandroid.entity.CorpExtendMain;
import com.garvovel.dalian.taskclientforandroid.entity.FavCardInfo;
import com.garvovel.dalian.taskclientforandroid.entity.IntegralUseLog;
import com.garvovel.dalian.taskclientforandroid.entity.MessageInfo;
import com.garvovel.dalian.taskclientforandroid.entity.PublicInfo;
import com.garvovel.dalian.taskclientforandroid.entity.ServerPush;
import com.garvovel.dalian.taskclientforandroid.entity.TaskInfo;
import com.garvovel.dalian.taskclientforandroid.entity.UserFav;
import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;
import com.garvovel.dalian.taskclientforandroid.util.PreferenceHelper;

import org.droidparts.persist.sql.AbstractDBOpenHelper;

public class DBHelper extends AbstractDBOpenHelper {

    private static String strDbName = "task_client_android.db";

    /**
     * Raising this number makes existing installs go through onUpgrade on next open.
     */
    public static int dbVersionCode=6;

    private Context context=null;

    public DBHelper(Context context) {
        super(context, strDbName, dbVersionCode);
        this.context=context;
    }



    /**
     * Runs only for a fresh database file; upgraded installs skip these table creations.
     */
    @Override
    protected void onCreateTables(SQLiteDatabase db) {
        createTables(db, TaskInfo.class);
        createTables(db, CorpExtendMain.class);
        createTables(db, UserInfo.class);
        createTables(db, UserFav.class);
        createTables(db, ServerPush.class);
        createTables(db, FavCardInfo.class);
        createTables(db, MessageInfo.class);
        createTables(db, IntegralUseLog.class);
        createTables(db, PublicInfo.class);
    }


    /**
     * Existing tables stay as they are here; only the preference flag is reset.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //升级后重置isFirstShowWel标记
        PreferenceHelper.getInstance(context).setRandomPhoneCheckNum("isFirstShowWel","0");

    }
}
