package app.ui.listeners;

import com.allanex.newvideodownloader.Activity.FullScreenImageActivity;
import com.allanex.newvideodownloader.Model.ModelToken;
import com.allanex.newvideodownloader.Model.ModelWallpaper;

import java.util.ArrayList;

public class WallpaperTokenCallback implements dc.d_2<ModelToken> {
    public final FullScreenImageActivity activity;
    public final boolean refresh;

    public WallpaperTokenCallback(FullScreenImageActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void a(dc.b_2<ModelToken> call, dc.x_2<ModelToken> response) {
        ModelToken token = response.b;

        String tokenLog = "tokenString:..........token... " + token;
        String dataLog = "getData:...11111111111111.......token... " + token;
        // The token is sent as a bearer credential. A null response body throws here before the
        // wallpaper request is sent.
        String tokenString = "Bearer " + token.token;
        int nPageNumber = activity.currentPage;
        int ncategoryID = activity.categoryIndex;
        // Page and category are read when the call is built, so later changes do not affect this
        // request.
        dc.b_2<ModelWallpaper> wallpaperdata = activity.api.getWallpaperData(tokenString, activity.currentPage, activity.categoryIndex);
        wallpaperdata.k(new dc.d_2<ModelWallpaper>() {
            @Override
            public void a(dc.b_2<ModelWallpaper> call, dc.x_2<ModelWallpaper> response) {
                ModelWallpaper modelWallpaper = response.b;
                // A null body, such as from an error response, is ignored.
                if (modelWallpaper != null) {
                    activity.wallpapers = modelWallpaper.alldata;

                    int lastPage = modelWallpaper.totalPages;
                    activity.totalPages = lastPage;
                    activity.pageSize = modelWallpaper.recordsPage;
                    int size = activity.pageSize;
                    boolean istoast = refresh;
                    // An empty page returns before isLoading is cleared.
                    if (activity.wallpapers.isEmpty()) {
                        return;
                    }

                    FullScreenImageActivity.WallpaperAdapter adapter = activity.adapter;
                    ArrayList<ModelWallpaper.AllData> data = activity.wallpapers;
                    // This is one less than the count before the append. For example, with 10
                    // items and 20 new ones, d is called with 9 and 20.
                    final int oldSize = adapter.items.size() - 1;
                    adapter.items.addAll(data);
                    final int newItems = data.size();
                    adapter.a_4.d(oldSize, newItems);
                    int nTotal = activity.adapter.items.size();
                    activity.isLoading = false;
                    // Compares currentPageIndex, not currentPage, with the total page count the
                    // server reports.
                    activity.isRequestPending = activity.currentPageIndex == lastPage;
                }
            }

            @Override
            public void b(dc.b_2<ModelWallpaper> call, Throwable t) {
            }
        });
    }

    /**
     * A failed token request sends no wallpaper request at all.
     */
    @Override
    public void b(dc.b_2<ModelToken> call, Throwable t) {
    }
}
