/*
 * Parses the unwrapped res payload as a JSON array of MessageListResponse.ResBean items and hands
 * the list to onSuccess.
 */
package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.response.MessageListResponse;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageListCallback extends PccmCallback {
	List<MessageListResponse.ResBean> mList = new ArrayList<>();

	@Override
	public void parseDatas(String res) {
		try {
			// The TypeToken subclass carries List of the nested ResBean type, so Gson builds
			// ResBean elements rather than generic maps.
			mList = getGson().fromJson(res, new TypeToken<List<MessageListResponse.ResBean>>() {
			}.getType());
		} catch (JsonParseException e) {
			e.printStackTrace();
			onFail(PARSE_FAILED);
			return;
		}
		onSuccess(mList);
	}

	public abstract void onSuccess(List<MessageListResponse.ResBean> mBeanList);
}
