package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.JxdkBeanList;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public abstract class JxdkListCallbackSZ extends PccmCallback {
	List<JxdkBeanList.ListBean> mList = new ArrayList<>();

	@Override
	public void parseDatas(String res) {
		try {
			// res must be a bare JSON array of items. A parse error is reported through onFail.
			mList = getGson().fromJson(res, new TypeToken<List<JxdkBeanList.ListBean>>() {
			}.getType());
			onSuccess(mList);
		} catch (JsonParseException e) {
			e.printStackTrace();
			onFail(PARSE_FAILED);
		}
	}

	public abstract void onSuccess(List<JxdkBeanList.ListBean> jxdkList);

}
