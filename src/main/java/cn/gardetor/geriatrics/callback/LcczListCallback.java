/*
 * Parses the unwrapped res payload, a JSON object, into one LcczListBean and passes it to
 * onSuccess.
 */
package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.LcczListBean;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public abstract class LcczListCallback extends PccmCallback {
	LcczListBean bean = new LcczListBean();

	@Override
	public void parseDatas(String res) {
		try {
			bean = getGson().fromJson(res, new TypeToken<LcczListBean>() {
			}.getType());
		} catch (JsonParseException e) {
			e.printStackTrace();
			onFail(PARSE_FAILED);
			// The return keeps a failed parse from calling onSuccess after onFail.
			return;
		}
		onSuccess(bean);
	}

	public abstract void onSuccess(LcczListBean mBeanList);

}
