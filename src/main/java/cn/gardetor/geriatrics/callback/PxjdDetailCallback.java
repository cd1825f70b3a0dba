/*
 * Maps the unwrapped res payload onto one PxjdBean; a parse error, or one thrown from onSuccess
 * inside the try, goes to onFail.
 */
package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.PxjdBean;

import com.google.gson.JsonParseException;

public abstract class PxjdDetailCallback extends PccmCallback {


	@Override
	public void parseDatas(String res) {
		try {
			PxjdBean bean = getGson().fromJson(res, PxjdBean.class);
			onSuccess(bean);
		} catch (JsonParseException e) {
			e.printStackTrace();
			onFail(PARSE_FAILED);
		}
	}

	public abstract void onSuccess(PxjdBean res);
}
