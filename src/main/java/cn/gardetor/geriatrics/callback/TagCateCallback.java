package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.TagCateBean;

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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract void onSuccess(List<TagCateBean> mBeanList);
}
