/*
 * Runs the two-request chain that fills WallpaperActivity's category pager. The token reply starts
 * a category request authorized with that token, and the category reply builds the pager and binds
 * the tab strip. Every failure, in either request, ends in the outer onFailure, so all error paths
 * leave the same layout state. Retrofit on Android delivers these callbacks on the main thread,
 * which the view changes here depend on.
 */
package app.ui.listeners;

import android.view.View;

import com.allanex.newvideodownloader.Activity.WallpaperActivity;
import com.allanex.newvideodownloader.Model.ModelToken;
import com.allanex.newvideodownloader.Model.ModelWpCatData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Callback for getting a token
public class CategoryTokenCallback implements Callback<ModelToken> {
    public final WallpaperActivity activity;

    public CategoryTokenCallback(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ModelToken> call, Response<ModelToken> response) {
        ModelToken token = response.body();
        // A null body or null token, like either request failing, shows the no-internet layout
        // with its retry button in place of loadingView.
        if (token != null && token.token != null) {
            // Sent as an HTTP Bearer value, e.g. token abc123 becomes "Bearer abc123".
            String accessToken = "Bearer " + token.token;
            // Use the token to get wallpaper categories
            activity.apiService.getWallpaperCatList(accessToken).enqueue(new Callback<ModelWpCatData>() {
                @Override
                public void onResponse(Call<ModelWpCatData> call, Response<ModelWpCatData> response) {
                    ModelWpCatData body = response.body();
                    // On a non-null body, body.data must also be non-null, or add() throws a
                    // NullPointerException.
                    if (body == null) {
                        // This calls the inner onFailure, which forwards to the outer one with the
                        // call dropped.
                        onFailure(call, null);
                        return;
                    }
                    // Prepend an "All" category before the fetched ones
                    ModelWpCatData.categoryWpData allCategory = new ModelWpCatData.categoryWpData();
                    // Inserting at index 0 shifts the fetched categories one place. For example,
                    // [Nature, Cars] becomes [All, Nature, Cars].
                    allCategory.cat_index = 0;
                    allCategory.cat_name = "All";
                    body.data.add(0, allCategory);
                    // addAll appends to categoryList without clearing it. Each successful response
                    // adds its categories again, including another "All".
                    activity.categoryList.addAll(body.data);
                    // The pager adapter is built from activity.categoryList, the accumulated list,
                    // not from body.data alone.
                    WallpaperActivity.WallpaperPagerAdapter pagerAdapter = activity.new WallpaperPagerAdapter(activity.getSupportFragmentManager(), activity, activity.categoryList);
                    // The pager gets its adapter before the tab strip is bound below, so the tabs
                    // are built from the new pages.
                    activity.viewPager.setAdapter(pagerAdapter);
                    activity.noInternetLayout.setVisibility(View.GONE);
                    activity.loadingView.setVisibility(View.GONE);
                    activity.tabLayout.setViewPager(activity.viewPager);
                }

                @Override
                public void onFailure(Call<ModelWpCatData> call, Throwable t) {
                    // null is passed because the outer method takes a Call<ModelToken>; it ignores
                    // both arguments.
                    CategoryTokenCallback.this.onFailure(null, t);
                }
            });
        } else {
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call<ModelToken> call, Throwable t) {
        // Only visibility changes here. The retry button inside noInternetLayout restarts the
        // whole chain.
        activity.noInternetLayout.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
    }
}
