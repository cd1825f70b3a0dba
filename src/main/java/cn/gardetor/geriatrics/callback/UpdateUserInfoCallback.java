/*
 * Passes the unwrapped res string to onSuccess as it is, with no JSON parsing.
 */
package cn.gardetor.geriatrics.callback;

public abstract class UpdateUserInfoCallback extends PccmCallback {

	@Override
	public void parseDatas(String res) {
		onSuccess(res);
	}

	public abstract void onSuccess(String result);
}
