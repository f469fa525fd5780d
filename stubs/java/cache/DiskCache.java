// Replacement for a media disk cache (that MyApp sets up): a folder whose cache files (*.cache) are
// kept within the evictor's size limit, least recently used first out. Other files in the folder are
// not the cache's and are left alone.
package cache;

import java.io.File;
import java.io.FileFilter;

import database.CacheDatabase;

public class DiskCache {
    public static final String SUFFIX = ".cache";

    public DiskCache(File folder, LruEvictor evictor, CacheDatabase database) {
        folder.mkdirs();
        File[] files = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isFile() && f.getName().endsWith(SUFFIX);
            }
        });
        if (files != null) {
            evictor.evict(files);
        }
    }
}
