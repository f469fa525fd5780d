/*
 * Walks through a five-step download guide. A ViewPager shows one banner drawable per step, and on
 * each page change a listener writes the step number, a two-part caption and the highlighted dot
 * from arrays indexed by the new position. The Next button advances one page and is hidden on the
 * last page. The toolbar navigation and the close icon both go back. currentPage links the two:
 * only the listener writes it and only the Next button reads it. The page count comes from
 * bannerImages.length, while the other arrays, the dot views and the position branches all assume
 * exactly five steps.
 */
package com.allanex.newvideodownloader.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import com.allanex.newvideodownloader.R;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

public class HelpDownloadActivity extends AppCompatActivity {
    public TextView numberText, titleBlueText, titleText, nextButton;
    public Toolbar toolbar;
    public ViewPager viewPager;
    public ImageView closeButton;
    public View dot1, dot2, dot3, dot4, dot5;
    /**
     * Starts at 0 to match the pager's first page. The listener is added after setAdapter and
     * fires only on a change, so the first page's texts and dots are whatever the layout defines.
     */
    public int currentPage = 0;

    /**
     * Its length sets the adapter's page count. numbers, captions and suffixes must have at least
     * as many entries, or onPageSelected goes out of bounds.
     */
    public int[] bannerImages = new int[]{R.drawable.banner_1,R.drawable.banner_2,R.drawable.banner_3,R.drawable.banner_4,R.drawable.banner_5};
    public String[] numbers = new String[]{"1","2","3","4","5"};
    /**
     * captions[i] goes to titleText and suffixes[i] goes to titleBlueText. For example, position 2
     * shows "Click the" beside " download button".
     */
    public String[] captions = new String[]{
            "Go to",
            "Play",
            "Click the",
            "Start",
            "Why not"
    };

    public String[] suffixes = new String[]{
            " website",
            " the video",
            " download button",
            " downloading",
            " YouTube?"
    };
    public FirebaseAnalytics analytics;
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.how_to);
        titleBlueText = findViewById(R.id.title_txt_blue);
        titleText = findViewById(R.id.title_txt);
        numberText = findViewById(R.id.number_txt);
        nextButton = findViewById(R.id.next_btn);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.vp_guide);
        closeButton = findViewById(R.id.close_activity);
        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
        dot3 = findViewById(R.id.dot_3);
        dot4 = findViewById(R.id.dot_4);
        dot5 = findViewById(R.id.dot_5);
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HelpDownloadActivity.this.onBackPressed();
            }
        });
        // The close icon behaves the same as the toolbar navigation.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HelpDownloadActivity.this.onBackPressed();
            }
        });

        // The activity is the Context used for both the LayoutInflater and Glide.
        BannerPagerAdapter adapter = new BannerPagerAdapter(HelpDownloadActivity.this);
        this.viewPager.setAdapter(adapter);

        // onPageSelected receives the new page position and refreshes the number, caption, suffix,
        // Next button and dots for it. The other two callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stored here because the Next button cannot ask the listener which page is shown.
                currentPage = position;
                // Example: position 3 sets "4", "Start" and " downloading".
                numberText.setText(numbers[position]);
                titleText.setText(captions[position]);
                titleBlueText.setText(suffixes[position]);
                // INVISIBLE keeps the button's space in the layout, so the surrounding views do
                // not shift on the last step.
                if (position == 4) {
                    nextButton.setVisibility(View.INVISIBLE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }

                // Each branch selects exactly one dot and clears the other four. A position
                // outside 0 to 4 would leave the dots unchanged.
                if (position == 0){
                    dot1.setBackgroundResource(R.drawable.selected_dot);
                    dot2.setBackgroundResource(R.drawable.un_selected_dot);
                    dot3.setBackgroundResource(R.drawable.un_selected_dot);
                    dot4.setBackgroundResource(R.drawable.un_selected_dot);
                    dot5.setBackgroundResource(R.drawable.un_selected_dot);
                } else if (position == 1){
                    dot1.setBackgroundResource(R.drawable.un_selected_dot);
                    dot2.setBackgroundResource(R.drawable.selected_dot);
                    dot3.setBackgroundResource(R.drawable.un_selected_dot);
                    dot4.setBackgroundResource(R.drawable.un_selected_dot);
                    dot5.setBackgroundResource(R.drawable.un_selected_dot);
                } else if (position == 2){
                    dot1.setBackgroundResource(R.drawable.un_selected_dot);
                    dot2.setBackgroundResource(R.drawable.un_selected_dot);
                    dot3.setBackgroundResource(R.drawable.selected_dot);
                    dot4.setBackgroundResource(R.drawable.un_selected_dot);
                    dot5.setBackgroundResource(R.drawable.un_selected_dot);
                } else if (position == 3){
                    dot1.setBackgroundResource(R.drawable.un_selected_dot);
                    dot2.setBackgroundResource(R.drawable.un_selected_dot);
                    dot3.setBackgroundResource(R.drawable.un_selected_dot);
                    dot4.setBackgroundResource(R.drawable.selected_dot);
                    dot5.setBackgroundResource(R.drawable.un_selected_dot);
                } else if (position == 4){
                    dot1.setBackgroundResource(R.drawable.un_selected_dot);
                    dot2.setBackgroundResource(R.drawable.un_selected_dot);
                    dot3.setBackgroundResource(R.drawable.un_selected_dot);
                    dot4.setBackgroundResource(R.drawable.un_selected_dot);
                    dot5.setBackgroundResource(R.drawable.selected_dot);
                }
            }
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Each branch moves forward exactly one page, for example from 1 to 2. On page 4 nothing
        // happens, and the button is hidden there anyway.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (currentPage == 0){
                    viewPager.setCurrentItem(1);
                } else if (currentPage == 1){
                    viewPager.setCurrentItem(2);
                } else if (currentPage == 2){
                    viewPager.setCurrentItem(3);
                } else if (currentPage == 3){
                    viewPager.setCurrentItem(4);
                }
            }
        });
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle1 = new Bundle();
        // Logged with an empty Bundle, so the event carries no parameters.
        analytics.logEvent("video_downloader_HelpDownloadActivity",bundle1);

    }

    /**
     * Each page is a fresh activity_share layout whose finalimg view gets one banner. No views are
     * cached, so revisiting a destroyed page inflates it again and reloads its image.
     */
    public class BannerPagerAdapter extends PagerAdapter {
        public Context context;
        public LayoutInflater inflater;

        public BannerPagerAdapter(Context context) {
            this.context = context;
            // LAYOUT_INFLATER_SERVICE is the inherited Context constant, resolved through the
            // supplied context.
            this.inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return bannerImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough. The cast requires activity_share's root to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because the view is added to the container explicitly below.
            View itemView = this.inflater.inflate( R.layout.activity_share, container, false);
            // Glide loads the drawable asynchronously, with the request tied to the context's
            // lifecycle.
            Glide.with(this.context).load(bannerImages[position]).into((ImageView) itemView.findViewById(R.id.finalimg));
            // ViewPager expects the page to be attached to the container before instantiateItem
            // returns it.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, using the returned object as the
            // key.
            container.removeView((LinearLayout) object);
        }
    }
}
