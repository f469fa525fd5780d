package com.allanex.newvideodownloader.Interface;

import cc.h_2;

import dc.Retrofit;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import sb.MediaType;
import sb.OkHttpClient;
import sb.d0_2;
import sb.f0_2;
import sb.t_2;
import sb.z_2;

import wb.f_2;

public class ApiClient {



    public static String AppListUrl="http://203.0.113.10/";

    public static Retrofit getClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.a(5, TimeUnit.MINUTES);
        okHttpClientBuilder.c(5, TimeUnit.MINUTES);
        okHttpClientBuilder.b(5, TimeUnit.MINUTES);
        OkHttpClient okHttpClient = new OkHttpClient(okHttpClientBuilder);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.a("http://203.0.113.20:1452/");
        retrofitBuilder.d.add(ec.a.c());
        retrofitBuilder.c(okHttpClient);
        return retrofitBuilder.b();
    }
    public static Retrofit WallpapergetClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.a(5, TimeUnit.MINUTES);
        okHttpClientBuilder.c(5, TimeUnit.MINUTES);
        okHttpClientBuilder.b(5, TimeUnit.MINUTES);
        OkHttpClient okHttpClient = new OkHttpClient(okHttpClientBuilder);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.a("http://203.0.113.20:1545/");
        retrofitBuilder.d.add(ec.a.c());
        retrofitBuilder.c(okHttpClient);
        return retrofitBuilder.b();
    }

    public static Retrofit geturlClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.a(5, TimeUnit.MINUTES);
        okHttpClientBuilder.c(5, TimeUnit.MINUTES);
        okHttpClientBuilder.b(5, TimeUnit.MINUTES);
        OkHttpClient okHttpClient = new OkHttpClient(okHttpClientBuilder);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.a("http://203.0.113.20:1133/");
        retrofitBuilder.d.add(ec.a.c());
        retrofitBuilder.c(okHttpClient);

        return retrofitBuilder.b();
    }
    public static Retrofit getAppClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        okHttpClientBuilder.d.add(new t_2() {
            @Override
            public d0_2 intercept(t_2.a chain)  {
                z_2 request=((f_2) chain).f;
                d0_2 response=((f_2) chain).a(request);
                getResponseString(response);
                return response;
            }
        });
        OkHttpClient okHttpClient = new OkHttpClient(okHttpClientBuilder);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        retrofitBuilder.a(AppListUrl);
        retrofitBuilder.d.add(ec.a.c());
        retrofitBuilder.c(okHttpClient);

        return retrofitBuilder.b();
    }

    public static String getResponseString(d0_2 response) {

        f0_2 source=response.g;
        h_2 hBufferedSource=source.k();
        try {
            hBufferedSource.m(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        cc.f_2 mBuffer=hBufferedSource.a();
        Charset charset=Charset.forName("UTF-8");
        MediaType contentType=source.e();
        if(contentType!=null) {
            charset=contentType.a(Charset.forName("UTF-8"));
        }
        cc.f_2 mBuffer1=mBuffer.clone();
        return charset!=null ?mBuffer1.X(charset):" ";
    }
}
