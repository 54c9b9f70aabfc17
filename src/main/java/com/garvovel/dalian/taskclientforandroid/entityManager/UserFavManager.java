/*
 * Binds the DroidParts EntityManager to the UserFav entity, giving callers its inherited
 * persistence operations and adding nothing else.
 */
package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;

import com.garvovel.dalian.taskclientforandroid.entity.UserFav;

import org.droidparts.persist.sql.EntityManager;

public class UserFavManager extends EntityManager<UserFav> {
    public UserFavManager(Context ctx) {
        super(UserFav.class, ctx);
    }


}
