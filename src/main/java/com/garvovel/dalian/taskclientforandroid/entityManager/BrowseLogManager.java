/*
 * Binds the DroidParts EntityManager to the BrowseLog entity, so callers get its inherited
 * persistence operations; it adds nothing of its own.
 */
package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;

import com.garvovel.dalian.taskclientforandroid.entity.BrowseLog;

import org.droidparts.persist.sql.EntityManager;

public class BrowseLogManager extends EntityManager<BrowseLog> {
    public BrowseLogManager(Context context) {
        super(BrowseLog.class, context);
    }
}
