/*
 * Declares the Retrofit endpoints used with the ApiClient base URLs; each method returns a Call
 * that the caller runs, with the body converted to the named model.
 */
package com.allanex.newvideodownloader.Interface;

import com.allanex.newvideodownloader.Model.AppList;
import com.allanex.newvideodownloader.Model.ModelCatList;
import com.allanex.newvideodownloader.Model.ModelToken;
import com.allanex.newvideodownloader.Model.ModelUrl;
import com.allanex.newvideodownloader.Model.ModelWallpaper;
import com.allanex.newvideodownloader.Model.ModelWpCatData;
import com.allanex.newvideodownloader.Model.VideoStatusModel;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface Api {
    @POST("token")
     Call<ModelToken> getToken();
    @GET("videostatusprovider")
     Call<ModelUrl> getUrl();
    /**
     * Both category calls post to catlist with the same token header; only the model the response
     * is parsed into differs.
     */
    @POST("catlist")
     Call<ModelCatList> getVideoCatList(@Header("Authorization") String token);
    @POST("catlist")
     Call<ModelWpCatData> getWallpaperCatList(@Header("Authorization") String token);


    /**
     * Paging travels in the currentpage and indexnumber headers, not in the body.
     */
    @POST("wallpapers")
    Call<ModelWallpaper> getWallpaperData(@Header("Authorization") String token, @Header("currentpage") int currentpage, @Header("indexnumber") int indexnumber);

   @POST
    Call<VideoStatusModel> getVideoStatusData(@Url String url, @Header("Authorization") String token, @Header("currentpage") int currentpage,@Header("indexnumber") int indexnumber);

    @POST("video_report.php?action=reportvideo")
    Call<ResponseBody> onReportVideo(@Body RequestBody route);

    @FormUrlEncoded
    @POST("console/api/api.php")
    Call<AppList> GetAppList(@Field("account_name") String account_name);



}
