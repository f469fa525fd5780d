/*
 * Builds Retrofit instances for four servers, each with a Gson converter and callbacks posted to
 * the main looper. Every factory call builds a new OkHttpClient and Retrofit, so a caller that
 * wants to reuse one must keep it. getClient, WallpapergetClient and geturlClient read their base
 * URL from a system property on each call and allow five minutes for connect, read and write.
 * getAppClient uses AppListUrl with OkHttp's default timeouts and passes every response through
 * getResponseString in an interceptor.
 */
package com.allanex.newvideodownloader.Interface;

import android.os.Handler;
import android.os.Looper;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiClient {

    // Callbacks run on the main thread, as Retrofit does on Android, also under a JVM host.
    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    // Each base URL can be pointed at another server (runs and tests) through the system property
    // named beside it.
    public static String AppListUrl=System.getProperty("apiclient.applist.url", "http://203.0.113.10/");

    public static Retrofit getClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(5, TimeUnit.MINUTES);
        okHttpClientBuilder.readTimeout(5, TimeUnit.MINUTES);
        okHttpClientBuilder.writeTimeout(5, TimeUnit.MINUTES);
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(System.getProperty("apiclient.client.url", "http://203.0.113.20:1452/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.callbackExecutor(MAIN_THREAD);
        return retrofitBuilder.build();
    }
    public static Retrofit WallpapergetClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(5, TimeUnit.MINUTES);
        okHttpClientBuilder.readTimeout(5, TimeUnit.MINUTES);
        okHttpClientBuilder.writeTimeout(5, TimeUnit.MINUTES);
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(System.getProperty("apiclient.wallpaper.url", "http://203.0.113.20:1545/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.callbackExecutor(MAIN_THREAD);
        return retrofitBuilder.build();
    }

    public static Retrofit geturlClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(5, TimeUnit.MINUTES);
        okHttpClientBuilder.readTimeout(5, TimeUnit.MINUTES);
        okHttpClientBuilder.writeTimeout(5, TimeUnit.MINUTES);
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(System.getProperty("apiclient.geturl.url", "http://203.0.113.20:1133/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.callbackExecutor(MAIN_THREAD);

        return retrofitBuilder.build();
    }
    public static Retrofit getAppClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        okHttpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request=chain.request();
                Response response=chain.proceed(request);
                // The returned string is dropped; because getResponseString reads from a copy of
                // the buffer, the Gson converter still receives the full body.
                getResponseString(response);
                return response;
            }
        });
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        retrofitBuilder.baseUrl(AppListUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.callbackExecutor(MAIN_THREAD);

        return retrofitBuilder.build();
    }

    public static String getResponseString(Response response) {

        ResponseBody source=response.body();
        BufferedSource bufferedSource=source.source();
        try {
            // Requesting Long.MAX_VALUE bytes makes the source buffer the whole body; at the end
            // it returns false rather than throwing, and on an IOException the trace is printed
            // and whatever was buffered is used.
            bufferedSource.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer mBuffer=bufferedSource.buffer();
        Charset charset=Charset.forName("UTF-8");
        MediaType contentType=source.contentType();
        if(contentType!=null) {
            // A charset in the Content-Type wins; otherwise UTF-8 is used.
            charset=contentType.charset(Charset.forName("UTF-8"));
        }
        // Reading the clone leaves the source's own buffer full, so later readers see every byte
        // again.
        Buffer mBuffer1=mBuffer.clone();
        return charset!=null ?mBuffer1.readString(charset):" ";
    }
}
