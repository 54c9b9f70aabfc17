/*
 * Binds the DroidParts EntityManager to the ServerPush entity, so callers get its inherited
 * persistence operations; it adds nothing of its own.
 */
package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;

import com.garvovel.dalian.taskclientforandroid.entity.ServerPush;

import org.droidparts.persist.sql.EntityManager;

public class ServerPushManager extends EntityManager<ServerPush>{
    public ServerPushManager(Context ctx) {
        super(ServerPush.class, ctx);
    }
}
