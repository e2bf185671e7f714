/*
 * Declares the Retrofit endpoints. Every method takes its full or relative URL through @Url, so
 * one interface serves any path.
 */
package com.lordavo.robot.core.net;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.Map;

public interface RestService {
    @GET
    retrofit2.Call<String> get(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    @Streaming
    retrofit2.Call<ResponseBody> download(@Url String url, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    retrofit2.Call<String> post(@Url String url, @retrofit2.http.FieldMap Map<String, Object> params);

    /**
     * The body is sent as given, with its own content type.
     */
    @POST
    retrofit2.Call<String> postRaw(@Url String url, @retrofit2.http.Body RequestBody raw);

    @FormUrlEncoded
    @PUT
    retrofit2.Call<String> put(@Url String url, @retrofit2.http.FieldMap Map<String, Object> params);

    @PUT
    retrofit2.Call<String> putRaw(@Url String url, @retrofit2.http.Body RequestBody raw);

    @retrofit2.http.DELETE
    retrofit2.Call<String> delete(@Url String url, @QueryMap Map<String, Object> params);

    @Multipart
    @POST
    retrofit2.Call<String> upload(@Url String url, @Part okhttp3.MultipartBody.Part file);
}
