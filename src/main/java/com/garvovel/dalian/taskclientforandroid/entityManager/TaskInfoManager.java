/*
 * Binds the DroidParts EntityManager to the TaskInfo entity, giving callers its inherited
 * persistence operations and adding nothing else.
 */
package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;

import com.garvovel.dalian.taskclientforandroid.entity.TaskInfo;

import org.droidparts.persist.sql.EntityManager;

public class TaskInfoManager extends EntityManager<TaskInfo> {
    public TaskInfoManager(Context ctx) {
        super(TaskInfo.class, ctx);
    }
}
