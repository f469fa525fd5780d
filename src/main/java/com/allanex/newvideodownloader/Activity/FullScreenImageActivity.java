/*
 * Shows a horizontally paged, snapping gallery of wallpapers, decoded from JSON in default
 * SharedPreferences, and binds the back, download, share and set-wallpaper buttons to whichever
 * page is current. When scrolling reaches the end of the loaded items and currentPage is below
 * totalPages, the scroll listener asks the API client for another page. showDownloadDialog runs
 * DownloadTask, which streams an image into the images directory and reports percentages to a
 * progress dialog. On success the task runs the requested follow-up, such as sharing or opening
 * showWallpaperDialog. That dialog passes an image path to three click listeners, whose delayed
 * runnables apply it and then dismiss wallpaperDialog through this activity's field.
 */
package com.allanex.newvideodownloader.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.ads.InterstitialManager;
import app.ads.RateAppDialog;
import app.media.DownloadConfig;
import app.ui.listeners.CloseScreenClickListener;
import app.ui.listeners.FullScreenShareClickListener;
import app.ui.listeners.FullScreenWhatsappShareListener;
import app.ui.listeners.WallpaperSaveClickListener;
import app.ui.listeners.WallpaperSetClickListener;
import app.ui.listeners.WallpaperTokenCallback;
import util.ViewUtils;

import com.allanex.newvideodownloader.Interface.Api;
import com.allanex.newvideodownloader.Interface.ApiClient;
import com.allanex.newvideodownloader.Model.ModelWallpaper;
import com.allanex.newvideodownloader.R;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FullScreenImageActivity extends AppCompatActivity {
    /**
     * Page to open when the launching intent carries no position extra.
     */
    public static final int DEFAULT_POSITION = 0;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public WallpaperAdapter adapter;
    /**
     * Replaced in onCreate by the list decoded from preferences, and handed to the adapter as the
     * same list object rather than a copy.
     */
    public ArrayList<ModelWallpaper.AllData> wallpapers = new ArrayList<>();
    /**
     * Kept in a field because the wallpaper runnables read it here to dismiss the dialog once the
     * image is applied.
     */
    public Dialog wallpaperDialog;
    public int position = DEFAULT_POSITION,categoryIndex=0;
    public ProgressDialog mProgressDialog;
    public Dialog dialog_download;
    /**
     * Number of pages fetched so far, starting from the current_page extra; the scroll listener
     * raises it by one before each next-page request and stops once it reaches totalPages.
     */
    public int currentPage = 0;
    /**
     * isLoading is set when a next-page request starts; while either flag is true the scroll
     * listener starts no new request.
     */
    public boolean isLoading = false,isRequestPending=false;
    /**
     * -1 matches no page, so the first page the scroll listener computes counts as a change and
     * binds the buttons.
     */
    public int currentPageIndex = -1;
    public Api mApi;
    /**
     * Absolute path that DownloadTask writes to; set in doInBackground and read back in
     * onPostExecute to tell success from failure.
     */
    public String filePath;
    public LinearLayout mHelpLayout;
    public FirebaseAnalytics firebaseAnalytics;
    public int totalPages;
    /**
     * Page size from the intent; more items are requested only once at least this many are loaded.
     */
    public int pagesize;
    /**
     * Views of the download progress dialog, inflated again on every showDownloadDialog call.
     */
    public View view_progress;
    public TextView txt_downloading;
    public ImageView closebtn;

    /**
     * Builds a fresh dialog offering lock screen, home screen or both. Each listener receives both
     * layouts, so it can swap the options for the progress view, and also the image path to apply.
     */
    public void showWallpaperDialog(final String imagePath) {

        wallpaperDialog = new Dialog(this);
        wallpaperDialog.setContentView(R.layout.wallpaper_dialog);
        // Clears the dialog window's default background so only the inflated layout is visible.
        ViewUtils.setBackgroundColor(Color.TRANSPARENT, wallpaperDialog.getWindow());
        TextView textView_lock, textView_home, textView_lock_home;
        ImageView ic_close;
        textView_lock = wallpaperDialog.findViewById(R.id.lock_screen_wp);
        textView_home = wallpaperDialog.findViewById(R.id.home_screen_wp);
        textView_lock_home = wallpaperDialog.findViewById(R.id.lock_home_wp);
        ic_close = wallpaperDialog.findViewById(R.id.ic_close);
        final LinearLayout mainlin, progresslin;
        mainlin = wallpaperDialog.findViewById(R.id.wallpaper_main_lin);
        progresslin = wallpaperDialog.findViewById(R.id.progressbar);

        textView_lock.setOnClickListener(new LockScreenClickListener(this,mainlin,progresslin,imagePath));

        textView_home.setOnClickListener(new HomeScreenClickListener(this,mainlin,progresslin,imagePath));

        textView_lock_home.setOnClickListener(new HomeLockClickListener(this,mainlin,progresslin,imagePath));

        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallpaperDialog.dismiss();
            }
        });

        if (wallpaperDialog != null && wallpaperDialog.isShowing()){
            return;
        }
        wallpaperDialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already started finishing the activity by the time the
        // interstitial is requested.
        InterstitialManager.showInterstitial(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws; together with the
        // fullscreen flag it removes the title bar and status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_image);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("please wait");
        mProgressDialog.setIndeterminate(true);
        recyclerView = findViewById(R.id.recyclerView);
        // Service built from the wallpaper client; the scroll listener enqueues getToken on it to
        // start loading the next page.
        mApi=ApiClient.WallpapergetClient().create(Api.class);

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(FullScreenImageActivity.this);
        Gson gson = new Gson();
        // The list arrives through the videoList preference as JSON, not through the intent. The
        // TypeToken keeps the generic element type, so Gson builds AllData objects rather than
        // maps.
        String json = shared.getString("videoList", "");

        Type type = new TypeToken<List<ModelWallpaper.AllData>>() {
        }.getType();
        wallpapers = gson.fromJson(json, type);

        // Horizontal and not reversed. With the LinearSnapHelper each fling settles on a single
        // item, which gives a page-by-page viewer.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        SnapHelper mSnapHelper = new LinearSnapHelper();
        mSnapHelper.attachToRecyclerView(recyclerView);
        // The start position and paging state come from the launching intent, so further loading
        // continues from the page counts passed in.
        position = getIntent().getIntExtra("position", DEFAULT_POSITION);
        categoryIndex = getIntent().getIntExtra("cat_index",0);
        currentPage = getIntent().getIntExtra("current_page", 0);
        pagesize = getIntent().getIntExtra("pagesize", 0);
        totalPages = getIntent().getIntExtra("total_Pages", 0);
        adapter = new WallpaperAdapter(this, wallpapers);
        // Must come before setAdapter, because RecyclerView rejects a stable-ids change once the
        // adapter has observers; the ids come from getItemId.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // Example: 1 child visible, first complete item at 9 and 10 items loaded gives 1 +
                // 9 >= 10, so the end is reached. With pagesize 10, no request in flight and
                // currentPage 2 below totalPages 5, currentPage becomes 3 and a token request is
                // enqueued.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                boolean notLoadingAndNotLastPage = !isLoading && !isRequestPending;
                boolean endHasBeenReached = visibleItemCount + firstCompletelyVisibleItemPosition >= totalItemCount;
                boolean isValidFirstItem = firstCompletelyVisibleItemPosition >= -1 ;
                boolean pageSizeCondition =  totalItemCount >= pagesize ;

                // Request the next page once the end of the loaded list is reached
                boolean loadMoreItems =  isValidFirstItem && endHasBeenReached && pageSizeCondition && notLoadingAndNotLastPage;
                if (loadMoreItems&&totalPages>currentPage) {
                    // Set before the asynchronous call, so scroll events that arrive while it runs
                    // do not fire duplicate requests.
                    isLoading=true;
                    currentPage= currentPage+1;
                    mApi.getToken().enqueue(new WallpaperTokenCallback(FullScreenImageActivity.this, false));
                }
                // Rebind the action buttons whenever another page becomes current
                int currentPosition = recyclerView.computeHorizontalScrollOffset() / recyclerView.getWidth();
                if (currentPosition != currentPageIndex) {
                    currentPageIndex = currentPosition;
                    adapter.notifyDataSetChanged();

                    ImageView imageView_back, imageView_download, imageView_share, imageView_wp;
                    TextView textView_wallpaper;

                    // The buttons are looked up in the activity layout, not inside an item, so a
                    // single set of buttons serves whichever page is current.
                    imageView_back = findViewById(R.id.back_image);
                    imageView_download = findViewById(R.id.ic_download);
                    imageView_share = findViewById(R.id.ic_share);
                    imageView_wp = findViewById(R.id.ic_wp);
                    textView_wallpaper = findViewById(R.id.set_wallpaper);

                    File file;
                    String title = adapter.items.get(currentPosition).title;
                    // Takes the text after the last '/': the title "a/b/sunset" gives "sunset",
                    // and the expected file is sunset.jpg. A title without '/' is used whole,
                    // because lastIndexOf returns -1 and adding 1 gives 0.
                    String fileName = title.substring(title.lastIndexOf('/') + 1, title.length());
                    file = new File(DownloadConfig.getImagesDirectoryPath(FullScreenImageActivity.this) + fileName + ".jpg");

                    // Remembered so the download dialog's close button can delete this page's
                    // file.
                    currentFile=file;
                    // If the image is already saved, the download button is hidden.
                    if (file.exists())
                        imageView_download.setVisibility(View.GONE);
                    else
                        imageView_download.setVisibility(View.VISIBLE);

                    // Each page change builds new listeners for the new index, replacing the
                    // previous page's listeners on the same shared buttons.
                    textView_wallpaper.setOnClickListener(new WallpaperSetClickListener(FullScreenImageActivity.this,currentPosition,imageView_download));

                    imageView_back.setOnClickListener(new CloseScreenClickListener(FullScreenImageActivity.this));

                    imageView_download.setOnClickListener(new WallpaperSaveClickListener(FullScreenImageActivity.this,currentPosition,imageView_download));

                    imageView_share.setOnClickListener(new FullScreenShareClickListener(FullScreenImageActivity.this,currentPosition,imageView_download));

                    imageView_wp.setOnClickListener(new FullScreenWhatsappShareListener(FullScreenImageActivity.this,currentPosition,imageView_download));
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });
        // Jumps to the tapped item without animation. The layout that follows fires onScrolled
        // with zero deltas, which binds the buttons for that item.
        recyclerView.scrollToPosition(position);

        mHelpLayout = findViewById(R.id.layout_helper);

        // Shown only on the first visit: the flag is cleared at once and the overlay hides itself
        // after 3000 ms. No help appears if preferences is null.
        if (SplashScreenActivity.preferences != null && SplashScreenActivity.preferences.getBoolean("first_time_help", true)) {
            mHelpLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mHelpLayout.setVisibility(View.GONE);
                }
            }, 3000);
            SharedPreferences.Editor editor = SplashScreenActivity.preferences.edit();
            editor.putBoolean("first_time_help", false);
            // commit writes synchronously, so the cleared flag is stored before this method
            // returns.
            editor.commit();

        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // Logs a screen-open event with no parameters.
        firebaseAnalytics.logEvent("video_downloader_FullScreenImageActivity",bundle);

    }

    /**
     * urls is the address to fetch and base_url supplies the saved file name, taken from the text
     * after its last '/'. imageView is the download button, hidden on success, and action selects
     * the follow-up step.
     */
    public void showDownloadDialog(String urls, String base_url, ImageView imageView, String action) {
        final DownloadTask downloadTask;

        dialog_download = new Dialog(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        view_progress=ViewUtils.inflate(viewGroup, R.layout.dw_video_progress, viewGroup, false);
        closebtn=view_progress.findViewById(R.id.close_download);
        txt_downloading=view_progress.findViewById(R.id.tex_downloading);
        dialog_download.setContentView(view_progress);
        ViewUtils.setBackgroundColor(Color.TRANSPARENT, dialog_download.getWindow());
        // Back presses and outside taps cannot dismiss it; it closes through the close button or
        // when the task finishes.
        dialog_download.setCancelable(false);
        // execute runs onPreExecute on this thread straight away, and onPreExecute shows
        // dialog_download, so the dialog and its views must already be set up here.
        downloadTask = new DownloadTask(FullScreenImageActivity.this, base_url, imageView, action);
        // Each whitespace character becomes %20: "my pic.jpg" becomes "my%20pic.jpg". All other
        // characters pass through unchanged.
        downloadTask.execute(urls.replaceAll("\\s", "%20"));
        dialog_download.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true);
            }
        });
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After cancel, doInBackground returns at its next chunk check or fails on the
                // interrupt. Either way onCancelled runs instead of onPostExecute and releases the
                // wake lock.
                downloadTask.cancel(true);
                dialog_download.dismiss();
                if (currentFile!=null) {
                    DownloadConfig.deleteRecursively(currentFile, FullScreenImageActivity.this);

                }

            }
        });
    }

    /**
     * Takes a URL and reports progress as a percentage. The result is filePath on success, an HTTP
     * error text on a reply other than 200, or null when the transfer throws or is cancelled;
     * onPostExecute tells these apart by comparing the result with filePath.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        public String downloadAction = "";
        public Context context;
        /**
         * Partial wake lock held from onPreExecute until a result or a cancellation arrives.
         */
        public PowerManager.WakeLock wakeLock;
        public ImageView imageView;
        public String base_url = "";

        public DownloadTask(Context context, String base_url, ImageView imageView, String action) {
            this.context = context;
            this.base_url = base_url;
            this.imageView = imageView;
            this.downloadAction = action;
        }

        @Override
        public String doInBackground(String... sUrl) {

            String filename;
            String source = base_url;
            // Example: a base_url ending in "/img/sunset" saves to sunset.jpg in the images
            // directory.
            filename = source.substring(source.lastIndexOf('/') + 1, source.length());

            File fullpath = new File(DownloadConfig.getImagesDirectoryPath(FullScreenImageActivity.this));
            fullpath.mkdirs();
            File file = new File(fullpath, filename + ".jpg");
            if (file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            filePath = file.getAbsolutePath();


            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);


                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                connection.connect();


                // Any status other than 200 returns a message instead of the path, before any
                // output stream is opened.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }


                // This is -1 when the server sends no length; in that case no progress is
                // published.
                int fileLength = connection.getContentLength();


                input = connection.getInputStream();

                File file1 = new File(DownloadConfig.getImagesDirectoryPath(FullScreenImageActivity.this));
                if (!file1.exists()) {
                    file1.mkdirs();
                }

                // FileOutputStream truncates any earlier file at this path before writing.
                output = new FileOutputStream(filePath);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {

                    // Checked once per 4096-byte chunk. Returning null after cancellation leads to
                    // onCancelled, not onPostExecute.
                    if (isCancelled()) {
                        input.close();

                        return null;

                    }
                    total += count;

                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);

                }
            } catch (Exception e) {

                // Any failure, including an interrupt from cancel(true), yields null, which
                // onPostExecute reports as a failed download.
                return null;
            } finally {
                // Runs on every exit, including the early returns, to close both streams and drop
                // the connection.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return filePath;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off. It is
            // acquired with no timeout, so onPostExecute or onCancelled has to release it.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            wakeLock.acquire();
            dialog_download.show();

        }


        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Progress 25, for example, displays "Downloading..25%".
            txt_downloading.setText(ViewUtils.stringBuilder("Downloading..").append(String.valueOf(progress[0])).append("%").toString());
        }

        @Override
        public void onPostExecute(String result) {
            wakeLock.release();
            dialog_download.dismiss();
            // A cancelled task never reaches here. Null means the transfer threw, and anything but
            // the saved path is the server's error reply; either way the partial file is removed.
            if (result == null || !result.equals(filePath)) {
                Toast.makeText(context, "Download Fail....", Toast.LENGTH_SHORT).show();

                File file1 = new File(filePath);
                if (file1.exists()) {
                    DownloadConfig.deleteRecursively(new File(filePath), FullScreenImageActivity.this);

                }

            } else {

                // Asks the media scanner to index the new file so gallery apps can list it.
                Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(filePath));
                intent.setData(uri);
                sendBroadcast(intent);

                File file = new File(filePath);
                // Hides the download button now that the file is on disk.
                if (file.exists())
                    imageView.setVisibility(View.GONE);
                else
                    imageView.setVisibility(View.VISIBLE);
                Toast.makeText(context, "Download successfully...", Toast.LENGTH_SHORT).show();

                // downloadAction picks the follow-up: a generic share, the wallpaper dialog for
                // this file, or a share aimed at one messaging app's package. Any other value does
                // nothing further.
                if (downloadAction.equals("shareFile")) {
                    DownloadConfig.shareFile(file.getPath(), "", "", FullScreenImageActivity.this);
                } else if (downloadAction.equals("wallpaper")) {

                    showWallpaperDialog(file.getPath());
                } else if (downloadAction.equals("WhatsappShare")) {
                    DownloadConfig.shareFile(file.getPath(), "com.whatsapp", "WhatsApp", FullScreenImageActivity.this);
                }
                // nextInt(4) returns 0 to 3, and only 1 continues, a one-in-four chance. The first
                // hit only clears first_time_dialogue. Later hits show the rate dialog unless
                // firsttime is 1 or SplashScreenActivity.initialized is already set.
                int randomInt = new Random().nextInt(4);

                if (randomInt == 1) {

                    if (PreferenceManager.getDefaultSharedPreferences(FullScreenImageActivity.this).getBoolean
                            ("first_time_dialogue", true)) {
                        PreferenceManager.getDefaultSharedPreferences(FullScreenImageActivity.this).edit().putBoolean("first_time_dialogue", false).apply();
                    } else if (PreferenceManager.getDefaultSharedPreferences(FullScreenImageActivity.this).getInt
                            ("firsttime", 0) != 1 && !SplashScreenActivity.initialized) {
                        SplashScreenActivity.initialized = true;
                        new RateAppDialog(FullScreenImageActivity.this).show();
                    }


                }


            }
        }

        @Override
        public void onCancelled(String s) {
            super.onCancelled(s);
            // Cancellation skips onPostExecute, so the wake lock is released here instead. The
            // isHeld check avoids releasing a lock that is not held, which throws.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * File for the page currently shown, set by the scroll listener; the download dialog's close
     * button deletes it.
     */
    public File currentFile;
    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * returns null when there is no network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Holds the same list object as the activity's wallpapers field. Each item shows the small
     * image and the title of its entry.
     */
    public class WallpaperAdapter extends RecyclerView.Adapter {

        public Context context;
        public ArrayList<ModelWallpaper.AllData> items;

        public WallpaperAdapter(Context context, ArrayList<ModelWallpaper.AllData> items) {
            this.context = context;
            this.items = items;
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        // Items are only ever appended, so a position keeps its wallpaper and serves as its id.
        @Override
        public long getItemId(int position) {
            return position;
        }

        public class WallpaperViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView txtName;

            public WallpaperViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.wallpaper_image);
                txtName = view.findViewById(R.id.txt_name);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;


            // Glide loads asynchronously and cancels any earlier load into the same recycled
            // ImageView, so a reused holder does not show a stale image.
            Glide.with(context).load(items.get(position).small).into(viewHolder.thumbnail);
            viewHolder.txtName.setText(items.get(position).title);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            return new WallpaperViewHolder(LayoutInflater.from(context).inflate(R.layout.full_screen_image_item, parent, false));
        }
    }


}
