package cn.gardetor.geriatrics.response;

/**
 * 描述：科室轮转提交结果，res 为提示文字
 */
public class CreatePrestartResponse {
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
