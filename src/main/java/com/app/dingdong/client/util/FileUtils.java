/*
 * Finds the app root folder, creating it when needed, and measures and formats file sizes.
 * getFolderSize walks a folder tree recursively and adds up file lengths. formatFileSize turns a
 * byte count into a short readable string.
 */
package com.app.dingdong.client.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtils extends BaseFileUtil {

    /** 应用根目录，无法创建时返回 null */
    public static File getExternalRoot(Context context) {
        File root = new File(getRootFilePath(context));
        // mkdirs is tried only when the folder is missing; if it fails the caller gets null.
        return root.exists() || root.mkdirs() ? root : null;
    }

    public static String formatFileSize(long size) {
        // The "#.00" pattern always gives two decimals. For example, 1536 bytes becomes "1.50KB",
        // while 512 bytes skips the formatter and prints "512B".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        }
        return df.format((double) size / (1024 * 1024 * 1024)) + "G";
    }

    /** 文件夹大小(字节) */
    public static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file or an unreadable folder, so such input adds 0.
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }
}
