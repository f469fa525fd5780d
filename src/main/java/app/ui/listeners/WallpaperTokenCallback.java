package app.ui.listeners;

import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.FullScreenImageActivity;
import com.allanex.newvideodownloader.Model.ModelToken;
import com.allanex.newvideodownloader.Model.ModelWallpaper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallpaperTokenCallback implements Callback<ModelToken> {
    public final FullScreenImageActivity activity;
    public final boolean refresh;

    public WallpaperTokenCallback(FullScreenImageActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(Call<ModelToken> call, Response<ModelToken> response) {
        ModelToken token = response.body();

        // The token is sent as a bearer credential. A null response body counts as a failure.
        if (token == null) {
            onFailure(call, null);
            return;
        }
        String tokenString = "Bearer " + token.token;
        // Page and category are read when the call is built, so later changes do not affect this
        // request.
        Call<ModelWallpaper> wallpaperdata = activity.mApi.getWallpaperData(tokenString, activity.currentPage, activity.categoryIndex);
        wallpaperdata.enqueue(new Callback<ModelWallpaper>() {
            @Override
            public void onResponse(Call<ModelWallpaper> call, Response<ModelWallpaper> response) {
                ModelWallpaper modelWallpaper = response.body();
                // A null body, such as from an error response, counts as a failure.
                if (modelWallpaper != null) {
                    activity.wallpapers = modelWallpaper.alldata;

                    int lastPage = modelWallpaper.totalPages;
                    activity.totalPages = lastPage;
                    activity.pagesize = modelWallpaper.recordsPage;
                    // An empty page returns before isLoading is cleared.
                    if (activity.wallpapers.isEmpty()) {
                        return;
                    }

                    FullScreenImageActivity.WallpaperAdapter adapter = activity.adapter;
                    ArrayList<ModelWallpaper.AllData> data = activity.wallpapers;
                    // The count before the append is where the new items start. For example,
                    // with 10 items and 20 new ones, 20 items are inserted from 10.
                    final int oldSize = adapter.items.size();
                    adapter.items.addAll(data);
                    final int newItems = data.size();
                    adapter.notifyItemRangeInserted(oldSize, newItems);
                    activity.isLoading = false;
                    // No further request once the page just loaded is the last one the server
                    // reports.
                    activity.isRequestPending = activity.currentPage == lastPage;
                } else {
                    WallpaperTokenCallback.this.onFailure(null, null);
                }
            }

            @Override
            public void onFailure(Call<ModelWallpaper> call, Throwable t) {
                WallpaperTokenCallback.this.onFailure(null, t);
            }
        });
    }

    /**
     * A failed token request sends no wallpaper request at all. The page is asked for again on the
     * next swipe to the end.
     */
    @Override
    public void onFailure(Call<ModelToken> call, Throwable t) {
        activity.currentPage--;
        activity.isLoading = false;
        Toast.makeText(activity, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
    }
}
