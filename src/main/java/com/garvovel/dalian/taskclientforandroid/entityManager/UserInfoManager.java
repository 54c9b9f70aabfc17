/*
 * Binds the DroidParts EntityManager to the UserInfo entity, giving callers its inherited
 * persistence operations and adding nothing else.
 */
package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;

import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;

import org.droidparts.persist.sql.EntityManager;

public class UserInfoManager extends EntityManager<UserInfo> {
    public UserInfoManager(Context ctx) {
        super(UserInfo.class, ctx);
    }
}
