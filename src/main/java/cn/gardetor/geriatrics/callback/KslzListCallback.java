/*
 * Parses the unwrapped res payload, a JSON object, into one KslzListBean and passes it to
 * onSuccess.
 */
package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.KslzListBean;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public abstract class KslzListCallback extends PccmCallback {
	KslzListBean bean = new KslzListBean();
	@Override
	public void parseDatas(String res) {
		try {
			bean = getGson().fromJson(res, new TypeToken<KslzListBean>() {
			}.getType());
			// onSuccess sits inside the try, so a JsonParseException raised by the subscriber also
			// ends in onFail(PARSE_FAILED).
			onSuccess(bean);
		} catch (JsonParseException e) {
			e.printStackTrace();
			onFail(PARSE_FAILED);
		}
	}

	public abstract void onSuccess(KslzListBean mBeanList);
}
