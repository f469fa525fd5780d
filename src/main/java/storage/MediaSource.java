/*
 * Lists the files of a folder granted as a document tree. create turns a tree Uri into a root item
 * whose path is the tree's document id. getItems queries that document's children through the
 * content resolver and skips sub-folders. It wraps each file as a new MediaSource that carries the
 * same Context, its own document Uri, a path and a modification time, then sorts them newest
 * first. Items hold only the values read at listing time.
 */
package storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A folder that the user granted through the system folder picker (a document tree URI), and the
 * files in it. Each item has a path (the folder's document id, "/" and the file's display name) and
 * the document Uri through which the file is read.
 */
public class MediaSource {
    /**
     * Passed on unchanged to every listed item; getItems uses it to reach the content resolver.
     */
    public final Context context;
    public final Uri uri;
    /**
     * For the root this is the tree's document id, or "" when the Uri is null or no tree. For an
     * item it is the parent's path, "/" and the display name, so a file "a.mp4" under id X gets
     * "X/a.mp4".
     */
    public final String path;
    /**
     * Milliseconds from the provider's last-modified column. It is 0 when that column is null, and
     * for the root, so such items sort last in getItems.
     */
    public final long lastModified;

    public MediaSource(Context context, Uri uri, String path, long lastModified) {
        this.context = context;
        this.uri = uri;
        this.path = path;
        this.lastModified = lastModified;
    }

    /** The granted tree; its items are listed by getItems. */
    public static MediaSource create(Context context, Uri treeUri) {
        String path = treeUri != null && DocumentsContract.isTreeUri(treeUri) ? DocumentsContract.getTreeDocumentId(treeUri) : "";
        return new MediaSource(context, treeUri, path, 0);
    }

    /** The document Uri of this item (for the tree itself, the tree Uri). */
    public Uri getFile() {
        return uri;
    }

    /**
     * The files directly in the granted folder, newest first; sub-folders are left out. A uri
     * that is no tree gives an empty list.
     */
    public List<MediaSource> getItems() {
        List<MediaSource> items = new ArrayList<>();
        if (uri == null || !DocumentsContract.isTreeUri(uri)) {
            return items;
        }
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, path);
        String[] projection = new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE,
                DocumentsContract.Document.COLUMN_LAST_MODIFIED};
        // The query may return null. Try-with-resources skips closing a null resource, and the
        // loop test then ends at once, which gives an empty list.
        try (Cursor cursor = context.getContentResolver().query(childrenUri, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection: 0 id, 1 name, 2 MIME type, 3 last
                // modified.
                String documentId = cursor.getString(0);
                String name = cursor.getString(1);
                if (documentId == null || DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(2))) {
                    continue;
                }
                // The item Uri is built under the same tree Uri, so the file is read through that
                // tree.
                items.add(new MediaSource(context, DocumentsContract.buildDocumentUriUsingTree(uri, documentId),
                        path + "/" + name, cursor.isNull(3) ? 0 : cursor.getLong(3)));
            }
        }
        Collections.sort(items, new Comparator<MediaSource>() {
            @Override
            public int compare(MediaSource a, MediaSource b) {
                // The arguments are reversed for descending order, so 2000 sorts before 1000.
                // Collections.sort is stable, so equal times keep the query's order.
                return Long.compare(b.lastModified, a.lastModified);
            }
        });
        return items;
    }
}
