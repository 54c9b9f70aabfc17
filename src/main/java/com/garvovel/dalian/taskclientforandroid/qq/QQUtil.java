/*
 * Wraps the Tencent QQ SDK to share a titled link with an image, either to a QQ contact or to
 * QZone. A static singleton, activity and Tencent client are shared by all calls. getInstance must
 * run first because it sets the activity each share uses, and it replaces that activity on every
 * call. Both share paths replace null or empty image URLs with a fixed logo URL. They then pass a
 * Bundle to the SDK with one listener that shows a toast on cancel and on completion.
 */
package com.garvovel.dalian.taskclientforandroid.qq;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQUtil {
    public static QQUtil instance;
    private static Activity activity;
    public static Tencent mTencent;


    /**
     * Replaces the static activity on every call but builds the singleton only once. The Tencent
     * client is therefore created with the first activity passed.
     */
    public static QQUtil getInstance(Activity newActivity) {
        activity = newActivity;
        if (instance == null) {
            instance = new QQUtil(activity);
        }
        return instance;
    }

    public QQUtil(Activity activity) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        }
    }
     /**
      * Both share methods use this same listener, and SDK errors reach the empty onError.
      */
     IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            LocalUtils.showToast("失败",activity);
        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onComplete(Object response) {
            LocalUtils.showToast("QQ回调成功",activity);
            Log.e("完成了啊", "完成了啊");
        }
    };

    /**
     * Sends only the first image URL, and an empty list falls back to the fixed logo. The send is
     * skipped entirely when no activity has been set.
     */
    public void shareQQPerson(String title,String content , String url,ArrayList<String> imageUrls){

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary","");
        params.putString("targetUrl",  url);

        // Rewrites the caller's list in place. For example, ["", a] becomes [logo, a]. The
        // "".equals check comes first, so a null entry is tested without a NullPointerException.
        for(int i=0;i<imageUrls.size();i++){
            if("".equals(imageUrls.get(i))||imageUrls.get(i)==null){
                imageUrls.set(i,"http://www.app.example/imagesnew/LogoNew.png");
            }
        }

        if(imageUrls.size()>0){
            params.putString("imageUrl",imageUrls.get(0));
        }else {
            params.putString("imageUrl","http://www.app.example/imagesnew/LogoNew.png");
        }
        params.putString("appName",  "超级粉丝");
        if (activity != null) {
            mTencent.shareToQQ(activity, params, qZoneShareListener);
        }
    };

    /**
     * QQ空间分享
     */
    public void share(String title, String content, String url, ArrayList<String> imageUrls) {
        // Unlike shareQQPerson, this puts the whole cleaned list under imageUrl as a string list.
        // It also posts the SDK call to the main thread instead of calling it directly.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", "");
        params.putString("targetUrl", url);
        // Rewrites the caller's list in place, so null or empty entries become the logo URL.
        for(int i=0;i<imageUrls.size();i++){
            if("".equals(imageUrls.get(i))||imageUrls.get(i)==null){
                imageUrls.set(i,"http://www.app.example/imagesnew/LogoNew.png");
            }
        }
        params.putStringArrayList("imageUrl", imageUrls);

        doShareToQzone(params);
    }
        /**
         * 分享到QQ空间
         */
        private void doShareToQzone(final Bundle params) {
            // QZone分享要在主线程做
            ThreadManager.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    // The activity is read when the posted task runs, not when it is posted. A
                    // getInstance call made in between changes which activity the share uses.
                    if (activity != null) {
                        mTencent.shareToQzone(activity, params, qZoneShareListener);
                    }
                }
            });

        }

}
