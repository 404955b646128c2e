/*
 * Prepares local images for upload. getUploadFile checks a file's size and, for files above the
 * threshold, re-encodes it into a cache directory and returns that copy instead. getTempCache
 * finds or creates that directory under the root from getExternalRoot, inherited from FileUtils.
 * compress does the down-sampled decode and the JPEG write. If the cache directory or the
 * compression fails, the original file is returned.
 */
package com.app.dingdong.client.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DDImageUtils extends FileUtils {
    private static final String TAG = "DDImageUtils";

    /**
     * Decodes at half width and height (inSampleSize 2, so a 4000x3000 photo becomes 2000x1500, a
     * quarter of the pixels), then writes JPEG at quality 60; returns true only when decode,
     * compress and flush all succeed.
     */
    public static boolean compress(String imagePath, File descFile) {
        boolean b = false;
        Bitmap bitmap = null;
        FileOutputStream fop = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 2;
        opt.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(imagePath, opt);
            fop = new FileOutputStream(descFile);
            if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fop)) {
                return false;
            }
            fop.flush();
            b = true;
        } catch (FileNotFoundException e) {
            DDLog.e(TAG, "compress", e);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            // Out-of-memory during decode or encode is caught, so the method returns false instead
            // of crashing.
            DDLog.e(TAG, "oom", error);
            System.gc();
        } finally {
            try {
                if (fop != null) {
                    fop.close();
                }
            } catch (IOException e) {
                DDLog.e(TAG, "close error", e);
            }
            // The finally block also runs after the early return above, so the bitmap's pixel
            // memory is released on every path.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return b;
    }
    
    /**
     * Returns null when there is no root or mkdir fails; mkdir creates only one level, so root
     * itself must already exist.
     */
    public static File getTempCache(Context context){
    	File file = null;
    	File root = getExternalRoot(context);
    	if(root != null){
    		file = new File(root, "uploadCache");
			if(!file.exists()){
				if(!file.mkdir()){
					file = null ;
				}
			}
    	}
    	return file ;
    }
    
    public static File getUploadFile(Context context,String picUrl,String tempName){
    	// picUrl is read as a local path; a missing file has length 0 and is returned unchanged.
    	File targetFile = new File(picUrl);
		long length = targetFile.length();
		// files larger than 2 MB are compressed before upload
		if(length > 2097152L){
			DDLog.w("imageFile size = "+FileUtils.formatFileSize(length));
			File temp = DDImageUtils.getTempCache(context);
			if(temp != null){
				File cache = new File(temp, tempName);
				if(cache.exists()){
					cache.delete();
				}
				if (DDImageUtils.compress(targetFile.getAbsolutePath(), cache)) {
					targetFile = cache ;
				}
				// Logs the size of whichever file is now the target, which is still the original
				// if compression failed.
				DDLog.w("compress size = "+FileUtils.formatFileSize(targetFile.length()));
			}
		}
		return targetFile ;
    }

}
