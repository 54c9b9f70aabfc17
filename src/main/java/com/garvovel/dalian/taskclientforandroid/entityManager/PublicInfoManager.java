/*
 * Binds the DroidParts EntityManager to the PublicInfo entity, so callers get its inherited
 * persistence operations; it adds nothing of its own.
 */
package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;

import com.garvovel.dalian.taskclientforandroid.entity.PublicInfo;

import org.droidparts.persist.sql.EntityManager;

public class PublicInfoManager extends EntityManager<PublicInfo> {
    public PublicInfoManager(Context context) {
        super(PublicInfo.class, context);
    }
}
