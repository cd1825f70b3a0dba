/*
 * Parses the res payload that PccmCallback hands over on code 200 into one BaseInfoBean for
 * onSuccess.
 */
package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.BaseInfoBean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public abstract class BaseInfoCallback extends PccmCallback{

	@Override
	public void parseDatas(String res) {
		BaseInfoBean baseInfoBean = null;
		try {
			// A fresh Gson is built here instead of getGson(); the return on failure keeps
			// onSuccess from running.
			baseInfoBean = new Gson().fromJson(res, BaseInfoBean.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
			onFail(PARSE_FAILED);
			return;
		}
		onSuccess(baseInfoBean);
	}

	public abstract void onSuccess(BaseInfoBean baseInfoBean);
}
