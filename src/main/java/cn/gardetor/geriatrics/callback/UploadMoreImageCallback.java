package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于多项照片上传
 */
public abstract class UploadMoreImageCallback extends PccmCallback {


	@Override
	public void parseDatas(String res) {
		try {
			// res is itself a JSON object and only its file field is passed on. Any other res is
			// reported through onFail.
			JSONObject jsonObject = new JSONObject(res);
			onSuccess(JsonUtils.getString(jsonObject, "file"));
		} catch (JSONException e) {
			e.printStackTrace();
			onFail(PARSE_FAILED);
		}
	}

	public abstract void onSuccess(String result);
}
