/*
 * Reads user records saved as JSON strings in preferences through PrefUtil and turns them back
 * into response beans with Gson. A missing key yields the "" default, which Gson parses to null,
 * and malformed JSON is caught and logged, so the getters return null in those cases.
 */
package cn.gardetor.geriatrics.utils;

import android.content.Context;

import cn.gardetor.geriatrics.response.GetBaseInfoResponse;
import cn.gardetor.geriatrics.response.LoginResponse;
import cn.gardetor.geriatrics.response.PersonalCenterResponse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class UserInfoManager {
    public static PersonalCenterResponse.ResBean getUserInfo(Context context) {
        PersonalCenterResponse.ResBean userInfo = null;
        try {
            // The stored value is the inner ResBean itself, whereas the other two getters parse a
            // whole response and unwrap getRes.
            userInfo = new Gson().fromJson(PrefUtil.getString(context, "USER_INFO", ""), PersonalCenterResponse.ResBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public static LoginResponse.ResBean getLoginInfo(Context context) {
        LoginResponse bean = null;
        try {
            bean = new Gson().fromJson(PrefUtil.getString(context, "SP_USER_LOGIN", ""), LoginResponse.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return bean != null ? bean.getRes() : null;

    }


    public static GetBaseInfoResponse.ResBean getBaseInfo(Context context) {
        GetBaseInfoResponse bean = null;
        try {
            bean = new Gson().fromJson(PrefUtil.getString(context, "SP_GETBASEINFO", ""), GetBaseInfoResponse.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return bean != null ? bean.getRes() : null;
    }
}
