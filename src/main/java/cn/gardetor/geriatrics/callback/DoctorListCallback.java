/*
 * Turns the unwrapped res payload, expected to be a JSON array, into a list of StatuListBean for
 * onSuccess.
 */
package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.StatuListBean;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public abstract class DoctorListCallback extends PccmCallback {
	List<StatuListBean> mList = new ArrayList<>();

	@Override
	public void parseDatas(String res) {
		try {
			// The anonymous TypeToken keeps the generic element type, which a plain List.class
			// target would lose at runtime.
			mList = getGson().fromJson(res, new TypeToken<List<StatuListBean>>() {
			}.getType());
		} catch (JsonParseException e) {
			e.printStackTrace();
			onFail(PARSE_FAILED);
			return;
		}
		onSuccess(mList);
	}

	public abstract void onSuccess(List<StatuListBean> mBeanList);
}
