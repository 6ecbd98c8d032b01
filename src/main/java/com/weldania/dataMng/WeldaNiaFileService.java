package com.weldania.dataMng;

import io.reactivex.e;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import unnamed.BaseResponse;
import unnamed.Form;
import unnamed.FormEncoded;
import unnamed.GET;
import unnamed.ResultModel;
import unnamed.Route;
import unnamed.Streaming;
import unnamed.Url;

/**
 * I Land Music File Service
 */
public interface WeldaNiaFileService {

    /**
     * The API key is sent as a form field named X-API-KEY, next to the file part.
     */
    @Route("imageNew/upload/")
    @FormEncoded
    e<ResultModel<BaseResponse>> uploadImage(@Form("X-API-KEY") RequestBody api_key, @Form MultipartBody.Part file);

    /**
     * Takes a full URL instead of a route. It returns the whole Response, so the status and
     * headers can be read along with the body.
     */
    @Streaming
    @GET
    e<Response<ResponseBody>> downloadFile(@Url String fileUrl);
}
