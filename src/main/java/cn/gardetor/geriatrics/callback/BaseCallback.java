/*
 * Base for the app's HTTP callbacks: it reads each response body whole as a String and shares one
 * Gson instance with subclasses through getGson.
 */
package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.utils.NetWorkUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseCallback extends Callback<String> {

	public Gson gson = new Gson();

	@Override
	public String parseNetworkResponse(Response response, int id) throws Exception {
		return response.body().string();
	}

	public Gson getGson() {
		return gson;
	}

	@Override
	public void onError(Call call, Exception e, int id) {
		// With no network the toast blames the connection; any other request error is shown as a
		// server fault.
		if (!NetWorkUtil.isNetworkAvailable(MainApplication.mContext)) {
			ToastUtil.showToast(MainApplication.mContext, "网络异常");
		}else {
			ToastUtil.showToast(MainApplication.mContext, "服务器异常");
		}
	}

}
