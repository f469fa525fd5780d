/*
 * Handles the token step of a page load. On HTTP 200 it builds a "Bearer <token>" header and
 * requests the fragment's currentPage for categoryIndex. It passes itself to
 * WallpaperDataCallback, so that callback can reach the fragment and the append flag and can send
 * its failures back here.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.allanex.newvideodownloader.Model.ModelToken;

import util.ViewUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenCallback implements Callback<ModelToken> {
    public final WallpaperCategoryFragment fragment;
    /**
     * Decides how WallpaperDataCallback puts the page into the adapter: true appends it and
     * announces the inserted range, false swaps in allVideos.
     */
    public final boolean append;

    public TokenCallback(WallpaperCategoryFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onFailure(Call<ModelToken> call, Throwable th) {
        // The page is asked for again on the next scroll.
        this.fragment.currentPage--;
        // Clearing isLoading lets the scroll listener trigger a retry. th is null when this is
        // reached from a non-200 response.
        this.fragment.isLoading = false;
        this.fragment.loadingAnimation.setVisibility(View.GONE);
        Toast.makeText(this.fragment.loadingAnimation.getContext(), "Please check your internet connection..", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<ModelToken> call, Response<ModelToken> response) {
        // Only HTTP 200 continues; any other code counts as a failure.
        if (response.code() == 200) {
            ModelToken modelToken = response.body();
            String authorization = ViewUtils.newStringBuilder("Bearer ").append(modelToken.token).toString();
            this.fragment.api.getWallpaperData(authorization, this.fragment.currentPage, this.fragment.categoryIndex).enqueue(new WallpaperDataCallback(this));
        } else {
            onFailure(call, null);
        }
    }
}
