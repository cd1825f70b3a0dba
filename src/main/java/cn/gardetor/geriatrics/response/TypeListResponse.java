/*
 * The outer class has no fields. Only the nested ResBean, holding a single title string, is used.
 */
package cn.gardetor.geriatrics.response;

/**
 * 描述：类型列表
 */
public class TypeListResponse {
    public static class ResBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
