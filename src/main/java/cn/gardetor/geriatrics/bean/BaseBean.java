/*
 * Unlike most holders in these packages, this envelope has a setter for every field. The response
 * subclasses with empty bodies reuse it unchanged when their payload is a single string.
 */
package cn.gardetor.geriatrics.bean;

/**
 * 描述：接口返回的通用外层（code、msg，res 为原始 JSON 文本）
 */
public class BaseBean {
    private int code;
    private String msg;
    /**
     * res 的原始 JSON 文本，交给 parseDatas 再解析
     */
    private String res;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
