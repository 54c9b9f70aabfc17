/*
 * Binds the DroidParts EntityManager to the FormQuestion entity, so callers get its inherited
 * persistence operations; it adds nothing of its own.
 */
package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;

import com.garvovel.dalian.taskclientforandroid.entity.FormQuestion;

import org.droidparts.persist.sql.EntityManager;

public class FormQuestionManager extends EntityManager<FormQuestion> {
    public FormQuestionManager(Context ctx) {
        super(FormQuestion.class, ctx);
    }
}
