/*
 * Retrofit endpoints that all call the same server script and choose the operation with the action
 * query parameter; each call turns the response body into a list of model objects.
 */
package com.cydaro.Model.callback;

import com.cydaro.Model.model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsService {

    @GET("mobile_service.php")
    Call<List<model>> getCategories(@Query("action") String action);

    @GET("mobile_service.php")
    Call<List<model>> getAllNews(@Query("action") String action, @Query("offset") String offset, @Query("cat") String cat);

    @GET("mobile_service.php")
    Call<List<model>> getInNews(@Query("action") String action, @Query("id") String id);
}
