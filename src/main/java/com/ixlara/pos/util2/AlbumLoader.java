/*
 * Queries MediaStore for external images newest first and groups their paths by parent directory
 * into a static insertion-ordered map, so album order follows each album's newest image and paths
 * within an album are newest first. The map is shared by the single instance; getInstance creates
 * both, the load methods fill the map only when it is empty, and reset clears it so the next load
 * queries again. The load methods and reset synchronize on the instance.
 */
package com.ixlara.pos.util2;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取设备相册（MediaStore）中的图片，按所在文件夹分组，最新的图片在前
 */
public class AlbumLoader {

    private static final String TAG = "AlbumLoader";
    private static AlbumLoader instance;
    /**
     * Keyed by directory path; LinkedHashMap keeps the order in which directories first appear in
     * the newest-first query.
     */
    private static Map<String, AlbumInfo> albums;

    private final Context context;

    /**
     * 一个相册（文件夹）
     */
    public static class AlbumInfo {
        public String dirName;
        public String dirPath;
        /**
         * Paths are appended in query order, newest first.
         */
        public Collection<String> photoPaths = new ArrayList<String>();
    }

    private AlbumLoader(Context context) {
        // Keeping the application context means the singleton does not hold the caller's Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * getInstance calls this too; the instance methods rely on the map being non-null.
     */
    public static synchronized void init() {
        if (albums == null) {
            albums = new LinkedHashMap<String, AlbumInfo>();
        }
    }

    public static synchronized AlbumLoader getInstance(Context context) {
        init();
        if (instance == null) {
            instance = new AlbumLoader(context);
        }
        return instance;
    }

    /**
     * 清除已读取的相册，下次重新读取
     */
    public synchronized void reset() {
        albums.clear();
    }

    /**
     * 默认相册：最新一张图片所在的文件夹
     */
    public synchronized AlbumInfo loadDefault() {
        List<AlbumInfo> list = loadAlbums();
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized AlbumInfo loadAlbum(String dirPath) {
        loadAlbums();
        return albums.get(dirPath);
    }

    public synchronized List<AlbumInfo> loadAlbums() {
        // An empty map triggers the query, so a device with no images is queried again on every
        // call.
        if (albums.isEmpty()) {
            queryImages();
        }
        // Callers get a copy of the album list, so they can't reorder the map through it; the
        // AlbumInfo objects themselves are shared.
        return new ArrayList<AlbumInfo>(albums.values());
    }

    private void queryImages() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path or without a slash can't be placed in a directory and are
                // skipped.
                if (TextUtils.isEmpty(path) || path.lastIndexOf('/') < 0) {
                    continue;
                }
                // E.g. /sdcard/DCIM/Camera/a.jpg goes to album /sdcard/DCIM/Camera.
                String dirPath = path.substring(0, path.lastIndexOf('/'));
                AlbumInfo album = albums.get(dirPath);
                if (album == null) {
                    album = new AlbumInfo();
                    album.dirPath = dirPath;
                    album.dirName = cursor.getString(1);
                    // Falls back to the last directory name when MediaStore gives no bucket name.
                    if (TextUtils.isEmpty(album.dirName)) {
                        album.dirName = new File(dirPath).getName();
                    }
                    albums.put(dirPath, album);
                }
                album.photoPaths.add(path);
            }
        } catch (Exception e) {
            // A failure mid-query keeps the albums read so far, and a non-empty map is not queried
            // again until reset.
            Logger.error(TAG, "query images", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
