/*
 * Global build switches; set testMode before calling init and before RealmUtils loads, since both
 * read it once.
 */
package com.app.dingdong.client.util;

public class DDConfig {
    public static boolean testMode = false;
    public static boolean showAd = false;//是否展示广告(true:展示广告)

    private DDConfig() {
    }

    //根据测试模式设置日志级别
    public static void init() {
        DDLog.setCurrentStage(testMode ? DDLog.DEVELOP : DDLog.RELEASE);
    }
}
