package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.TagCateBean;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public abstract class TagCateCallback extends PccmCallback {
	List<TagCateBean> mList = new ArrayList<>();

	@Override
	public void parseDatas(String res) {
		try {
			mList = getGson().fromJson(res, new TypeToken<List<TagCateBean>>() {
			}.getType());
			onSuccess(mList);
		} catch (JsonParseException e) {
			e.printStackTrace();
			onFail(PARSE_FAILED);
		} catch (Exception e) {
			// A reply that reaches a list no longer on screen may fail in onSuccess; it is dropped.
			e.printStackTrace();
		}
	}

	public abstract void onSuccess(List<TagCateBean> mBeanList);
}
