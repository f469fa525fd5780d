/*
 * Shows one wallpaper category, chosen by the "param2" argument, as a two-column grid filled page
 * by page from a remote API. fetchVideos raises currentPage and sets isLoading. TokenCallback and
 * WallpaperDataCallback then write totalPages, pageSize, the page lists and the flags back into
 * this fragment's public fields. The scroll listener reads those fields to decide when to call
 * fetchVideos for the next page. Tapping an item saves the adapter's list as JSON in the default
 * SharedPreferences and opens FullScreenImageActivity with the paging state. Becoming visible
 * clears the search text, hides the keyboard and rebuilds the view, which restarts paging.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.allanex.newvideodownloader.Activity.FullScreenImageActivity;
import com.allanex.newvideodownloader.Interface.Api;
import com.allanex.newvideodownloader.Interface.ApiClient;
import com.allanex.newvideodownloader.Model.ModelToken;
import com.allanex.newvideodownloader.Model.ModelWallpaper;
import com.allanex.newvideodownloader.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;

import util.ViewUtils;
import retrofit2.Call;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;

public class WallpaperCategoryFragment extends Fragment {
    /**
     * Holds the grid's data; the data callbacks either replace its videos list or append to it.
     */
    public VideoAdapter adapter;
    /**
     * Category id read from the "param2" argument and sent with every data request; it stays 0
     * when there are no arguments.
     */
    public int categoryIndex;
    /**
     * Starts at 0 and is raised before each request, so the first request asks for page 1.
     */
    public int currentPage;
    /**
     * Stays null until the first successful data response sets it from the server.
     */
    public Integer totalPages;

    public int totalItemCount;
    public boolean initialLoadDone = false;
    /**
     * Set by WallpaperDataCallback when totalPages equals currentPage; once true it blocks further
     * scroll loads.
     */
    public boolean isLastPage;
    /**
     * True from fetchVideos until the page arrives or the request fails, so repeated scroll events
     * can't start overlapping requests.
     */
    public boolean isLoading;
    public LinearLayoutManager layoutManager;
    public int visibleItemCount;
    /**
     * Collects every page loaded since the view was created, in arrival order.
     */
    public ArrayList<ModelWallpaper.AllData> allVideos = new ArrayList<>();
    /**
     * Holds only the most recent page, as received from the server.
     */
    public ArrayList<ModelWallpaper.AllData> pageVideos = new ArrayList<>();
    public LottieAnimationView loadingAnimation;
    /**
     * Records per page from the last response. It is 0 until then, which lets the item-count check
     * in onScrolled pass.
     */
    public int pageSize;
    /**
     * Set in onCreateOptionsMenu and null until the menu is built, which is why setUserVisibleHint
     * checks it.
     */
    public EditText search_et;
    public Api api;
    public View view;
    public int firstVisiblePosition;
    public RecyclerView videoRecycler;

    /**
     * Every page load fetches a fresh token first. isLoading is cleared in
     * WallpaperDataCallback.onResponse, or in TokenCallback.onFailure when a request fails, which
     * also steps currentPage back so the next scroll asks for the same page.
     */
    public void fetchVideos(boolean append) {
        Call<ModelToken> token = this.api.getToken();
        // Raised before the request so TokenCallback reads the new value: starting from 0, the
        // first call asks for page 1. A failure lowers it again.
        this.currentPage++;
        // Set before enqueueing, so scroll events that arrive while the token request runs don't
        // start a second load.
        this.isLoading = true;
        token.enqueue(new TokenCallback(this, append));
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Without this call the host wouldn't call onCreateOptionsMenu, and the search view
        // wouldn't be set up.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.search_video, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("Type something...");
        ((ImageView) searchView.findViewById(R.id.search_button)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.search_icon));
        ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_cancel));
        // The inner text field is looked up so its colours can be changed and setUserVisibleHint
        // can clear it.
        EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        this.search_et = editText;
        editText.setTextColor(getResources().getColor(R.color.black));
        this.search_et.setHintTextColor(getResources().getColor(R.color.black));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Both callbacks return false, which leaves query handling to the SearchView's default
            // behaviour; typing doesn't change the list here.
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        boolean isConnected = false;
        this.view = layoutInflater.inflate(R.layout.fragment_video_status, viewGroup, false);
        this.videoRecycler = (RecyclerView) this.view.findViewById(R.id.listDataRecyclerview);
        this.loadingAnimation = (LottieAnimationView) this.view.findViewById(R.id.dialog_lottie);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (getArguments() != null) {
            this.categoryIndex = getArguments().getInt("param2");
        }
        // Every view creation, including the one forced by setUserVisibleHint, starts again from
        // page 0 with empty lists and a new adapter.
        this.isLoading = false;
        this.isLastPage = false;
        this.initialLoadDone = false;
        this.currentPage = 0;
        this.allVideos = new ArrayList<>();
        this.layoutManager = new GridLayoutManager(getActivity(), 2);
        this.videoRecycler.setLayoutManager(this.layoutManager);
        this.adapter = new VideoAdapter(getActivity());
        this.videoRecycler.setAdapter(this.adapter);
        // A new API instance is created with each view; fetchVideos and TokenCallback use it.
        this.api = ApiClient.WallpapergetClient().create(Api.class);
        try {
            // Any exception here is swallowed and leaves isConnected false. With no connection no
            // request is made, and the grid stays empty.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        if (isConnected) {
            if (!this.initialLoadDone) {
                this.initialLoadDone = true;
                // The first page is requested with append true, so WallpaperDataCallback adds it
                // to the adapter's own list and announces the inserted range.
                fetchVideos(true);
            } else {
                this.loadingAnimation.setVisibility(View.GONE);
                VideoAdapter videoAdapter = this.adapter;
                // Shuffles the adapter's list in place and redraws every row.
                Collections.shuffle(videoAdapter.videos);
                videoAdapter.notifyDataSetChanged();
            }
        }
        this.videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page loads when the visible count plus the first visible position
                // reaches the item count, nothing is loading, the last page isn't reached and
                // totalPages exceeds currentPage. Example: 6 + 14 >= 20 items.
                WallpaperCategoryFragment.this.visibleItemCount = WallpaperCategoryFragment.this.layoutManager.getChildCount();
                // These counts come from the grid's layout manager, so they count items rather
                // than rows.
                WallpaperCategoryFragment.this.totalItemCount = WallpaperCategoryFragment.this.layoutManager.getItemCount();
                WallpaperCategoryFragment.this.firstVisiblePosition = WallpaperCategoryFragment.this.layoutManager.findFirstVisibleItemPosition();
                boolean busy = WallpaperCategoryFragment.this.isLoading || WallpaperCategoryFragment.this.isLastPage;
                boolean reachedEnd = (WallpaperCategoryFragment.this.visibleItemCount + WallpaperCategoryFragment.this.firstVisiblePosition) >= WallpaperCategoryFragment.this.totalItemCount;
                // findFirstVisibleItemPosition returns -1 when no item is visible, and this test
                // accepts that value.
                boolean validPosition = WallpaperCategoryFragment.this.firstVisiblePosition >= -1;
                boolean enoughItems = WallpaperCategoryFragment.this.totalItemCount >= WallpaperCategoryFragment.this.pageSize;
                if (reachedEnd && validPosition && enoughItems && !busy) {
                    // totalPages is unboxed here. The spinner is shown before fetchVideos so it
                    // covers both the token request and the data request. append false makes
                    // WallpaperDataCallback swap in allVideos.
                    if (WallpaperCategoryFragment.this.totalPages.intValue() > WallpaperCategoryFragment.this.currentPage) {
                        WallpaperCategoryFragment.this.loadingAnimation.setVisibility(View.VISIBLE);
                        WallpaperCategoryFragment.this.fetchVideos(false);
                    }
                }
            }
        });
        return this.view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on visibility changes reported by a pager. The search field and the view may still
        // be null before the menu and view exist, hence the checks.
        if (isVisibleToUser) {
            EditText searchText = this.search_et;
            if (searchText != null) {
                searchText.setText("");
            }
            View currentView = this.view;
            if (currentView != null) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentView.getApplicationWindowToken(), 0);
            }
            // Detaching and attaching in one transaction destroys and recreates the view, so
            // onCreateView runs again and paging restarts from page 1.
            FragmentManager supportFragmentManager = getFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();
        }
    }

    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public ArrayList<ModelWallpaper.AllData> videos = new ArrayList<>();

        public VideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return this.videos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // onCreateViewHolder only creates VideoViewHolder, so this check matches every holder
            // here.
            if (holder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                // The play button is hidden for every item. Glide loads the image from the entry's
                // small field into the thumbnail asynchronously.
                videoViewHolder.playButton.setVisibility(View.GONE);
                videoViewHolder.titleText.setText(this.videos.get(position).title);
                Glide.with(this.context).load(this.videos.get(position).small).into(videoViewHolder.thumbnail);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The whole current list goes to the next screen through preferences
                        // rather than through the intent; position is an index into that list.
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(VideoAdapter.this.context);
                        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                        Gson gson = new Gson();
                        ArrayList<ModelWallpaper.AllData> videoList = VideoAdapter.this.videos;
                        String json;
                        // Serializes the list the same way Gson.toJson(Object) does
                        if (videoList == null) {
                            JsonNull jsonNull = JsonNull.INSTANCE;
                            StringWriter stringWriter = new StringWriter();
                            try {
                                gson.toJson(jsonNull, gson.newJsonWriter(stringWriter));
                            } catch (IOException e) {
                                // JsonIOException is unchecked, so the IOException propagates out
                                // of onClick without a checked-exception declaration.
                                throw new JsonIOException(e);
                            }
                            json = stringWriter.toString();
                        } else {
                            Class<?> cls = videoList.getClass();
                            StringWriter stringWriter2 = new StringWriter();
                            try {
                                gson.toJson(videoList, cls, gson.newJsonWriter(stringWriter2));
                            } catch (IOException e) {
                                throw new JsonIOException(e);
                            }
                            json = stringWriter2.toString();
                        }
                        edit.putString("videoList", json);
                        // commit writes synchronously, so the list is stored before
                        // FullScreenImageActivity is started.
                        edit.commit();
                        Intent intent = new Intent(WallpaperCategoryFragment.this.getActivity(), FullScreenImageActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("cat_index", WallpaperCategoryFragment.this.categoryIndex);
                        // currentPage, pageSize and totalPages are sent along with position and
                        // category, so the paging state travels with the stored list.
                        intent.putExtra("current_page", WallpaperCategoryFragment.this.currentPage);
                        intent.putExtra("pagesize", WallpaperCategoryFragment.this.pageSize);
                        intent.putExtra("total_Pages", WallpaperCategoryFragment.this.totalPages);
                        VideoAdapter.this.context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new VideoViewHolder(ViewUtils.inflate(viewGroup, R.layout.video_status_item, viewGroup, false));
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView playButton;
            public ImageView thumbnail;
            public TextView titleText;

            public VideoViewHolder(View view) {
                super(view);
                // Each holder looks up its views once, and they are reused as RecyclerView
                // recycles rows.
                this.thumbnail = (ImageView) view.findViewById(R.id.dw_imageview);
                this.titleText = (TextView) view.findViewById(R.id.video_dw_name);
                this.playButton = (ImageView) view.findViewById(R.id.play_btn);
            }
        }
    }
}
