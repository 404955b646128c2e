/*
 * Builds app directory paths as strings, preferring external storage and falling back to internal
 * storage, each with the /DINGDONGclient folder appended; nothing here creates the directories.
 */
package com.app.dingdong.client.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具类
 */
public class BaseFileUtil {
    /**
     * 2级目录
     */
    protected static final String FILE_LOG = "/Log";
    protected static final String FILE_DOWNLOAD = "/download";
    /**
     * 内部存储空间- 设备internal（内部）空间下的目录
     */
    protected static final String INTERNAL_COMMON_PATH = "common";
    /**
     * internal（内部）空间目录
     */
    protected static final String INTERNAL_FILES_PATH = "files";
    /**
     * 1级目录
     */
    protected static final String FILE_FOLDER = "/DINGDONGclient";

    /**
     * 获取根目录地址
     */
    public static String getRootFilePath(Context context) {
        //优先获取sdCard路径
        String rootDir = getExternalFilePath();
        // Internal storage is used only when the external path is null or empty.
        if (TextUtils.isEmpty(rootDir)) {
            //sdCard路径不存在则获取设备internal（内部）空间路径
            rootDir = getInternalDir(context);
        }
        return rootDir;
    }

    /**
     * sd卡(external)（外部）空间目录
     */
    public static String getExternalFilePath() {
        String rootDir = null;
        // Only a null return skips the external path; the storage's mount state is not checked.
        File mRootFile = Environment.getExternalStorageDirectory();
        if (mRootFile != null) {
            rootDir = mRootFile.getAbsolutePath() + BaseFileUtil.FILE_FOLDER;//目录“/DINGDONGclient”
        }
        return rootDir;
    }

    /**
     * 获取internal（内部）空间目录
     */
    public static String getInternalDir(Context mContext) {
        String rootDir = null;
        // getDir returns a private app directory, created if needed and named with an app_ prefix,
        // so the result ends in app_files/DINGDONGclient.
        File mRootFile = mContext.getDir(BaseFileUtil.INTERNAL_FILES_PATH, Context.MODE_PRIVATE);
        if (mRootFile != null) {
            rootDir = mRootFile.getAbsolutePath() + BaseFileUtil.FILE_FOLDER;
        }
        return rootDir;
    }

    /**
     * 获取下载文件夹
     */
    public static String getDownloadDir(Context context) {
        String downloadDir = null;
        String rootDir = getRootFilePath(context);
        // Null only when both root paths were unavailable; otherwise the root plus /download.
        if (rootDir != null) {
            downloadDir = rootDir + FILE_DOWNLOAD;
        }
        return downloadDir;
    }
}
