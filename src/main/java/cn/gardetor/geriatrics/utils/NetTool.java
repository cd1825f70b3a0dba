/*
 * Sends a form POST through OkHttpUtils and routes the result. On failure it closes the progress
 * dialog and shows a toast. On a reply it closes the dialog and passes the body and request id to
 * the NetRequest given at construction.
 */
package cn.gardetor.geriatrics.utils;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.itype.NetRequest;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 描述：以表单方式post请求，把返回的原始字符串交给NetRequest（主线程）
 * 请求结束时（成功或失败）关闭调用方打开的ProgressDlgUtil进度框，失败时提示用户
 */
public class NetTool {
    private NetRequest request;

    public NetTool(NetRequest request) {
        this.request = request;
    }

    public void post(String url, Map<String, String> params) {
        OkHttpUtils.post().params(params).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ProgressDlgUtil.dismiss();
                // A failure is reported as a network fault only when no network is available.
                // Otherwise it is shown as a server fault.
                if (!NetWorkUtil.isNetworkAvailable(MainApplication.mContext)) {
                    ToastUtil.showToast(MainApplication.mContext, "网络异常");
                } else {
                    ToastUtil.showToast(MainApplication.mContext, "服务器异常");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // 先关闭进度框，回调里可能会再打开新的进度框发起下一个请求
                ProgressDlgUtil.dismiss();
                // With a null NetRequest the dialog is still closed, and the reply is dropped.
                if (request != null) {
                    request.onSuccess(response, id);
                }
            }
        });
    }
}
