/*
 * Shows a swipeable full-screen gallery of the shared downloaded-media list, opening at the index
 * passed in the intent, and lets the user save, share, delete or set the visible image as
 * wallpaper. The intent's "fromWhich" value picks the mode: "Whatsapp" offers a save button while
 * no copy exists in the images directory, and "Download" offers delete and wallpaper controls. The
 * fields path and position always describe the page on screen: onCreate seeds them from the
 * intent, onPageSelected updates them, and every click handler reads them. Saving on newer API
 * levels goes through MediaStoreSaver and then SaveImageTask, which copies the gallery file into
 * the images directory on a worker thread; older levels copy the file directly with copyFile.
 */
package com.allanex.newvideodownloader.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.InterstitialManager;
import app.media.DownloadConfig;
import app.media.MediaStoreSaver;
import app.ui.WhatsappImageFragment;
import app.ui.listeners.DeleteImageClickListener;
import app.ui.listeners.DialogDismissListener;
import app.ui.listeners.DismissImageDialogListener;
import app.ui.listeners.HomeAndLockWallpaperListener;
import app.ui.listeners.HomeScreenWallpaperListener;
import app.ui.listeners.LockScreenWallpaperListener;
import app.ui.listeners.MediaScanCompletedListener;
import app.ui.listeners.SavedToastRunnable;
import util.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

public class ImageViewActivity extends AppCompatActivity {
    public ImageView deleteImage, shareImage, whatsappIcon, instaIcon, downloadImage;
    /**
     * Index into mediaList of the page on screen, taken from the "pos" extra (default 0) and
     * replaced on each page change.
     */
    public int position;
    /**
     * The "fromWhich" extra must be present, because onCreate calls equals on it. Any value other
     * than "Whatsapp" or "Download" hides the save, delete and wallpaper controls.
     */
    public String path, savePath, fromWhich;
    public Toolbar toolbar;
    public Dialog deleteDialog,wallpaperDialog;
    public FirebaseAnalytics mFirebaseAnalytics;
    public MediaStoreSaver saveHelper;
    /**
     * onCreate replaces this with a reference to DownloadConfig.downloadedFiles, so the pager and
     * this activity read that same shared list object.
     */
    public ArrayList<DownloadFileData> mediaList = new ArrayList<>();

    public ImagePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Created in SaveImageTask.onPreExecute and dismissed in its onPostExecute, so it is null
     * until the first save starts.
     */
    public ProgressDialog progressDialog;
    public LinearLayout deleteLayout;
    public TextView setWallpaperText;
    /**
     * Copies copyFrom into copyTo in 1024-byte chunks, asks the media scanner to index the copy,
     * and returns true. For example, a 2500-byte file is read as 1024, 1024 and 452 bytes, and the
     * fourth read returns -1. Any exception, such as a missing source, makes it return false
     * instead of throwing.
     */
    public static boolean copyFile(File copyFrom, File copyTo, Context context) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Creates the destination folder and file.
            File dir = new File(copyTo.getParent());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!copyTo.exists()) {
                copyTo.createNewFile();
            }

            in = new FileInputStream(copyFrom);
            out = new FileOutputStream(copyTo);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // A scan broadcast for the destination's file URI lets gallery apps list the new copy.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(copyTo);
            intent.setData(contentUri);
            context.sendBroadcast(intent);
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException fnfe1) {
            fnfe1.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // closeQuietly ignores null and already-closed streams, so it also covers a failure
            // that happened before either stream was opened.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
        return false;
    }

    /**
     * Sends the image at filePath through ACTION_SEND with a subject and a promotional text. A
     * non-empty packageName limits the chooser to that app after checking that it is installed. An
     * empty string opens the general chooser.
     */
    public void shareToPackage(String filePath, String packageName, String appTitle) {
        Uri uri;
        File file = new File(filePath);
        // From API 24 (SDK above 23) a content URI from FileProvider is used. The authority is the
        // package name plus ".fileProvider", and getUriForFile throws if no provider with that
        // authority is declared. A WhatsApp status above API 29 is already a content URI and is
        // shared as it is.
        if (filePath.startsWith("content://")) {
            uri = Uri.parse(filePath);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(ImageViewActivity.this, getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.parse("file://" + filePath);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Each setType call replaces the previous one, so the intent is sent as image/jpeg.
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                getResources().getString(R.string.share_app_message) + "\n\n" +
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
        // Without this flag, the receiving app could not open a content URI that this app owns.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!packageName.equals("")) {
            PackageManager pm = getPackageManager();
            // A null launch intent is treated as "not installed", and appTitle is used only in
            // that toast.
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                Toast.makeText(this, appTitle + " not installed...", Toast.LENGTH_LONG).show();
            } else {
                shareIntent.setPackage(packageName);
                startActivity(Intent.createChooser(shareIntent, "Share Using"));

            }
        } else {
            startActivity(Intent.createChooser(shareIntent, "Share Using"));
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the interstitial is requested afterwards with
        // this activity as its context.
        super.onBackPressed();
        InterstitialManager.showInterstitial(ImageViewActivity.this);

    }

    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        saveHelper = new MediaStoreSaver();
        savePath =
                DownloadConfig.getImagesDirectoryPath(ImageViewActivity.this);
        path = getIntent().
                getStringExtra("path");
        fromWhich = getIntent().
                getStringExtra("fromWhich");
        position = getIntent().
                getIntExtra("pos", 0);
        // position must be a valid index into this list, or the get calls below throw.
        mediaList = DownloadConfig.downloadedFiles;
        setWallpaperText = findViewById(R.id.set_wallpaper);
        deleteLayout = findViewById(R.id.lin_delete);
        viewPager = findViewById(R.id.imageviewPager);
        shareImage = findViewById(R.id.share_image);
        toolbar = findViewById(R.id.image_toolbar);
        whatsappIcon = findViewById(R.id.ic_whatsapp);
        instaIcon = findViewById(R.id.ic_insta);
        downloadImage = findViewById(R.id.download_image);
        deleteImage = findViewById(R.id.deletevideo);
        setSupportActionBar(toolbar);
        String filename = new File(mediaList.get(position).getUrlString()).getName();
        // The save button appears only in "Whatsapp" mode and only while the images directory has
        // no file with the item's filename. onPageSelected repeats the same check for each page.
        if (fromWhich.equals("Whatsapp")) {
            File new_file = new File(DownloadConfig.getImagesDirectory(ImageViewActivity.this), mediaList.get(position).getFilename());
            if (new_file.exists()) {
                downloadImage.setVisibility(View.GONE);
            } else {
                downloadImage.setVisibility(View.VISIBLE);
            }
        } else {
            downloadImage.setVisibility(View.GONE);
        }
        // Delete and wallpaper are offered only for items the app downloaded itself.
        if (fromWhich.equals("Download")) {
            deleteLayout.setVisibility(View.VISIBLE);
            setWallpaperText.setVisibility(View.VISIBLE);

        } else {
            deleteLayout.setVisibility(View.GONE);
            setWallpaperText.setVisibility(View.GONE);

        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        downloadImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bitmap b = null;
                // Above Q, the image is read through its content URI, written to the gallery by
                // MediaStoreSaver, and then moved into the images directory by SaveImageTask. If
                // decoding fails, b stays null and is still passed to saveImageToGallery.
                if (Build.VERSION.SDK_INT >
                        Build.VERSION_CODES.Q) {
                    Uri uri = mediaList.get(position).getUri_path();
                    ContentResolver resolver = getContentResolver();
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            b = MediaStore.Images.Media.getBitmap(resolver, uri);
                        } else {
                            b = ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, uri));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean saved =
                            saveHelper.saveImageToGallery(ImageViewActivity.this, b,
                                    mediaList.get(position).getFilename());
                    // The success path assumes MediaStoreSaver wrote the bitmap under the DCIM
                    // path with the item's filename, because that file becomes the copy source.
                    if (saved) {
                        File source =
                                new File(MediaStoreSaver.getDcimPath(), mediaList.get(position).getFilename());
                        File destination =
                                new File(DownloadConfig.getImagesDirectory(ImageViewActivity.this),
                                        mediaList.get(position).getFilename());
                        new SaveImageTask(source, destination).execute(new String[0]);
                    } else {
                        Toast.makeText(ImageViewActivity.this, "Can not save file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The name is appended straight onto savePath. For example, a savePath of
                    // "/s/" and a path of "/x/a.jpg" give "/s/a.jpg". A failed copy shows no
                    // message here.
                    File file = new File(path);
                    if (copyFile(file, new File(savePath + file.getName()), ImageViewActivity.this)) {
                        WhatsappImageFragment.needsRefresh = true;
                        // Runs a second scan of the same file, and its callback goes to
                        // MediaScanCompletedListener.
                        MediaScannerConnection.scanFile(ImageViewActivity.this, new String[]{savePath + file.getName()}, null,
                                new MediaScanCompletedListener(ImageViewActivity.this));
                        downloadImage.setVisibility(View.GONE);
                        Toast.makeText(ImageViewActivity.this, "Save Successfully.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        deleteImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The path is captured at click time, so the listener deletes the image that was
                // visible when the dialog opened, even if the page changes later.
                String path_ = path;
                deleteDialog = new Dialog(ImageViewActivity.this);
                deleteDialog.setContentView(R.layout.delete_done);
                ViewUtils.setWindowFlags(Color.TRANSPARENT, deleteDialog.getWindow());
                final TextView delete_ = deleteDialog.findViewById(R.id.delete_);
                final TextView no = deleteDialog.findViewById(R.id.no_);
                no.setOnClickListener(new DialogDismissListener(ImageViewActivity.this, deleteDialog));
                delete_.setOnClickListener(new DeleteImageClickListener(ImageViewActivity.this, deleteDialog, path_));
                // A non-cancelable dialog ignores back presses and outside taps, so only its
                // buttons' listeners act on it.
                deleteDialog.setCancelable(false);
                if (deleteDialog == null || !deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Above Q in "Whatsapp" mode, path holds a content URI string, so its MIME type
                // comes from the ContentResolver. Every other case treats path as a file path.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    if (fromWhich.equals("Whatsapp")) {
                        String srcFile = path;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        Uri uri = Uri.parse(srcFile);
                        shareIntent.setType(getContentResolver().
                                getType(Uri.parse(srcFile)));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                                getResources().getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message) +
                                ViewUtils.createStringBuilder("   https://play.google.com/store/apps/details?id=")
                                        .append(getPackageName()).toString());
                        startActivity(Intent.createChooser(shareIntent, "Share Image !!!"));
                    } else {
                        shareImageFile(path);
                    }
                } else {
                    shareImageFile(path);
                }
            }
        });
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each icon shares the current path to one fixed package, through shareToPackage's
                // installed check.
                shareToPackage(path, "com.whatsapp", "WhatsApp");
            }
        });
        instaIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareToPackage(path, "com.instagram.android", "Instagram");
            }
        });

        setWallpaperText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The three wallpaper listeners receive the dialog's main and progress layouts
                // plus this snapshot of the path, and the close listener receives only the
                // activity.
                String path_ = path;
                wallpaperDialog = new Dialog(ImageViewActivity.this);
                wallpaperDialog.setContentView(R.layout.wallpaper_dialog);
                ViewUtils.setWindowFlags(Color.TRANSPARENT, wallpaperDialog.getWindow());
                final TextView lock_screen_wp = wallpaperDialog.findViewById(R.id.lock_screen_wp);
                final TextView home_screen_wp = wallpaperDialog.findViewById(R.id.home_screen_wp);
                final TextView lock_home_wp = wallpaperDialog.findViewById(R.id.lock_home_wp);
                final ImageView closeDialog = wallpaperDialog.findViewById(R.id.ic_close);
                LinearLayout main_lin = wallpaperDialog.findViewById(R.id.wallpaper_main_lin);
                LinearLayout progressBar_lin= wallpaperDialog.findViewById(R.id.progressbar);
                lock_screen_wp.setOnClickListener(new LockScreenWallpaperListener(ImageViewActivity.this,main_lin,progressBar_lin,path_));
                home_screen_wp.setOnClickListener(new HomeScreenWallpaperListener(ImageViewActivity.this,main_lin,progressBar_lin,path_));
                lock_home_wp.setOnClickListener(new HomeAndLockWallpaperListener(ImageViewActivity.this,main_lin,progressBar_lin,path_));
                closeDialog.setOnClickListener(new DismissImageDialogListener(ImageViewActivity.this));

                if (wallpaperDialog == null || !wallpaperDialog.isShowing()) {
                    wallpaperDialog.show();
                }
            }
        });
        // The adapter is set before setCurrentItem so the pager has pages to jump to. The page
        // listener is added afterwards, so that jump does not call onPageSelected, and the setup
        // above has already prepared the first page's state.
        pagerAdapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Updating path and position here is what makes every button act on the page now
                // on screen.
                path = mediaList.get(i).getUrlString();
                position = i;
                if (fromWhich.equals("Whatsapp")) {
                    File new_file = new File(DownloadConfig.getImagesDirectory(ImageViewActivity.this), mediaList.get(position).getFilename());

                    if (new_file.exists()) {
                        downloadImage.setVisibility(View.GONE);
                    } else {
                        downloadImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    downloadImage.setVisibility(View.GONE);

                }
            }

            public void onPageScrollStateChanged(int i) {
            }
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // The event name is the fixed prefix followed by the mode. For example, "Download" gives
        // "video_downloader_ImageViewActivityDownload", logged with an empty bundle.
        mFirebaseAnalytics.logEvent(ViewUtils.createStringBuilder("video_downloader_ImageViewActivity").append(fromWhich).toString(), bundle);
    }


    /**
     * Shares filePath as a plain file: above M it is wrapped through the ".fileProvider"
     * authority, otherwise it is sent as a file URI. Unlike shareToPackage, it never accepts a
     * content URI string.
     */
    public void shareImageFile(String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                getResources().getString(R.string.share_app_message) + "\n\n" +
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, this.getPackageName() + ".fileProvider", new File(filePath)));
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
        }
        startActivity(Intent.createChooser(shareIntent, "Share Using"));
    }

    /**
     * Supplies one page per mediaList entry, and getCount reads the list size on each call. Each
     * page inflates activity_share and loads the entry's URL string into finalimg with Glide.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public Context context;
        public LayoutInflater inflater;

        public ImagePagerAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * The position parameter here is the page index requested by the pager, which hides the
         * activity's position field.
         */
        public Object instantiateItem(
                ViewGroup container, int position) {
            View viewLayout = inflater.inflate(R.layout.activity_share, container, false);
            ImageView imageView = viewLayout.findViewById(R.id.finalimg);
            Glide.with(context).load(mediaList.get(position).getUrlString()).into(imageView);

            container.addView(viewLayout);
            return viewLayout;
        }

        public void destroyItem(
                ViewGroup container, int position,
                Object object) {
            // The cast requires activity_share's root view to be a LinearLayout, or it throws
            // ClassCastException. isViewFromObject relies on the same cast.
            container.removeView((LinearLayout) object);
        }

        public boolean isViewFromObject(View view,
                                        Object object) {
            return view == ((LinearLayout) object);
        }

        public int getCount() {
            return mediaList.size();
        }
    }

    /**
     * Moves the gallery copy into the images directory off the UI thread. onPreExecute and
     * onPostExecute run on the UI thread around doInBackground, and saved carries the outcome
     * between them.
     */
    public class SaveImageTask extends AsyncTask {
        public File source;
        public File destination;
        public boolean saved;


        public SaveImageTask(File source, File destination) {
            this.source = source;
            this.destination = destination;

        }

        @Override
        public Object doInBackground(Object[] objects) {
            // When the gallery file is absent nothing is copied, and saved stays false.
            if
            (source.exists()) {
                boolean result = copyFile(source, destination, ImageViewActivity.this);
                // saved stays false unless copyFile returned true.
                saved = result;
                // the gallery copy is moved, so the source is removed once copied
                if (result && source.exists()) {
                    source.delete();
                }
                return null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Dismisses the dialog that onPreExecute created for this task, before either outcome
            // is reported.
            progressDialog.dismiss();
            if (!saved) {
                Toast.makeText(ImageViewActivity.this, "Can not save file", Toast.LENGTH_SHORT).show();
                return;
            }
            // Sets the static needsRefresh flag on WhatsappImageFragment, as the direct-copy path
            // in the save handler also does.
            WhatsappImageFragment.needsRefresh = true;
            // onPostExecute already runs on the UI thread, so runOnUiThread runs the toast
            // runnable at once instead of posting it.
            runOnUiThread(new SavedToastRunnable(this));
            // Hiding the button matches the existence check in onPageSelected, since a copy now
            // exists in the images directory.
            downloadImage.setVisibility(View.GONE);

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Built per execution and made non-cancelable, so the user cannot dismiss it before
            // onPostExecute does.
            progressDialog = new ProgressDialog(ImageViewActivity.this);
            progressDialog.setMessage("Please wait..");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
