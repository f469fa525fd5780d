/*
 * Plays one video file or content URI, or steps through a static list of downloaded items, with a
 * seek bar, play/pause, share, delete and save-to-download-folder actions. onCreate picks the
 * source: a "path" extra plays that single file and hides next and previous, otherwise videoList
 * at selectedIndex is used, and the "fromWhich" extra decides whether the save or the delete
 * controls show. onPrepared sets the seek bar range and starts playback unless onPause has already
 * run, and progressUpdater then reposts itself every 100 ms while the video plays. Audio focus is
 * requested on each start and abandoned on each pause or stop, and a focus change during playback
 * goes through onPause. Saving copies the file with copyFile, on a background MoveFileTask above
 * API level 29, and a "DeleteCompleted" broadcast registered in onResume closes the activity.
 */
package com.allanex.newvideodownloader.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.InterstitialManager;
import app.ui.WhatsappVideoFragment;
import app.ui.listeners.DeleteFileClickListener;
import app.ui.listeners.DialogDismissClickListener;
import app.ui.listeners.MediaScanListener;
import app.media.DownloadConfig;
import app.media.MediaStoreSaver;
import util.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so the list and index can be set before the activity starts; onCreate reads both
     * when no "path" extra is given, and playVideoAt writes selectedIndex back.
     */
    public static ArrayList<DownloadFileData> videoList = new ArrayList<>();
    public static int selectedIndex;
    public String videoPath;
    /**
     * Only onPause in this class sets it, to true; once it is set, onPrepared stops auto-starting
     * newly prepared videos, though the play buttons still start them.
     */
    public boolean pausedByUser = false;
    public AudioManager audioManager;
    /**
     * Length in milliseconds from MediaPlayer.getDuration, stored in onPrepared; it stays 0 until
     * then.
     */
    public int duration = 0;
    /**
     * Copies the playback position into the seek bar and the current-time label, then reposts
     * itself on the seek bar's handler after 100 ms, but only while the video is playing, so a
     * pause or completion ends the loop and startPlayback or onPrepared starts it again.
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            if (VideoPlayActivity.this.seekBar != null) {
                VideoPlayActivity.this.seekBar.setProgress(VideoPlayActivity.this.videoView.getCurrentPosition());
                VideoPlayActivity.this.currentTimeText.setText(VideoPlayActivity.this.formatTime((long) VideoPlayActivity.this.videoView.getCurrentPosition()));
            }
            if (VideoPlayActivity.this.videoView.isPlaying()) {
                VideoPlayActivity.this.seekBar.postDelayed(VideoPlayActivity.this.progressUpdater, 100);
            }
        }
    };
    public ImageView backButton, shareButton, whatsappButton, instaButton,
            deleteButton, previousButton, playPauseButton, nextButton, smallSizeButton, downloadButton;
    public int playingIndex;
    public VideoView videoView;
    public TextView titleText, currentTimeText, totalTimeText;
    public SeekBar seekBar;
    public String sourceTag;
    public Dialog deleteDialog;
    public RelativeLayout videoClickView;
    public LinearLayout deleteLayout;
    public FirebaseAnalytics analytics;
    public MediaStoreSaver storageHelper;
    public String savePath;
    public ProgressDialog progressDialog;
    /**
     * Closes the player when a "DeleteCompleted" broadcast carries completed=true; it is
     * registered in onResume and unregistered in onDestroy.
     */
    public BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                if (intent.getBooleanExtra("completed", false)) {
                    VideoPlayActivity.this.finish();
                }
            }
        }
    };

    /**
     * Copies inputPath to outputPath in 1 KB chunks, creating missing parent folders and the
     * target file and overwriting any existing content, then broadcasts a media-scan request for
     * the copy. Returns true only when the whole stream was written; any exception, including a
     * missing source, gives false, and the finally block closes both streams quietly whichever
     * path was taken.
     */
    public static boolean copyFile(File inputPath, File outputPath, Context context) {
        InputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // getParent() is null for a bare file name, which makes this constructor throw; the
            // catch below then turns that into a false result.
            File dir = new File(outputPath.getParent());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!outputPath.exists()) {
                outputPath.createNewFile();
            }
            fileInputStream = new FileInputStream(inputPath);
            fileOutputStream = new FileOutputStream(outputPath);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileInputStream.close();
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(outputPath));
                    context.sendBroadcast(intent);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    return true;
                }
            }
        } catch (FileNotFoundException e2) {
            String str2 = e2.getMessage();
        } catch (Exception e3) {
            String str3 = e3.getMessage();
        } finally {
            IOUtils.closeQuietly(fileInputStream);
            IOUtils.closeQuietly(fileOutputStream);
        }
        return false;
    }

    /**
     * Fetches the system audio service on first use and caches it, so focus requests and releases
     * all go through the same manager with the same listener.
     */
    public final AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * Formats milliseconds as mm:ss after dropping whole hours: 3,725,000 ms leaves 125,000 after
     * the hour modulo, which gives 2 minutes and 5 seconds, shown as "02:05".
     */
    public final String formatTime(long duration) {
        StringBuffer mFormatBuilder = new StringBuffer();
        long ms = duration % 3600000;
        int seconds = (int) ((ms % 60000) / 1000);
        int minutes = (int) (ms / 60000);
        return String.valueOf(mFormatBuilder.append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds)));
    }

    /**
     * Shows the overlay button with the play icon so the user can resume, pauses the video and
     * releases audio focus.
     */
    public void pausePlayback() {
        playPauseButton.setVisibility(View.VISIBLE);
        playPauseButton.setImageResource(R.drawable.ic_play);
        videoView.pause();
        getAudioManager().abandonAudioFocus(audioFocusListener);
    }

    /**
     * Hides the overlay button, takes audio focus and starts the video. The first progress update
     * runs 100 ms later and keeps looping only if the video is playing by then.
     */
    public void startPlayback() {
        playPauseButton.setVisibility(View.GONE);
        playPauseButton.setImageResource(R.drawable.download_pause);
        requestAudioFocus();
        videoView.start();
        seekBar.postDelayed(progressUpdater, 100);
    }

    /**
     * Callers start playback whatever the result.
     */
    public final boolean requestAudioFocus() {
        // Asks for lasting focus on the music stream with the shared listener; returns true only
        // when the system grants it.
        if (getAudioManager().requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the static list and start index that onCreate reads; because both are static, the
     * values also apply to any later instance.
     */
    public void setVideoList(ArrayList<DownloadFileData> videoFileModels, int position) {
        videoList = videoFileModels;
        selectedIndex = position;
    }

    /**
     * Builds an ACTION_SEND chooser for a video file or content URI, with the app name as subject
     * and the share message plus the store link as text. An empty packageName lets the user pick
     * any app; otherwise the intent is limited to that package, and when the package has no launch
     * intent a toast names appName and nothing is started.
     */
    public void shareVideo(String filePath, String packageName, String appName) {
        Uri path;
        File newFile = new File(filePath);
        // Above API 23 the file is exposed through FileProvider. The authority must match the
        // provider declared in the manifest, or getUriForFile throws. A WhatsApp status above API
        // 29 is already a content URI and is shared as it is.
        if (filePath.startsWith("content://")) {
            path = Uri.parse(filePath);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            path = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", newFile);
        } else {
            path = Uri.parse("file://" + filePath);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Replaces the text/plain type set just above, so the intent is sent as video/mp4.
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, path);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_message) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        // Lets the receiving app read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!packageName.equals("")) {
            // A null launch intent counts as the target app not being installed.
            if (getPackageManager().getLaunchIntentForPackage(packageName) == null) {
                Toast.makeText(this, appName + " not installed...", Toast.LENGTH_LONG).show();
                return;
            }
            shareIntent.setPackage(packageName);
            startActivity(Intent.createChooser(shareIntent, "Share Using"));
            return;
        }
        startActivity(Intent.createChooser(shareIntent, "Share Using"));
    }

    /**
     * Runs the default back handling, which finishes the activity, and then asks the interstitial
     * manager to show an ad with this activity as context.
     */
    public void onBackPressed() {
        super.onBackPressed();
        InterstitialManager.showInterstitial(VideoPlayActivity.this);

    }

    /**
     * Handles each view that registered this class as its click listener; the share button and the
     * video overlay use their own listeners from onCreate, and smallSizeButton falls through to
     * the default branch, which does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                String path = videoPath;
                // A new non-cancelable dialog is built on each tap, so only its two buttons close
                // it; the confirm button passes the current path to DeleteFileClickListener.
                this.deleteDialog = new Dialog(this);
                this.deleteDialog.setContentView(R.layout.delete_done);
                ViewUtils.setWindowBackground(Color.TRANSPARENT, this.deleteDialog.getWindow());
                TextView deletebtn = this.deleteDialog.findViewById(R.id.delete_);
                this.deleteDialog.findViewById(R.id.no_).setOnClickListener(new DialogDismissClickListener(this, deleteDialog));
                deletebtn.setOnClickListener(new DeleteFileClickListener(this, deleteDialog, path));
                this.deleteDialog.setCancelable(false);
                // The dialog was created just above and cannot already be showing, so this branch
                // shows it.
                if (this.deleteDialog == null || !this.deleteDialog.isShowing()) {
                    this.deleteDialog.show();
                    return;
                }
                return;
            case R.id.download_video:
                // Above API level 29 the gallery saver works from the item's URI and file name,
                // and on success MoveFileTask moves the copy from the DCIM path into the download
                // folder off the main thread; a failed save gives no message. Older versions copy
                // videoPath straight into savePath on the main thread and then request a media
                // scan of the copy.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    if (this.storageHelper.saveVideoToGallery(this, videoList.get(selectedIndex).getUri_path(), videoList.get(selectedIndex).getFilename())) {
                        File oldfile = new File(MediaStoreSaver.getDcimPath(), videoList.get(selectedIndex).getFilename());
                        File newFile = new File(DownloadConfig.getDownloadDirectory(this), videoList.get(selectedIndex).getFilename());
                        new MoveFileTask(oldfile, newFile).execute(new String[0]);
                        return;
                    } else {
                        return;
                    }
                } else {
                    File inputFile = new File(this.videoPath);
                    if (copyFile(inputFile, new File(savePath + "/" + inputFile.getName()), this)) {
                        MediaScannerConnection.scanFile(this, new String[]{savePath + "/" + inputFile.getName()}, null, new MediaScanListener(this));
                        // The save button is hidden only after the copied file is confirmed to
                        // exist.
                        if (new File(savePath + "/" + inputFile.getName()).exists()) {
                            this.downloadButton.setVisibility(View.GONE);
                        }
                        // Sets the static refresh flag on WhatsappVideoFragment to mark its list
                        // as out of date after the save.
                        WhatsappVideoFragment.needsRefresh = true;
                        Toast.makeText(this, "Save Successfully.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(this, "Can not save file", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.ic_insta:
                shareVideo(this.videoPath, "com.instagram.android", "Instagram");
                return;
            case R.id.ic_whatsapp:
                shareVideo(this.videoPath, "com.whatsapp", "WhatsApp");
                return;
            case R.id.iv_action_next:
                // Next wraps around: with 5 items, index 4 goes to 0 and any other index moves up
                // by one. An empty list does nothing.
                if (videoList.size() > 0) {
                    int lastIndex = videoList.size() - 1;
                    int currentIndex = this.playingIndex;
                    if (lastIndex == currentIndex) {
                        this.playingIndex = 0;
                        playVideoAt(this.playingIndex);
                        return;
                    }
                    this.playingIndex = currentIndex + 1;
                    playVideoAt(this.playingIndex);
                    return;
                }
                return;
            case R.id.iv_action_pre:
                // Previous does not wrap: at index 0 only a toast appears, otherwise the index
                // drops by one.
                if (videoList.size() > 0) {
                    int currentIndex = this.playingIndex;
                    if (currentIndex == 0) {
                        Toast.makeText(this, "No Video ahead....", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    this.playingIndex = currentIndex - 1;
                    playVideoAt(this.playingIndex);
                    return;
                }
                return;
            case R.id.iv_return11:
                onBackPressed();
                return;
            case R.id.iv_start_pause:
                // Switches between pause and play based on the VideoView's current state, the same
                // logic as the overlay tap listener in onCreate.
                if (this.videoView.isPlaying()) {
                    pausePlayback();
                    return;
                } else {
                    startPlayback();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * At the end of playback only the play button comes back; progressUpdater stops by itself
     * because isPlaying is now false, and the seek bar keeps its last position.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.playPauseButton.setVisibility(View.VISIBLE);
        this.playPauseButton.setImageResource(R.drawable.ic_play);
    }

    /**
     * Views are bound before the source is chosen, because the single-file branch hides next and
     * previous and the later branches set visibility and the title.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_player_activity);
        this.storageHelper = new MediaStoreSaver();
        this.savePath = DownloadConfig.getDownloadDirectory(this);
        this.videoClickView = findViewById(R.id.video_click_view);
        this.videoView = findViewById(R.id.videoPlayer);
        this.backButton = findViewById(R.id.iv_return11);
        this.shareButton = findViewById(R.id.share_video);
        this.whatsappButton = findViewById(R.id.ic_whatsapp);
        this.instaButton = findViewById(R.id.ic_insta);
        this.deleteButton = findViewById(R.id.delete);
        this.titleText = findViewById(R.id.tv_title);
        this.currentTimeText = findViewById(R.id.tv_curr_time);
        this.totalTimeText = findViewById(R.id.tv_total_time);
        this.seekBar = findViewById(R.id.sb_seek_bar);
        this.previousButton = findViewById(R.id.iv_action_pre);
        this.playPauseButton = findViewById(R.id.iv_start_pause);
        this.nextButton = findViewById(R.id.iv_action_next);
        this.deleteLayout = findViewById(R.id.lin_delete);
        this.smallSizeButton = findViewById(R.id.iv_small_size);
        this.downloadButton = findViewById(R.id.download_video);
        String pathname = getIntent().getStringExtra("path");
        this.sourceTag = getIntent().getStringExtra("fromWhich");
        // A "path" extra takes priority and plays that one file; otherwise the static list must
        // contain selectedIndex, and if it does not, the activity finishes before any listener is
        // set.
        if (pathname != null) {
            this.videoPath = pathname;
            this.nextButton.setVisibility(View.GONE);
            this.previousButton.setVisibility(View.GONE);
        } else if (videoList.size() > selectedIndex) {
            this.videoPath = videoList.get(selectedIndex).getUrlString();
            this.playingIndex = selectedIndex;
        } else {
            finish();
            return;
        }
        // For the "Whatsapp" source, save shows only while no file of the same name exists in the
        // download folder, delete is hidden, and the title comes from the list item. Any other
        // source shows delete, hides save and uses the path's last segment as the title.
        if (this.sourceTag.equals("Whatsapp")) {
            File savedFile = new File(DownloadConfig.getDownloadDirectory(this), videoList.get(selectedIndex).getFilename());
            if (savedFile.exists()) {
                this.downloadButton.setVisibility(View.GONE);
            } else {
                this.downloadButton.setVisibility(View.VISIBLE);
            }
            this.deleteLayout.setVisibility(View.GONE);
            this.titleText.setText(videoList.get(selectedIndex).getFilename());
        } else {
            this.deleteLayout.setVisibility(View.VISIBLE);
            this.downloadButton.setVisibility(View.GONE);
            this.titleText.setText(new File(this.videoPath).getName());
        }
        this.backButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.smallSizeButton.setOnClickListener(this);
        this.whatsappButton.setOnClickListener(this);
        this.instaButton.setOnClickListener(this);
        // Setting the path starts preparation; onPrepared later sets the seek range and starts
        // playback.
        this.videoView.setVideoPath(this.videoPath);
        this.videoView.setOnCompletionListener(this);
        this.videoView.setOnPreparedListener(this);
        this.videoView.setOnErrorListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        // Above API level 29 a "Whatsapp" item's path is parsed as a URI and shared with the MIME
        // type the content resolver reports for it; every other case goes through shareVideo with
        // no target package, which opens the general chooser.
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    if (VideoPlayActivity.this.sourceTag.equals("Whatsapp")) {
                        String videoPath = VideoPlayActivity.this.videoPath;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        Uri uri = Uri.parse(videoPath);
                        shareIntent.setType(VideoPlayActivity.this.getContentResolver().getType(Uri.parse(videoPath)));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, VideoPlayActivity.this.getResources().getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, VideoPlayActivity.this.getString(R.string.share_app_message) + ViewUtils.newBuilder("   https://play.google.com/store/apps/details?id=").append(VideoPlayActivity.this.getPackageName()).toString());
                        VideoPlayActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Video !!!"));
                        return;
                    }
                    VideoPlayActivity.this.shareVideo(VideoPlayActivity.this.videoPath, "", "");
                    return;
                }
                VideoPlayActivity.this.shareVideo(VideoPlayActivity.this.videoPath, "", "");
            }
        });
        // MULTIPLY with white leaves each colour channel unchanged, so the progress drawable keeps
        // its own colours.
        this.seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        this.videoClickView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (VideoPlayActivity.this.videoView.isPlaying()) {
                    VideoPlayActivity.this.pausePlayback();
                } else {
                    VideoPlayActivity.this.startPlayback();
                }
            }
        });
        // Logs one screen-open event with an empty parameter bundle.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        analytics.logEvent("video_downloader_VideoPlayActivity", bundle);
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            // A finish from onCreate is one path that reaches here without onResume.
            unregisterReceiver(this.deleteReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver is only registered once the activity has been resumed
        }
    }

    /**
     * Returning false leaves error handling to the VideoView's default behaviour.
     */
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    /**
     * Every pause of the activity, including one started by the audio focus listener, sets
     * pausedByUser and pauses the video, so a video that is still preparing will not start by
     * itself.
     */
    public void onPause() {
        super.onPause();
        this.pausedByUser = true;
        if (this.videoView != null) {
            pausePlayback();
        }
    }

    /**
     * The duration becomes the seek bar maximum, so progress values are milliseconds and can be
     * passed straight to seekTo; here the first progress update is delayed by 1 s instead of 100
     * ms.
     */
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.duration = mediaPlayer.getDuration();
        mediaPlayer.setVolume(1.0f, 1.0f);
        this.seekBar.setMax(mediaPlayer.getDuration());
        this.seekBar.postDelayed(this.progressUpdater, 1000);
        this.totalTimeText.setText(formatTime((long) this.duration));
        // Auto-start happens only while onPause has never run.
        if (!this.pausedByUser) {
            this.pausedByUser = false;
            requestAudioFocus();
            this.videoView.start();
        }
    }

    /**
     * setProgress from progressUpdater also fires this callback, with fromUser false; ignoring
     * those calls stops the bar's own updates from seeking the video.
     */
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            this.videoView.seekTo(progress);
        }
    }

    public void onResume() {
        super.onResume();
        // Registered on each resume; onDestroy unregisters it.
        registerReceiver(this.deleteReceiver, new IntentFilter("DeleteCompleted"));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Pauses and releases focus like pausePlayback, but leaves the overlay button's visibility as
     * it is.
     */
    public void onStop() {
        super.onStop();
        if (this.videoView != null) {
            this.playPauseButton.setImageResource(R.drawable.ic_play);
            this.videoView.pause();
            getAudioManager().abandonAudioFocus(this.audioFocusListener);
        }
    }

    /**
     * startPlayback is called right after setVideoPath, before the new source is prepared;
     * onPrepared then runs again for the new video and resets the seek range. The title is the
     * path's last segment, and selectedIndex follows the current item.
     */
    public void playVideoAt(int index) {
        selectedIndex = index;
        this.videoPath = videoList.get(index).getUrlString();
        File newFile = new File(this.videoPath);
        this.videoView.setVideoPath(this.videoPath);
        this.titleText.setText(newFile.getName());
        startPlayback();
    }

    // Copies the saved file into the download folder and removes the original afterwards.
    public class MoveFileTask extends AsyncTask {
        public File destFile;
        public File sourceFile;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the main
         * thread after the background work ends.
         */
        public boolean saved;

        public MoveFileTask(File source, File dest) {
            this.sourceFile = source;
            this.destFile = dest;
        }

        public Object doInBackground(Object[] objArr) {
            // Nothing is copied when the source is missing, and the source is deleted only after
            // the copy reports full success, so a failed copy leaves the original in place.
            saved = this.sourceFile.exists() && VideoPlayActivity.copyFile(this.sourceFile, this.destFile, VideoPlayActivity.this);
            if (saved) {
                if (this.sourceFile.exists()) {
                    this.sourceFile.delete();
                }

            }
            return null;
        }

        /**
         * A modal, non-cancelable dialog covers the screen during the move and is dismissed in
         * onPostExecute whatever the outcome.
         */
        public void onPreExecute() {
            super.onPreExecute();
            VideoPlayActivity.this.progressDialog = new ProgressDialog(VideoPlayActivity.this);
            VideoPlayActivity.this.progressDialog.setMessage("Please wait..");
            VideoPlayActivity.this.progressDialog.setIndeterminate(false);
            VideoPlayActivity.this.progressDialog.setCancelable(false);
            VideoPlayActivity.this.progressDialog.show();
        }

        public void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            VideoPlayActivity.this.progressDialog.dismiss();
            // On success the save button is hidden and the fragment's refresh flag is set, as in
            // the save path below API level 30 in onClick.
            if (!saved) {
                Toast.makeText(VideoPlayActivity.this, "Can not save file", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(WhatsappActivity.instance, "Saved Successfully", Toast.LENGTH_SHORT).show();
            VideoPlayActivity.this.downloadButton.setVisibility(View.GONE);
            WhatsappVideoFragment.needsRefresh = true;
        }
    }

    /**
     * Any focus change, loss or gain, that arrives while the video is playing runs the activity's
     * onPause, which pauses playback and sets pausedByUser; getting focus back while paused leaves
     * playback paused.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (VideoPlayActivity.this.videoView != null && VideoPlayActivity.this.videoView.isPlaying()) {
                VideoPlayActivity.this.onPause();
            }
        }
    };
}
