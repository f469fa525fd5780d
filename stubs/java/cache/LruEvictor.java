// Replacement for a media cache's least-recently-used evictor (that MyApp sets up): it holds the
// cache's size limit and deletes the least recently used files above it.
package cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class LruEvictor {
    public final long maxBytes;

    public LruEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /** Deletes the least recently used (oldest last-modified) files until the rest fit in maxBytes. */
    void evict(File[] files) {
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        File[] oldestFirst = files.clone();
        Arrays.sort(oldestFirst, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < oldestFirst.length && total > maxBytes; i++) {
            long length = oldestFirst[i].length();
            if (oldestFirst[i].delete()) {
                total -= length;
            }
        }
    }
}
