/*
 * Reports and clears the app's local caches: a Realm database file holding cached JSON responses,
 * and the Universal Image Loader disk and memory caches. getAllCatch sums the sizes from
 * getCatchSize and getImageCatchSize and formats them, and deleteAllCatch clears both stores. The
 * per-API methods forward to RealmUtils, whose realmName is also used here to find the Realm file
 * on disk.
 */
package com.app.dingdong.client.netcatch;

import android.content.Context;
import android.util.Log;

import com.app.dingdong.client.application.DDApplication;
import com.app.dingdong.client.constant.IDDFieldConstants;
import com.app.dingdong.client.util.FileUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CacheUtils {
    /**
     * Resolved once when the class loads, so DDApplication must already have an instance before
     * any member here is first used.
     */
    private static Context mContext = DDApplication.getInstance().getBaseContext();
    //此类是通用api
    public static List<String> CATCH_COMMON_API = new ArrayList<>();

    static {
        String baseUrl = IDDFieldConstants.BASE_URL_DEFAULT;
        CATCH_COMMON_API.add(baseUrl + "query_industries.php");
        CATCH_COMMON_API.add(baseUrl + "query_jobfinder_highlight_tags.php");
        CATCH_COMMON_API.add(baseUrl + "query_experience.php");
        CATCH_COMMON_API.add(baseUrl + "query_companysize.php");
        CATCH_COMMON_API.add(baseUrl + "query_salary.php");
        CATCH_COMMON_API.add(baseUrl + "query_edu.php");
        CATCH_COMMON_API.add(baseUrl + "query_job_categories.php");
        CATCH_COMMON_API.add(baseUrl + "query_provinces.php");
        CATCH_COMMON_API.add(baseUrl + "query_cities.php");
        CATCH_COMMON_API.add(baseUrl + "query_jobstrenghs_requirments_tags_for_level2jobcategory.php");

        CATCH_COMMON_API.add(baseUrl + "jobfinder_view_myself_resume.php");
        CATCH_COMMON_API.add(baseUrl + "jobfinder_view_myself_resume_v2.php");
        CATCH_COMMON_API.add(baseUrl + "jobfinder_query_profile.php");
        CATCH_COMMON_API.add(baseUrl + "query_jobfinder_status.php");
        CATCH_COMMON_API.add(baseUrl + "jobfinder_set_status.php");
        CATCH_COMMON_API.add(baseUrl + "query_profile_by_id.php");
        CATCH_COMMON_API.add(baseUrl + "user_query_profile_by_rongcloud_userid.php");

        CATCH_COMMON_API.add(baseUrl + "jobfinder_loggedin_view_job.php");
        CATCH_COMMON_API.add(baseUrl + "jobfinder_query_interestedjobs_all.php");
        CATCH_COMMON_API.add(baseUrl + "jobfinder_query_notifications_count.php");
        CATCH_COMMON_API.add(baseUrl + "query_complaints_about_employer.php");

        CATCH_COMMON_API.add(baseUrl + "employer_set_team_intro.php");
        CATCH_COMMON_API.add(baseUrl + "employer_create_job.php");
        CATCH_COMMON_API.add(baseUrl + "employer_view_myself_job.php");
        CATCH_COMMON_API.add(baseUrl + "query_employer_positions.php");
        CATCH_COMMON_API.add(baseUrl + "query_employer_teamhighlight_tags.php");
        CATCH_COMMON_API.add(baseUrl + "query_complaints_about_jobfinder.php");

        CATCH_COMMON_API.add(baseUrl + "query_faqs_for_jobfinder.php");
        CATCH_COMMON_API.add(baseUrl + "query_faqs_for_employer.php");
        CATCH_COMMON_API.add(baseUrl + "query_employer_financings.php");
        CATCH_COMMON_API.add(baseUrl + "query_ddplus.php");

        CATCH_COMMON_API.add(baseUrl + "query_edu_for_filter.php");
        CATCH_COMMON_API.add(baseUrl + "query_salary_for_filter.php");
        CATCH_COMMON_API.add(baseUrl + "query_experience_for_filter_for_jobfinder.php");
        CATCH_COMMON_API.add(baseUrl + "query_experience_for_filter_for_employer.php");
        CATCH_COMMON_API.add(baseUrl + "query_condition_for_filter.php");
    }

    /**
     * 获取网络缓存大小
     */
    protected static long getCatchSize() {
        long size = 0;
        // Looks for the Realm file by its configured name under the app files directory.
        File file = new File(mContext.getFilesDir().getPath() + "/" + RealmUtils.realmName);

        try {
            FileInputStream fis = null;
            if (file.exists()) {
                fis = new FileInputStream(file);
                // The size is what available() reports for a freshly opened stream; a missing file
                // or any exception leaves it at 0.
                size = fis.available();
                fis.close();
            } else {
                Log.e("JJY", "文件不存在!");
            }
        } catch (Exception e) {
            Log.e("JJY", e.getMessage());
        }
        return size;
    }

    /**
     * 删除通用数据
     */
    protected static void deleteCommonData() {
        File file = new File(mContext.getFilesDir().getPath() + "/" + RealmUtils.realmName);
        // The boolean from delete() is dropped, so callers cannot tell whether the file was
        // removed.
        file.delete();
    }

    /**
     * 获取图片缓存大小
     */
    protected static long getImageCatchSize(Context context) {
        // Measures the parent of the loader's individual cache directory, so sibling folders under
        // that parent are counted too.
        File file = StorageUtils.getIndividualCacheDirectory(context).getParentFile();
        return FileUtils.getFolderSize(file);
    }

    /**
     * 删除图片缓存
     */
    protected static void deleteImgCatch() {
        // Disk cache first, then memory cache; neither call returns a result.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }


    /**
     * 获取所有缓存
     */
    public static String getAllCatch(Context context) {
        String allSize = "";
        // Total in bytes: Realm file size plus image cache size.
        long size = getCatchSize();
        size += getImageCatchSize(context);//获取图片缓存大小
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Each band divides by the largest unit below its bound and formats to two decimals; for
        // example 1536 bytes gives 1536 / 1024 = 1.5, shown as "1.50KB", and 5 bytes gives
        // "5.00B". A zero total yields an empty string.
        if (size <= 0) {
            allSize = "";
        } else if (size < 1024) {
            allSize = decimalFormat.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            allSize = decimalFormat.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            allSize = decimalFormat.format((double) size / (1024 * 1024)) + "MB";
        } else {
            allSize = decimalFormat.format((double) size / (1024 * 1024 * 1024)) + "G";
        }
        return allSize;
    }

    /**
     * 删除所有缓存
     */
    public static boolean deleteAllCatch() {

        try {
            // Images are cleared before the Realm file; an exception from either step makes the
            // method return false, and one thrown by the image step skips the file deletion.
            deleteImgCatch();
            deleteCommonData();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取网络上次缓存的json数据
     */
    public static String getDataJson(String apiRes) {
        // Returns an empty string when nothing is cached for this key or the entry has expired, as
        // decided in RealmUtils.getJson.
        return RealmUtils.getJson(apiRes);
    }

    protected static String getPhone() {
        return PreferencesUtils.getMobilePhone();
    }

    /**
     * 保存json数据
     */
    public static void saveCatch(String apiRes, String json) {
        // Uses the two-argument RealmUtils.saveCatch, so the entry is stored with no expiry (-1).
        RealmUtils.saveCatch(apiRes, json);
    }

    /**
     * 清除json数据
     */
    public static void deleteCatch(String apiRes) {
        // The Realm entry is keyed by apiRes as given, while the preferences entry removed next is
        // keyed by BASE_URL_DEFAULT plus apiRes.
        RealmUtils.deleteCatch(apiRes);
        PreferencesUtils.removeApiData(IDDFieldConstants.BASE_URL_DEFAULT + apiRes);
    }
}
