package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.PxjdBean;

import com.google.gson.JsonParseException;

public abstract class PxjdDetailCallback extends PccmCallback {


	@Override
	public void parseDatas(String res) {
		try {
			PxjdBean bean = getGson().fromJson(res, PxjdBean.class);
			// This is skipped when res does not parse, and no callback reports that case.
			onSuccess(bean);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}

	public abstract void onSuccess(PxjdBean res);
}
