/*
 * Binds the DroidParts EntityManager to the FavCardInfo entity, so callers get its inherited
 * persistence operations; it adds nothing of its own.
 */
package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;

import com.garvovel.dalian.taskclientforandroid.entity.FavCardInfo;

import org.droidparts.persist.sql.EntityManager;

public class FavCardInfoManager extends EntityManager<FavCardInfo> {
    public FavCardInfoManager(Context ctx) {
        super(FavCardInfo.class, ctx);
    }
}
