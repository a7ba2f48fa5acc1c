/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.ixlara.pos.util2;

import android.os.Environment;

/**
 * 文件相关工具
 */
public class FileUtils {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
