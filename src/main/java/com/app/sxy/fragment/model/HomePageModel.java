/*
 * Loads home page data from a remote service, parses it into a NewHomePageEntity and hands the
 * result to the caller's OnRefreshView. init must run first, because both loaders use the cache
 * and the entity it creates. getHomePageInfo always fetches, then caches the data for twelve hours
 * under one key. getNewHomePageInfo reads a sixty-second cache under another key and goes to the
 * network only on a miss. Its network path also starts one download thread per extra user icon
 * and, once all have finished, publishes the user list to AppApplication.userExtend on the main
 * thread.
 */
package com.app.sxy.fragment.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.data.other.ACache;
import com.app.sxy.entity.NewHomePageEntity;
import com.app.sxy.entity.SearchPersonEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.BitmapUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageModel {
    /**
     * getHomePageInfo replaces this with a new object, while getNewHomePageInfo parses into the
     * existing one, so a reference taken earlier sees updates only from the second loader.
     */
    private NewHomePageEntity cacheEntity;

    private static final String HOME_PAGE_CACHE = "home_page_cache";

    private ACache aCache;

    /**
     * Call this before either loader; until then aCache is null and any call on it throws
     * NullPointerException.
     */
    public void init(Context context) {
      aCache = ACache.get(context);
      cacheEntity = new NewHomePageEntity();
    }

    public NewHomePageEntity getCacheEntity() {
      return cacheEntity;
    }

    /**
     * On success the data object is cached and parsed into a new entity before the callback runs.
     * A missing data key or another JSONException is only printed, so the callback is skipped.
     * onFail is empty, so the callback is not called on a network failure either.
     */
    public void getHomePageInfo(final OnRefreshView onRefreshView){
        Map<String, String> map = new HashMap<String, String>();
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.homepage-service.example/home-page/get-page-v15", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                MyLog.e(response.toString());
                try {
                    Log.e("info",response+"sss");
                    JSONObject data=response.getJSONObject("data");

                    // cached for 12 hours
                    aCache.put(HOME_PAGE_CACHE,data, 43200);

                    NewHomePageEntity entity = new NewHomePageEntity();

                    entity.parse(data);
                    cacheEntity = entity;
                    onRefreshView.onRefresh(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFail(Throwable error, String string, String errorMsg) {

            }
        });
    }

    /**
     * A cache hit parses the cache and calls back synchronously on the calling thread; a miss
     * posts the request and calls back only from the response handler.
     */
    public void getNewHomePageInfo(final OnRefreshView onRefreshViewByData){
        if(aCache.getAsJSONObject("homepage_cache")!=null) {
            JSONObject data= aCache.getAsJSONObject("homepage_cache");
            cacheEntity.parse(data);
            // On a cache hit the huodong object's id, pic and url are set to empty strings. The
            // network path does not do this, so the callback sees those values unchanged there.
            if(cacheEntity.getHuodong()!=null) {
                cacheEntity.getHuodong().setId("");
                cacheEntity.getHuodong().setPic("");
                cacheEntity.getHuodong().setUrl("");
            }

            Log.i("info",""+data);
            onRefreshViewByData.onRefresh(cacheEntity);
        }

        else{
            Map<String, String> map = new HashMap<String, String>();
            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync("http://www.homepage-service.example/home-page/get-page-v15", params, new HttpResponseHandler() {
                @Override
                protected void onSuccess(JSONObject response) {
                    //对接口的解析
                    try{
                        JSONObject data=response.getJSONObject("data");
                        // cached for 60 seconds
                        aCache.put("homepage_cache",data, 60);
                        cacheEntity.parse(data);
                        // userExtend is optional; without it no threads start and
                        // AppApplication.userExtend keeps its previous value.
                        if(data.has("userExtend")) {
                            JSONArray userExtend=data.getJSONArray("userExtend");
                            final List<SearchPersonEntity> data1= new ArrayList<SearchPersonEntity>();
                            // One count per entry. For an empty array the count is 0, so await
                            // returns at once and an empty list is published.
                            final CountDownLatch iconLatch = new CountDownLatch(userExtend.length());
                            for (int i = 0; i < userExtend.length(); i++) {
                                JSONObject jso = userExtend.getJSONObject(i);

                                SearchPersonEntity patient = new SearchPersonEntity();
                                // A missing key throws JSONException. Control then jumps to the
                                // catch before the callback and before the waiting thread starts,
                                // while icon threads already started keep running.
                                patient.setIsV(jso.getString("isV"));
                                patient.setUid(jso.getString("uid"));
                                patient.setUsername(jso.getString("username"));
                                // Folder is uid mod 255. For example, uid 1000 gives 1000 % 255 =
                                // 235, so the path is user/235/1000/normal.png.
                                // Downloaded on a background thread: a network read on the main
                                // thread is refused by Android.
                                final SearchPersonEntity person = patient;
                                // uid must be numeric: Long.parseLong throws
                                // NumberFormatException, which the JSONException handler does not
                                // catch.
                                final String iconUrl = "http://www.homepage-service.example/user/" + Long.parseLong(patient.getUid()) % 255 + "/" + patient.getUid() + "/normal.png";
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The finally block counts down even when the download
                                        // throws, so the waiting thread is not held up by one
                                        // failed icon.
                                        try {
                                            person.setIcon(BitmapUtils.getHttpBitmap(iconUrl));
                                        } finally {
                                            iconLatch.countDown();
                                        }
                                    }
                                }).start();

                                // The entity goes into the list at once and its thread sets the
                                // icon later, so the list keeps the array's order.
                                data1.add(patient);
                            }
                            final Handler mainHandler = new Handler(Looper.getMainLooper());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // If interrupted, the flag is set again and the list is
                                        // still published, possibly before every icon is set.
                                        iconLatch.await();
                                    } catch (InterruptedException e) {
                                        Thread.currentThread().interrupt();
                                    }
                                    // Posting to the main looper makes the assignment run on the
                                    // UI thread, after every icon thread has counted down unless
                                    // this thread was interrupted.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppApplication.userExtend=data1;
                                        }
                                    });
                                }
                            }).start();
                        }
                        // This runs right after the downloads start, not after they finish, so the
                        // callback may see AppApplication.userExtend still holding the previous
                        // list.
                        onRefreshViewByData.onRefresh(cacheEntity);

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFail(Throwable error, String string, String errorMsg) {

                }
            });
        }
    }


    /**
     * The callback gets a new entity from getHomePageInfo, but the shared cacheEntity itself from
     * getNewHomePageInfo.
     */
    public interface OnRefreshView{
        void onRefresh(NewHomePageEntity entity);
    }
}
