/*
 * Parses the unwrapped res payload, a JSON object rather than an array, into one JxdkBeanList for
 * onSuccess.
 */
package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.JxdkBeanList;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public abstract class JxdkListCallback extends PccmCallback {
	JxdkBeanList bean = new JxdkBeanList();

	@Override
	public void parseDatas(String res) {
		try {
			bean = getGson().fromJson(res, new TypeToken<JxdkBeanList>() {
			}.getType());
			// onSuccess runs inside the try, so a JsonParseException raised by the subscriber is
			// also reported as PARSE_FAILED.
			onSuccess(bean);
		} catch (JsonParseException e) {
			e.printStackTrace();
			onFail(PARSE_FAILED);
		}
	}

	public abstract void onSuccess(JxdkBeanList jxdkBeanList);

}
