package cn.gardetor.geriatrics.response;

/**
 * 描述：带教老师修改结果，res 为提示文字
 */
public class TeachersEditResponse {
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
