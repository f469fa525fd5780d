/*
 * Handles the data step of a page load. On a 200 response with a body, it copies the paging totals
 * into the fragment, adds the page to allVideos and updates the adapter. It then clears isLoading,
 * sets isLastPage and hides the spinner. Every failure, whether a transport error or a non-200
 * code, goes to TokenCallback.onFailure, which steps currentPage back.
 */
package app.ui;

import android.view.View;

import com.allanex.newvideodownloader.Model.ModelWallpaper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallpaperDataCallback implements Callback<ModelWallpaper> {
    public final TokenCallback tokenCallback;

    public WallpaperDataCallback(TokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onFailure(Call<ModelWallpaper> call, Throwable th) {
        call.cancel();
        // TokenCallback.onFailure doesn't use its call argument, so null is passed.
        this.tokenCallback.onFailure(null, th);
    }

    @Override
    public void onResponse(Call<ModelWallpaper> call, Response<ModelWallpaper> response) {
        // A non-200 code counts as a failure. A null body leaves isLoading true and the spinner
        // visible.
        if (response.code() == 200) {
            ModelWallpaper modelWallpaper = response.body();
            if (modelWallpaper != null) {
                TokenCallback tokenCallback = this.tokenCallback;
                // totalPages and pageSize are the values the fragment's scroll listener compares
                // against.
                tokenCallback.fragment.totalPages = modelWallpaper.totalPages;
                tokenCallback.fragment.pageSize = modelWallpaper.recordsPage;
                tokenCallback.fragment.pageVideos = modelWallpaper.alldata;
                tokenCallback.fragment.allVideos.addAll(tokenCallback.fragment.pageVideos);
                if (!tokenCallback.append) {
                    WallpaperCategoryFragment wallpaperCatFragment = tokenCallback.fragment;
                    // From here on, adapter.videos and allVideos are the same list, so later
                    // allVideos.addAll calls also grow the adapter's data.
                    wallpaperCatFragment.adapter.videos = wallpaperCatFragment.allVideos;
                    wallpaperCatFragment.adapter.notifyDataSetChanged();
                } else {
                    WallpaperCategoryFragment.VideoAdapter videoAdapter = tokenCallback.fragment.adapter;
                    ArrayList<ModelWallpaper.AllData> pageVideos = tokenCallback.fragment.pageVideos;
                    // The insert starts at the old size: with 20 items and a page of 20, positions
                    // 20 to 39 are announced.
                    int start = videoAdapter.videos.size();
                    videoAdapter.videos.addAll(pageVideos);
                    videoAdapter.notifyItemRangeInserted(start, pageVideos.size());
                }
                tokenCallback.fragment.isLoading = false;
                // Example: with totalPages 5 and currentPage 5, isLastPage becomes true and scroll
                // loads stop.
                tokenCallback.fragment.isLastPage = tokenCallback.fragment.totalPages.intValue() == tokenCallback.fragment.currentPage;
                tokenCallback.fragment.loadingAnimation.setVisibility(View.GONE);
            }
        } else {
            this.tokenCallback.onFailure(null, null);
        }
    }
}
