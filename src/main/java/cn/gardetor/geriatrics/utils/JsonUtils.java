/*
 * Reads values from a JSONObject with fallbacks instead of exceptions.
 */
package cn.gardetor.geriatrics.utils;

import org.json.JSONObject;

/**
 * 描述：JSONObject取值，没有该key时返回默认值
 */
public class JsonUtils {

    public static int getInt(JSONObject obj, String key) {
        // A string holding a number is converted. A missing key or any other non-numeric value
        // gives 0.
        return obj.optInt(key, 0);
    }

    //嵌套的对象或数组返回其json字符串
    public static String getString(JSONObject obj, String key) {
        // isNull is true both for a missing key and for JSON null, so both give "" instead of the
        // text "null".
        if (obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }
}
