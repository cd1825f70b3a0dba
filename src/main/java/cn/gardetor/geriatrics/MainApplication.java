/*
 * Keeps the application Context in a static field once onCreate runs, builds request-parameter
 * maps, and keeps a registry of activities keyed by name so that another screen can close them
 * later. getUserParams starts from getCommonParams and adds the user id. getUserParams and
 * getUserIdStrParams both read the saved login through mContext, so they rely on onCreate having
 * run first. Every builder returns a new HashMap, so one caller's added entries never reach
 * another caller.
 */
package cn.gardetor.geriatrics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.gardetor.geriatrics.response.LoginResponse;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：应用的Application，保存全局context，拼装请求的公共参数，管理需要被关闭的activity
 */
public class MainApplication extends Application {

    /**
     * Null until onCreate assigns it; getContext and getLoginUserId both read this field.
     */
    public static Context mContext;

    //需要在子页面提交成功后关闭的activity，key为activity名字
    private static Map<String, Activity> destoryMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        //初始化友盟推送
        PushAgent.getInstance(this);
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 公共参数（登录前的接口使用），每次返回一个新的map，调用方可以继续put
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device_type", "android");
        return params;
    }

    /**
     * 登录后的接口使用：公共参数加上当前用户的user_id（即保存的登录信息中的id，未登录时为空字符串）
     */
    public static Map<String, String> getUserParams() {
        Map<String, String> params = getCommonParams();
        // This put runs after the common entries, so a caller that puts its own user_id afterwards
        // replaces this value rather than adding a second one.
        params.put("user_id", getLoginUserId());
        return params;
    }

    /**
     * 只带当前用户的user_id字符串
     */
    public static Map<String, String> getUserIdStrParams() {
        // Unlike getUserParams, this map carries no device_type entry.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", getLoginUserId());
        return params;
    }

    private static String getLoginUserId() {
        LoginResponse.ResBean loginInfo = UserInfoManager.getLoginInfo(mContext);
        // Returns an empty string when there is no saved login or the login has no id, so the
        // user_id entry is always present and never null.
        if (loginInfo == null || loginInfo.getId() == null) {
            return "";
        }
        return loginInfo.getId();
    }

    /**
     * 添加需要稍后关闭的activity
     */
    public static void addDestoryActivity(Activity activity, String name) {
        // A second add under the same name replaces the earlier activity, and destoryActivity can
        // then no longer finish the earlier one by name.
        destoryMap.put(name, activity);
    }

    /**
     * 关闭指定名字的activity，没有添加过时什么也不做
     */
    public static void destoryActivity(String name) {
        // The entry is removed before the finish check, so it is dropped even when the activity is
        // already finishing, and a repeated call with the same name finds nothing.
        Activity activity = destoryMap.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
