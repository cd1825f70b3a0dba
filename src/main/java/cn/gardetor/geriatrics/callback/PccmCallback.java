package cn.gardetor.geriatrics.callback;

import cn.gardetor.geriatrics.bean.BaseBean;
import cn.gardetor.geriatrics.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unwraps the code/res/msg envelope. Only code 200 sends res to parseDatas; any other code sends
 * msg to onFail, and so does a body that is not such an envelope, with a parse-failure message.
 */
public abstract class PccmCallback<T> extends BaseCallback {

	/** What onFail gets when a reply does not parse. */
	protected static final String PARSE_FAILED = "后台数据有变动，解析失败";

	@Override
	public void onResponse(String response, int id) {
		BaseBean baseBean = new BaseBean();

		try {
			JSONObject jsonObject = new JSONObject(response);
			baseBean.setCode(JsonUtils.getInt(jsonObject, "code"));
			baseBean.setRes(JsonUtils.getString(jsonObject, "res"));
			baseBean.setMsg(JsonUtils.getString(jsonObject, "msg"));
			if (200 == baseBean.getCode()) {
				parseDatas(baseBean.getRes());
			} else {
				onFail(baseBean.getMsg());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onFail(PARSE_FAILED);
		}
	}

	/**
	 * 失败回调
	 */
	public abstract void onFail(String string);

	/**
	 * 解析res
	 */
	public abstract void parseDatas(String res);

}
