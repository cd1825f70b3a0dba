/*
 * Callback receiving a response body and an int id on success.
 */
package cn.gardetor.geriatrics.itype;

public interface NetRequest {
    void onSuccess(String body, int id);
}
