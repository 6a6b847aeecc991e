/*
 * Callback contract with a single hook that callers invoke to report a finished action.
 */
package cn.galvizo.ui;

public interface ActionCallback {
    /**
     * 完成回调
     */
    void onComplete();
}
