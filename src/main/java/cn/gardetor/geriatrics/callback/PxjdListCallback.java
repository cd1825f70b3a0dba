/*
 * Parses the unwrapped res payload as a JSON array of PxjdListBean items and passes the list to
 * onSuccess.
 */
package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.PxjdListBean;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public abstract class PxjdListCallback extends PccmCallback {
	List<PxjdListBean> mList = new ArrayList<>();

	@Override
	public void parseDatas(String res) {
		try {
			mList = getGson().fromJson(res, new TypeToken<List<PxjdListBean>>() {
			}.getType());
		} catch (JsonParseException e) {
			e.printStackTrace();
			onFail(PARSE_FAILED);
			// The return keeps onSuccess from running after a failed parse.
			return;
		}
		onSuccess(mList);
	}

	public abstract void onSuccess(List<PxjdListBean> mBeanList);
}
