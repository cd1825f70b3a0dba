/*
 * Builds explicit Intents for a target Activity class and starts them from the given Context.
 * Variants add a Bundle of extras, a task reset, or the title and URL pair that Html5Activity
 * reads.
 */
package cn.gardetor.geriatrics.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 描述：页面跳转
 */
public class IntentUtil {
    //Html5Activity读取的标题和网址的key
    public static final String TITLE = "title";
    public static final String URL = "url";

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    //携带数据跳转，bundle中的数据直接作为intent的extras
    public static void startActivityWithExtra(Context context, Bundle extras, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // putExtras copies the Bundle's entries into the intent's extras.
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    //携带数据跳转，并清空之前的任务栈，返回键不能再回到之前的页面
    public static void startActivityClearTaskWithExtra(Context context, Bundle extras, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK.
        // NEW_TASK also allows a non-Activity Context to start the Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    //打开网页（标题和网址）
    public static void startIntentActivity(Context context, String title, String url, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }
}
