package app.ui;

import com.allanex.newvideodownloader.Model.ModelWallpaper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second step of a page load: stores paging info and the page's items in the fragment, then
 * updates the adapter.
 */
public class WallpaperDataCallback implements Callback<ModelWallpaper> {
    public final TokenCallback tokenCallback;

    public WallpaperDataCallback(TokenCallback tokenCallback2) {
        this.tokenCallback = tokenCallback2;
    }

    @Override
    public void onFailure(Call<ModelWallpaper> call, Throwable th) {
        call.cancel();
        this.tokenCallback.onFailure(null, th);
    }

    @Override
    public void onResponse(Call<ModelWallpaper> call, Response<ModelWallpaper> response) {
        String responseLog = ".................2222...........response :: " + response;
        // A non-200 code counts as a failure. A null body leaves isLoading true and the spinner
        // visible.
        if (response.code() == 200) {
            ModelWallpaper modelWallpaper = response.body();
            if (modelWallpaper != null) {
                TokenCallback tokenCallback2 = this.tokenCallback;
                tokenCallback2.fragment.totalPages = modelWallpaper.totalPages;
                tokenCallback2.fragment.pageSize = modelWallpaper.recordsPage;
                tokenCallback2.fragment.pageVideos = modelWallpaper.alldata;
                // allVideos gathers every page received since the view was last created.
                tokenCallback2.fragment.allVideos.addAll(tokenCallback2.fragment.pageVideos);
                tokenCallback2.fragment.pageVideos.size();
                if (!tokenCallback2.append) {
                    WallpaperCategoryFragment wallpaperCatFragment = tokenCallback2.fragment;
                    // The adapter now shares allVideos, so later addAll calls on allVideos change
                    // its list too.
                    wallpaperCatFragment.adapter.videos = wallpaperCatFragment.allVideos;
                    wallpaperCatFragment.adapter.notifyDataSetChanged();
                } else {
                    WallpaperCategoryFragment wallpaperCatFragment2 = tokenCallback2.fragment;
                    WallpaperCategoryFragment.VideoAdapter videoAdapter = wallpaperCatFragment2.adapter;
                    ArrayList<ModelWallpaper.AllData> pageVideos = wallpaperCatFragment2.pageVideos;
                    int start = videoAdapter.videos.size();
                    videoAdapter.videos.addAll(pageVideos);
                    videoAdapter.notifyItemRangeInserted(start, pageVideos.size());
                }
                tokenCallback2.fragment.isLoading = false;
                WallpaperCategoryFragment wallpaperCatFragment3 = tokenCallback2.fragment;
                // totalPages must be non-null here. Example: totalPages 5 with currentPage 5 marks
                // the last page, and scroll loads stop.
                wallpaperCatFragment3.isLastPage = wallpaperCatFragment3.totalPages.intValue() == tokenCallback2.fragment.currentPage;
                tokenCallback2.fragment.loadingAnimation.setVisibility(8);
            }
        } else {
            this.tokenCallback.onFailure(null, null);
        }
    }
}
