package cn.gardetor.geriatrics.response;

/**
 * 描述：临床操作证明结果，res 为提示文字
 */
public class AppSetProveResponse {
    private String msg;
    private int code;
    private String res;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public String getRes() {
        return res;
    }
}
