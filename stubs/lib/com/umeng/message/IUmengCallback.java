// Stand-in for Umeng push's IUmengCallback: result of PushAgent.enable.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
