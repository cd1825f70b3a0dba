package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.JxdkBeanList;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public abstract class JxdkListCallbackSZ extends PccmCallback {
	List<JxdkBeanList.ListBean> bean = new ArrayList<>();

	@Override
	public void parseDatas(String res) {
		try {
			// res must be a bare JSON array of items. On a parse error onSuccess is skipped and
			// nothing else is reported.
			bean = (List<JxdkBeanList.ListBean>) getGson().fromJson(res, new TypeToken<List<JxdkBeanList.ListBean>>() {
			}.getType());
			onSuccess(bean);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}

	public abstract void onSuccess(List<JxdkBeanList.ListBean> jxdkList);

}
