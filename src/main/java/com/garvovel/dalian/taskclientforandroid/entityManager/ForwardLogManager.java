/*
 * Binds the DroidParts EntityManager to the ForwardLog entity, so callers get its inherited
 * persistence operations; it adds nothing of its own.
 */
package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;

import com.garvovel.dalian.taskclientforandroid.entity.ForwardLog;

import org.droidparts.persist.sql.EntityManager;

public class ForwardLogManager extends EntityManager<ForwardLog> {
    public ForwardLogManager(Context context) {
        super(ForwardLog.class, context);
    }
}
