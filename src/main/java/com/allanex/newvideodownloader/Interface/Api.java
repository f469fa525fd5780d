package com.allanex.newvideodownloader.Interface;

import com.allanex.newvideodownloader.Model.AppList;
import com.allanex.newvideodownloader.Model.ModelCatList;
import com.allanex.newvideodownloader.Model.ModelToken;
import com.allanex.newvideodownloader.Model.ModelUrl;
import com.allanex.newvideodownloader.Model.ModelWallpaper;
import com.allanex.newvideodownloader.Model.ModelWpCatData;
import com.allanex.newvideodownloader.Model.VideoStatusModel;

import dc.b_2;

import fc.a;
import fc.c_2;
import fc.e_2;
import fc.f_2;
import fc.i_2;
import fc.o_2;
import fc.x_2;

import sb.RequestBody;
import sb.f0_2;

public interface Api {
    @o_2("token")
     b_2<ModelToken> getToken();
    @f_2("videostatusprovider")
     b_2<ModelUrl> getUrl();
    @o_2("catlist")
     b_2<ModelCatList> getVideoCatList(@i_2("Authorization") String token);
    @o_2("catlist")
     b_2<ModelWpCatData> getWallpaperCatList(@i_2("Authorization") String token);


    @o_2("wallpapers")
    b_2<ModelWallpaper> getWallpaperData(@i_2("Authorization") String token, @i_2("currentpage") int currentpage, @i_2("indexnumber") int indexnumber);

   @o_2
    b_2<VideoStatusModel> getVideoStatusData(@x_2 String url, @i_2("Authorization") String token, @i_2("currentpage") int currentpage,@i_2("indexnumber") int indexnumber);

    @o_2("video_report.php?action=reportvideo")
    b_2<f0_2> onReportVideo(@a RequestBody route);

    @e_2
    @o_2("console/api/api.php")
    b_2<AppList> GetAppList(@c_2("account_name") String account_name);



}
