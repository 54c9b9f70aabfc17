package com.garvovel.dalian.taskclientforandroid.entityManager;

import android.content.Context;

import com.garvovel.dalian.taskclientforandroid.entity.CorpExtendMain;
import com.garvovel.dalian.taskclientforandroid.entity.UserFav;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.persist.sql.EntityManager;
import org.droidparts.persist.sql.stmt.Is;

public class CorpExtendMainManager extends EntityManager<CorpExtendMain> {

    public CorpExtendMainManager(Context context) {
        super(CorpExtendMain.class, context);
    }

    /**
     * Replaces the whole table. Every existing row is deleted before dataList is inserted, so rows
     * missing from dataList are lost, and an empty list leaves the table empty.
     */
    public void updateDbDate(List<CorpExtendMain> dataList){
        delete().execute();
        create(dataList);
    }

    /**
     * Looks up one CorpExtendMain per favourite by EXTEND_ID, in favList order. Favourites with
     * no match are skipped, so the result can be shorter than favList, and duplicate favourites
     * give duplicate results.
     */
    public List<CorpExtendMain> getCropListByFav(List<UserFav> favList){
        List<CorpExtendMain> result = new ArrayList<CorpExtendMain>();
        CorpExtendMain corp ;
        for(int i=0;i<favList.size();i++){
            corp = readFirst(select().where("EXTEND_ID", Is.EQUAL, favList.get(i).getCropId()));
            if(corp!=null){
                result.add(corp);
            }

        }
        return result;
    }
}
