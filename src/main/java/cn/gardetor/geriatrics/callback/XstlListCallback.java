/*
 * Parses the unwrapped res payload as a JSON array of XstlListBean items and passes the list to
 * onSuccess.
 */
package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.XstlListBean;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public abstract class XstlListCallback extends PccmCallback {
	List<XstlListBean> mList = new ArrayList<>();

	@Override
	public void parseDatas(String res) {
		try {
			mList = getGson().fromJson(res, new TypeToken<List<XstlListBean>>() {
			}.getType());
		} catch (JsonParseException e) {
			e.printStackTrace();
			onFail(PARSE_FAILED);
			// The return keeps a failed parse from also calling onSuccess with the previous list.
			return;
		}
		onSuccess(mList);
	}

	public abstract void onSuccess(List<XstlListBean> mBeanList);
}
