/*
 * Supplies DroidParts with the app's database helper: one DBHelper is built per provider from the
 * given context and returned by every getDBOpenHelper call.
 */
package com.garvovel.dalian.taskclientforandroid;

import android.content.Context;

import com.garvovel.dalian.taskclientforandroid.db.DBHelper;

import org.droidparts.AbstractDependencyProvider;
import org.droidparts.persist.sql.AbstractDBOpenHelper;

public class DependencyProvider extends AbstractDependencyProvider {

	private final DBHelper db;

	public DependencyProvider(Context ctx) {
		super(ctx);
		db = new DBHelper(ctx);
	}

	@Override
	public AbstractDBOpenHelper getDBOpenHelper() {
		return db;
	}

}
