/*
 * Mirrors RestService with RxJava2 Observables as return types, usable on a Retrofit that has
 * RxJava2CallAdapterFactory, as ApiClient's does. Each subscription sends the request anew.
 */
package com.lordavo.robot.core.net.rx;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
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

public interface RxRestService {
    /**
     * Emits the body String once and completes; a non-2xx status arrives as an HttpException
     * error.
     */
    @GET
    Observable<String> get(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, Object> params);

    @POST
    Observable<String> postRaw(@Url String url, @Body RequestBody raw);

    @FormUrlEncoded
    @PUT
    Observable<String> put(@Url String url, @FieldMap Map<String, Object> params);

    @PUT
    Observable<String> putRaw(@Url String url, @Body RequestBody raw);

    @DELETE
    Observable<String> delete(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * Sends a single prebuilt multipart part, such as a file part.
     */
    @Multipart
    @POST
    Observable<String> upload(@Url String url, @Part okhttp3.MultipartBody.Part file);
}
