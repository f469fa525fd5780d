/*
 * A five-star rating dialog that lets the user pick 1 to 5 stars, share the app, or open the app's
 * store page. onCreate binds the views, registers this dialog as the star click listener and fills
 * the stars array. updateStars then repaints the background, header image and stars from rating.
 * The OK button increments a launch counter in default shared preferences before opening the
 * store.
 */
package app.ads;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allanex.newvideodownloader.R;

public class RateAppDialog extends Dialog implements android.view.View.OnClickListener {
    public ImageView[] stars = new ImageView[5];
    /**
     * The three resource arrays are indexed by star position 0 to 4, so rating r uses index r - 1
     * for the background color and header image.
     */
    public int[] startColor = { R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4,R.color.color_5};
    public int[] startBack = { R.drawable.star_1, R.drawable.star_2, R.drawable.star_3, R.drawable.star_4, R.drawable.star_5};
    public int[] startEmpty = { R.drawable.ic_star_black1, R.drawable.ic_star_black2,R.drawable.ic_star_black3, R.drawable.ic_star_black4, R.drawable.ic_star_black5};
    public SharedPreferences prefs;
    public Context context;
    public TextView okButton;
    public ImageView notNowButton;
    public TextView shareButton;
    public RelativeLayout mainLayout;
    public ImageView starImage,starOne,starTwo,starThree,starFour,starFive;
    public int launchCount;
    /**
     * rating stays within 1 to 5, because only the five star clicks change it; it starts at 3.
     */
    public int rating = 3;

    public RateAppDialog(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Must run after onCreate, which sets the views it uses. Stars before position rating get
     * their filled drawable and the rest their empty one; with rating 2, stars 0 and 1 are filled
     * and stars 2 to 4 are empty.
     */
    public final void updateStars() {
        mainLayout.setBackgroundColor(context.getResources().getColor(startColor[rating - 1]));
        starImage.setImageResource(startBack[rating - 1]);
        for (int i = 0; i < stars.length; i++) {
            if (i < rating) {
                stars[i].setImageResource(startBack[i]);
            } else {
                stars[i].setImageResource(startEmpty[i]);
            }
        }
    }
    /**
     * Clicks on any view other than the five stars are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() ==R.id.one_call_result_imageView) {
            rating = 1;
            updateStars();
        }
        else if (v.getId() ==R.id.two_call_result_imageView){
            rating = 2;
            updateStars();
        }
        else if (v.getId() == R.id.three_call_result_imageView) {
            rating = 3;
            updateStars();
        }
        else if (v.getId() ==R.id.four_call_result_imageView) {
            rating = 4;
            updateStars();
        }
        else if (v.getId() ==R.id.five_call_result_imageView) {
            rating = 5;
            updateStars();
        }
    }



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_app_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // launchCount is read once here and reused later by the OK button.
        launchCount = prefs.getInt("firsttime", 0);

         TextView dialogTitle = (TextView) findViewById(R.id.title);
         okButton = (TextView) findViewById(R.id.tv_ok);
        notNowButton = (ImageView) findViewById(R.id.tv_not);
        shareButton = (TextView) findViewById(R.id.shareapp);
        starImage = (ImageView) findViewById(R.id.image_star);
        mainLayout = (RelativeLayout) findViewById(R.id.main_lin);
        starOne = (ImageView) findViewById(R.id.one_call_result_imageView);
        starTwo = (ImageView) findViewById(R.id.two_call_result_imageView);
        starThree = (ImageView) findViewById(R.id.three_call_result_imageView);
        starFour = (ImageView) findViewById(R.id.four_call_result_imageView);
        starFive = (ImageView) findViewById(R.id.five_call_result_imageView);


        starOne.setOnClickListener(this);
        starTwo.setOnClickListener(this);
        starThree.setOnClickListener(this);
        starFour.setOnClickListener(this);
        starFive.setOnClickListener(this);
        // The array order maps each star position to its view, which updateStars relies on.
        stars[0] = starOne;
        stars[1] = starTwo;
        stars[2] = starThree;
        stars[3] = starFour;
        stars[4] = starFive;

        // Paints the initial three-star state.
        updateStars();
        notNowButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                    dismiss();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before the share chooser opens; any failure to start the
                // chooser is swallowed.
                RateAppDialog.this.dismiss();
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                    String shareMessage = context.getResources().getString(R.string.share_app_message) + "\n\nhttps://play.google.com/store/apps/details?id=com.example.app\n\n";
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    context.startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {

                }

            }
        });

        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
 // Stores the count read at creation plus one under the firsttime key. commit writes it
 // synchronously before the app leaves for the store.
 int  present_app_launch = launchCount + 1;

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("firsttime", present_app_launch);
                editor.commit();
                int count = RateAppDialog.this.launchCount;
                String appPackageName = context.getPackageName();
                try {
                    // Tries the store app's market URI first and falls back to the web page when
                    // no activity handles it.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, "Thanks for rating....", 0).show();
                    dismiss();
            }
        });
    }
}
