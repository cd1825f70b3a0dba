/*
 * An envelope whose res holds two int flags, state and is_add. As primitives, both read 0 whenever
 * they are not set, so a 0 cannot be told apart from a missing value.
 */
package cn.gardetor.geriatrics.response;

/**
 * 描述：轮转时间校验
 */
public class CheckTimeResponse {
    private String msg;
    private int code;
    private ResBean res;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private int state;
        private int is_add;

        public int getState() {
            return state;
        }

        public int getIs_add() {
            return is_add;
        }
    }
}
