/*
 * Binds the DroidParts EntityManager to the CorpExtendDetail entity, so callers get its inherited
 * persistence operations for that entity class, with no added methods.
 */
package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;

import com.garvovel.dalian.taskclientforandroid.entity.CorpExtendDetail;

import org.droidparts.persist.sql.EntityManager;

public class CorpExtendDetailManager extends EntityManager<CorpExtendDetail> {
    public CorpExtendDetailManager(Context context) {
        super(CorpExtendDetail.class, context);
    }
}
