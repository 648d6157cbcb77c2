/*
 * Lazily builds a Retrofit client for the news site root with a Gson converter and hands out a
 * single NewsService per RestManager instance.
 */
package com.cydaro.Controller;

import android.util.Log;

import com.cydaro.Model.callback.NewsService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestManager{
    private NewsService mNewsService;
    public NewsService getNewsService() {

        // The client is built only on the first call, and later calls return the cached service.
        if (mNewsService == null) {
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://www.newsportal.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            this.mNewsService = retrofit.create(NewsService.class);
            Log.e("NewsService", ""+mNewsService);
        }

        return this.mNewsService;
    }
}
