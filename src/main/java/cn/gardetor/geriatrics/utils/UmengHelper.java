/*
 * Keeps an unread count in a public static field and offers badge and alias calls that each only
 * write an info log line. Callers can use them in any order and nothing outside the log changes.
 */
package cn.gardetor.geriatrics.utils;

import android.content.Context;
import android.util.Log;

/**
 * 描述：友盟推送相关（角标、别名）
 * 替代说明：这里没有友盟推送服务和桌面角标，只记录日志，让调用方可以正常运行
 */
public class UmengHelper {
    private static final String TAG = "UmengHelper";

    //未读消息数，用于桌面角标
    public static int notifactionNum;

    //设置桌面角标为未读消息数
    public static void setBadge(Context context) {
        Log.i(TAG, "setBadge " + notifactionNum);
    }

    //清除桌面角标
    public static void clearBadge(Context context) {
        Log.i(TAG, "clearBadge");
    }

    //绑定推送别名（用户id）
    public static void setUserAlias(Context context, String userId) {
        Log.i(TAG, "setUserAlias " + userId);
    }

    //解除推送别名
    public static void delUserAlias(Context context) {
        Log.i(TAG, "delUserAlias");
    }
}
