/*
 * Receives links shared or opened from other apps, keeps the link in the static sharedUrl and
 * forwards it to MainActivity once storage permissions are granted. onCreate reads the link,
 * builds the permission sets for old and new Android versions, registers the Settings launcher and
 * calls startMainActivity. That method either forwards and finishes, or requests storage under
 * code 1. onRequestPermissionsResult drives the rest. A full grant leads to the notification
 * request under code 101, and on API 33 and up forwarding then waits for that answer. A refusal
 * leads either to a dialog that asks again or to a dialog that opens the app's Settings page.
 */
package com.allanex.newvideodownloader.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.allanex.newvideodownloader.AppOpenManagerNew;
import com.allanex.newvideodownloader.R;

import app.ui.listeners.NotificationSettingsClickListener;
import app.ui.listeners.OpenwithDismissListener;
import app.ui.listeners.OpenwithResultCallback;

import util.ViewUtils;

public class OpenwithActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity. onNewIntent overwrites it, and startMainActivity
     * passes whatever it holds, possibly null, as the "url" extra.
     */
    public static String sharedUrl;
    /**
     * Storage permissions requested on API 32 and below.
     */
    public String[] legacyStoragePermissions;
    /**
     * Media permissions requested on API 33 and up (SDK_INT above S_V2), one entry per media type.
     */
    public String[] mediaPermissions;
    /**
     * Limits the grant toast and the notification request to the first full storage grant in this
     * instance.
     */
    public boolean grantToastShown = false;
    public Dialog permissionRationaleDialog;
    /**
     * Set to 100 just before the Settings screen is launched.
     */
    public int settingsRequestCode = -1;
    /**
     * Stays null until onCreate registers it, and the Settings button in showSettingsDialog checks
     * for that.
     */
    public ActivityResultLauncher<Intent> settingsLauncher = null;
    public Dialog notificationPermissionDialog;

    public Dialog requiredPermissionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Sets the shared showingAd flag at launch. onNewIntent clears it again for intents that
        // have no action.
        AppOpenManagerNew.showingAd = true;
        Intent intent = getIntent();
        Bundle extras = getIntent().getExtras();



        // SEND takes the EXTRA_TEXT value and VIEW takes the data Uri. Any other intent leaves
        // sharedUrl as it was, which may be a link from an earlier launch because the field is
        // static.
        if (getIntent().getAction() != null) {
            if(extras!=null && getIntent().getAction().equals(Intent.ACTION_SEND)){
                if (extras.get(Intent.EXTRA_TEXT) != null) {
                    sharedUrl= extras.get(Intent.EXTRA_TEXT).toString();
                }
            }
            else{
                if(intent.getData()!=null && getIntent().getAction().equals(Intent.ACTION_VIEW)){
                    sharedUrl=String.valueOf(getIntent().getData());
                }
            }

        }
        legacyStoragePermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        mediaPermissions = new String[]{
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO
        };

        // Registered in onCreate because activity result launchers must be registered before the
        // activity is started. Results go to OpenwithResultCallback.
        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new OpenwithResultCallback(this)
        );

        // Runs after the arrays and the launcher exist, because a missing permission leads to
        // requestStoragePermissions, which reads the arrays.
        startMainActivity(); // Start everything from here
    }




    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 is the storage batch from requestStoragePermissions; 101 is notifications. An
        // interrupted request (empty grantResults) is ignored.
        if (requestCode == 1 && grantResults.length > 0) {
            // Every entry must be granted. A single denial, for example audio on API 33 while
            // video and images are allowed, sends the flow to the refusal branch.
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (granted) {
                if (!grantToastShown) {
                    Toast.makeText(this, getString(R.string.grantToast), Toast.LENGTH_SHORT).show();
                    grantToastShown = true;
                    requestNotificationPermission();
                }
                // Up to API 32, or when notifications are already allowed, this forwards straight
                // away. Otherwise forwarding waits for the notification result under code 101.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 || ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED){
                    startMainActivity();
                }

            } else {
                // Check if 'Don't ask again' is triggered
                boolean showFirstRationale, showSecondRationale, showThirdRationale;
                // Rationale flags are read for the same set that was requested. When every flag is
                // false, the system will no longer show its prompt, and that case is taken as
                // 'Don't ask again'.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2){
                     showFirstRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO);
                     showSecondRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES);
                     showThirdRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO);

                }else{
                     showFirstRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                     showSecondRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                     // Only two legacy permissions exist, so the third flag is fixed at false and
                     // never holds back the 'Don't ask again' check.
                     showThirdRationale = false;
                }

                if (!showFirstRationale && !showSecondRationale &&!showThirdRationale) {
                    // User selected 'Don't ask again'
                    showSettingsDialog();

                } else {
                    // At least one permission can still be asked for, so the dialog's OK button
                    // requests again.
                    showRequiredPermissionDialog();
                }
            }
        }

        // Notifications are requested only on API 33 and up, so this result arrives only there.
        if(requestCode==101 && grantResults.length > 0){
            // Only the first entry is read, because the request contains POST_NOTIFICATIONS alone.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startMainActivity();
            } else {
                // Check if 'Don't ask again' is triggered
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    // User just denied, not selected "Don't ask again"
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
                } else {

                    // User checked "Don't ask again"
                    notificationPermissionDialog = new Dialog(this);
                    // Uses the same layout as the Settings dialog, but its buttons use listener
                    // objects that receive this activity. Because it is not cancelable, Back and
                    // outside taps do not close it.
                    notificationPermissionDialog.setContentView(R.layout.dialog_request_permission);
                    ViewUtils.setWindowBackground(Color.TRANSPARENT,notificationPermissionDialog.getWindow());
                    notificationPermissionDialog.setCancelable(false);
                    notificationPermissionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (!notificationPermissionDialog.isShowing()) {
                        notificationPermissionDialog.show();
                    }

                    TextView setting = notificationPermissionDialog.findViewById(R.id.tv_setting);
                    ImageView dismiss = notificationPermissionDialog.findViewById(R.id.img_close);
                    setting.setOnClickListener(new NotificationSettingsClickListener(this));
                    dismiss.setOnClickListener(new OpenwithDismissListener(this));
                }
            }
        }
    }

    /**
     * True only when every permission of the running version's set is granted: the three media
     * permissions above API 32, and read plus write storage otherwise.
     */
    public final boolean hasStoragePermissions() {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2){
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;
        }else{
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

    }
    /**
     * Forwards to MainActivity with "isOpenWith" true and the shared link, then finishes so that
     * Back does not return here. Without permissions it starts the code 1 request instead, and the
     * result handlers call this method again after a grant.
     */
    public final void startMainActivity() {
        if (hasStoragePermissions()) {
            startActivity(new Intent(this, MainActivity.class).putExtra("isOpenWith",true).putExtra("url",sharedUrl));
            finish();
        } else {
            requestStoragePermissions();
        }
    }

    /**
     * Non-cancelable explanation shown after a refusal that can still be asked again. OK requests
     * again only if some storage permission is still missing.
     */
    public void showRequiredPermissionDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_required_permission, null);

        requiredPermissionDialog = new Dialog(this);
        requiredPermissionDialog.setContentView(view);
        ViewUtils.setWindowBackground(Color.TRANSPARENT,requiredPermissionDialog.getWindow());
        requiredPermissionDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requiredPermissionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        requiredPermissionDialog.setCancelable(false);
        TextView ok = requiredPermissionDialog.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requiredPermissionDialog.dismiss();
                if(!hasStoragePermissions()){
                    requestStoragePermissions();
                }
            }
        });
        requiredPermissionDialog.show();
    }

    /**
     * Requests the whole set for the running version under code 1, so onRequestPermissionsResult
     * sees one batch.
     */
    public final void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(OpenwithActivity.this, Manifest.permission.READ_MEDIA_VIDEO) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(OpenwithActivity.this, Manifest.permission.READ_MEDIA_IMAGES) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(OpenwithActivity.this, Manifest.permission.READ_MEDIA_AUDIO)) {
            }
            ActivityCompat.requestPermissions(OpenwithActivity.this, mediaPermissions, 1);
        }else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(OpenwithActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(OpenwithActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            }
            ActivityCompat.requestPermissions(OpenwithActivity.this, legacyStoragePermissions, 1);
        }
    }

    /**
     * Does nothing below API 33 or when the permission is already granted; otherwise it asks under
     * code 101.
     */
    public void requestNotificationPermission() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }

    }

    /**
     * Shown when every storage permission has been refused with 'Don't ask again'. The close
     * button only hides the dialog, while the Settings button opens this app's details page
     * through settingsLauncher.
     */
    public final void showSettingsDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_request_permission, null);

        permissionRationaleDialog = new Dialog(this);
        permissionRationaleDialog.setContentView(view);
        ViewUtils.setWindowBackground(Color.TRANSPARENT,permissionRationaleDialog.getWindow());
        permissionRationaleDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        permissionRationaleDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        permissionRationaleDialog.setCancelable(false);
        permissionRationaleDialog.setCanceledOnTouchOutside(false);
        ImageView dismiss = permissionRationaleDialog.findViewById(R.id.img_close);
        TextView setting = permissionRationaleDialog.findViewById(R.id.tv_setting);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionRationaleDialog.dismiss();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionRationaleDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" Uri carrying this app's package name selects its own details page.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                settingsRequestCode = 100;
                if (settingsLauncher != null) {
                    settingsLauncher.launch(intent);
                }
            }
        });
        permissionRationaleDialog.show();


    }

    /**
     * When storage is granted in Settings, this gives the same toast, notification request and
     * forward as a grant from the system prompt. Otherwise the request is made again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) { // Check if it's coming from Settings screen
            if (hasStoragePermissions()) {
                Toast.makeText(OpenwithActivity.this, getString(R.string.grantToast), Toast.LENGTH_SHORT).show();
                requestNotificationPermission();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 || ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED){
                    startMainActivity();
                }
            } else {
                requestStoragePermissions(); // Re-prompt
            }
        }
    }

    /**
     * Updates sharedUrl and showingAd from an intent delivered to a running instance, using the
     * same SEND/VIEW rules as onCreate. It does not forward; the new link is sent the next time
     * startMainActivity runs.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();


        if (intent.getAction() != null) {
            if(extras!=null && intent.getAction().equals(Intent.ACTION_SEND)){
                if (extras.get(Intent.EXTRA_TEXT) != null) {
                    AppOpenManagerNew.showingAd = true;
                    sharedUrl=extras.get(Intent.EXTRA_TEXT).toString();

                }
            }else{
                if(intent.getData()!=null && intent.getAction().equals(Intent.ACTION_VIEW)){

                    AppOpenManagerNew.showingAd = true;
                    sharedUrl=String.valueOf(intent.getData());

                }
            }
        }else{

            // An intent without an action clears showingAd and keeps the old sharedUrl.
            AppOpenManagerNew.showingAd = false;
        }

    }
}
