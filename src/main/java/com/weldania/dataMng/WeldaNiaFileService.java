/*
 * Declares the file upload and download calls for Retrofit, and both return RxJava Observables.
 */
package com.weldania.dataMng;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import unnamed.BaseResponse;
import retrofit2.http.Part;
import retrofit2.http.Multipart;
import retrofit2.http.GET;
import unnamed.ResultModel;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * I Land Music File Service
 */
public interface WeldaNiaFileService {

    /**
     * The key travels as a form part named X-API-KEY, not as a header, and the file part carries
     * its own name.
     */
    @POST("imageNew/upload/")
    @Multipart
    Observable<ResultModel<BaseResponse>> uploadImage(@Part("X-API-KEY") RequestBody api_key, @Part MultipartBody.Part file);

    /**
     * The given URL replaces the base, and the streamed body must be read and closed by the
     * caller.
     */
    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String fileUrl);
}
