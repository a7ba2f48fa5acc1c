/*
 * File helpers built on java.io: they read a whole file into memory, copy one file to another
 * path, write a byte array under external storage, and save a Bitmap as PNG. Each method opens its
 * own streams and closes them in finally. Most report failure by logging and returning null or
 * false; saveBitmap alone lets its exceptions reach the caller.
 */
package com.ixlara.pos.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.ixlara.pos.util2.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写控制
 *
 */

public class WriteFileControl {
    private static final String logTag = "WriteFileControl";

    /**
     * 读取数据
     *
     * @param file 要读取的文件路径
     * @return 成功读取返回byte数组；不是可读取的文件时返回null；
     */
    public byte[] readFile(File file) {
        byte[] buffer = null;
        FileInputStream fin = null;
        try {
            if (file.isFile() && file.exists()) {
                fin = new FileInputStream(file);
                // The buffer is sized from available() and filled with one read call, so the whole
                // file is taken in one pass. An empty file gives a zero-length array rather than
                // null.
                buffer = new byte[fin.available()];
                fin.read(buffer);
                fin.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // Closing again here covers the path where read throws before the close in the try
            // block.
            if (fin != null) {
                try {
                    fin.close();

                } catch (IOException iError) {
                    iError.printStackTrace();
                }
            }
        }

        return buffer;
    }


    /**
     * Copies desFile into resFile: desFile is the file read and resFile the file written. Returns
     * true only after every byte has been copied and both streams have been closed.
     */
    public boolean copyFile(File desFile, File resFile, Boolean isCover) {
        boolean res = false;
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            // A missing, non-regular or unreadable source returns false before any stream is
            // opened.
            if (!desFile.exists() || !desFile.isFile() || !desFile.canRead()) {
                return false;
            } else {
                if (!resFile.getParentFile().exists())
                    resFile.getParentFile().mkdirs();

                // isCover must be non-null when resFile already exists, since it is unboxed here.
                // When isCover is false, the existing file is still opened for writing below,
                // which truncates it.
                if (resFile.exists() && isCover) {
                    resFile.delete();
                }

                in = new FileInputStream(desFile);
                out = new FileOutputStream(resFile);

                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1024-byte chunks until read returns -1 at the end of input.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }

                in.close();
                out.close();
                res = true;
            }
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e);

        } finally {
            try {
                if (in != null)
                    in.close();

                if (out != null)
                    out.close();

            } catch (IOException iError) {
                iError.printStackTrace();
            }
        }

        return res;
    }

    /**
     * 写SD卡文件
     *
     * @param path     文件夹名称
     * @param name     文件名称
     * @param fileData 写入的数据
     */
    public boolean writeFileToSd(String path, String name, byte[] fileData) {
        FileOutputStream fos = null;
        Logger.info(logTag, "FILE PATH:" + path);
        boolean isWrite = false;

        String state = Environment.getExternalStorageState();
        // Writes only while external storage is mounted; otherwise false is returned without
        // touching the file system.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Logger.debug(logTag, "SD card is not avaiable/writeable right now.");

        } else {
            try {
                File dirPath = new File(path);
                File myFile = new File(path, name);

                if (!dirPath.exists()) {
                    Logger.debug(logTag, "Create the path:" + path);
                    dirPath.mkdirs();
                }

                if (!myFile.exists()) {
                    Logger.debug(logTag, "Create the file:" + name);
                    myFile.createNewFile();
                }

                // Opening without append replaces any previous contents of the file with fileData.
                fos = new FileOutputStream(myFile);
                fos.write(fileData);
                fos.close();
                // Success returns here; every failure path falls through to isWrite, which stays
                // false.
                return true;

            } catch (Exception e) {
                Logger.error(logTag, "Error on writeFilToSD.");
                e.printStackTrace();

            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return isWrite;
    }

    public void saveBitmap(Bitmap bitmap, String bitName) throws IOException {
        File file = new File(bitName);
        BufferedOutputStream bos = null;
        try {
            // The directory is everything before the last separator, so /a/b/c.png gives /a/b.
            // bitName must contain a separator, or substring throws.
            String fileName = bitName.substring(0, bitName.lastIndexOf(File.separator));
            File filePath = new File(fileName);
            if (!filePath.exists())
                filePath.mkdirs();

            file.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Compression errors and stream failures propagate to the caller; only a failure while
            // closing is logged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Logger.error(logTag, e.getMessage(), e);
                }
            }
        }
    }
}
