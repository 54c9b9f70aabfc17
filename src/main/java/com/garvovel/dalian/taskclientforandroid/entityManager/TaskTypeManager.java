/*
 * Binds the DroidParts EntityManager to the TaskType entity, giving callers its inherited
 * persistence operations and adding nothing else.
 */
package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;

import com.garvovel.dalian.taskclientforandroid.entity.TaskType;

import org.droidparts.persist.sql.EntityManager;

public class TaskTypeManager extends EntityManager<TaskType>{
    public TaskTypeManager(Context ctx) {
        super(TaskType.class, ctx);
    }
}
