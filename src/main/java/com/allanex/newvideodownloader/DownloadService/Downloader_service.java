package com.allanex.newvideodownloader.DownloadService;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.allanex.newvideodownloader.Activity.DownloadActivity;
import com.allanex.newvideodownloader.R;

import formatting.StatusFormatter;

import j0.q_2;
import j0.w_2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import n3.d_2;

import p3.c_2;

import r3.a;

import s3.b_2;

import app.download.e_2;

import util.CryptoUtils;

public class Downloader_service extends Service {


    public static ArrayList<Boolean> downloadDoneFlags = new ArrayList<>();
    public static ArrayList<Integer> downloadIds = new ArrayList<>();
    public static ArrayList<String> downloadNames = new ArrayList<>();
    public static ArrayList<Integer> progressValues = new ArrayList<>();
    public static ArrayList<String> fileSizeTexts = new ArrayList<>();
    public static ArrayList<String> statusTexts = new ArrayList<>();
    public static ArrayList<String> downloadKeys = new ArrayList<>();
    public static int pendingCount=0;
    public static int downloadingCount=0;
    public DecimalFormat twoDecimalFormat =new DecimalFormat("0.00");
    public DecimalFormat oneDecimalFormat =new DecimalFormat("0.0");
    public String downloadKey;
    public String downloadDir;
    public String videoName;
    public w_2 notificationManager;
    public q_2 notificationBuilder;


    public Downloader_service() {
        getApplication();
        // Configure the shared downloader components and start the request queue
        a helper = new a();
        s3.a holder = s3.a.a;
        holder.b = 20000;
        holder.c = 20000;
        holder.d = "PRDownloader";
        holder.e = helper;
        holder.f = new c_2();
        b_2.a();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            notificationBuilder = createNotificationBuilder();
            startForeground(1, notificationBuilder.a());
            if (intent.hasExtra("key")) {
                downloadKey = intent.getStringExtra("key");
            } else {
                stopForeground(true);
                stopSelf();
            }

            notificationManager = new w_2(this);
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + getResources().getString(R.string.app_name);
            videoName = intent.getStringExtra("videoName");


            progressValues.add(0);
            statusTexts.add("Queued..");


            e_2 startDownloading = new e_2(downloadKey, downloadDir, videoName);
            t3.a request = new t3.a(startDownloading);

            long[] downloadTimeInMillis = {Calendar.getInstance().getTimeInMillis()};
            request.l = new d_2() {};
            request.n = new n3.b_2() {};
            request.m = new n3.c_2() {};

            // The download id is derived from the MD5 of url, directory and file name
            String separator = File.separator;
            String idSource = request.b + separator + request.c + separator + request.d;
            byte[] hash;
            try {
                hash = MessageDigest.getInstance("MD5").digest(idSource.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("NoSuchAlgorithmException", e);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException", e);
            }
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (int index = 0; index < hash.length; index++) {
                int value = hash[index] & 0xff;
                if (value < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(value));
            }
            request.o = hex.toString().hashCode();

            // Register the request in the queue and hand it to the download executor
            b_2 queue = b_2.a();
            queue.b.put(request.o, request);
            request.p = 1;
            request.e = queue.c.incrementAndGet();
            request.f = ((o3.b_2) o3.a.a().b).b.submit(new s3.c_2(request));


            downloadKeys.add(downloadKey);
            downloadIds.add(request.o);
            downloadNames.add(request.d);
            fileSizeTexts.add(StatusFormatter.formatSize(CryptoUtils.sizeOf(request.o)));
            downloadDoneFlags.add(false);
            downloadingCount++;
            q_2 builder = createNotificationBuilder();
            builder.c(downloadingCount + " file(s) downloading...");
            notificationManager.b(1, builder.a());

            return super.onStartCommand(intent, flags, startId);
        }
        return 0;
    }



    public q_2 createNotificationBuilder(){

        PendingIntent pendingIntent;


        Intent intent = new Intent(Downloader_service.this, DownloadActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0,  intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent =  PendingIntent.getActivity(this, 0,  intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        q_2 builder = new q_2(this, "downloadServiceID");
        builder.v.icon = R.drawable.ic_file_download_black_24dp;
        builder.d("Downloader");
        builder.c("Downloading..");
        // 8: alert only once for this notification
        builder.f(8, true);
        builder.g = pendingIntent;
        return builder;
    }
    @Override
    public void onDestroy() {
        stopForeground(false);
        super.onDestroy();
    }

}
