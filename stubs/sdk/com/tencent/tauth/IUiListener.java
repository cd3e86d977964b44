/*
 * Stand-in for the Tencent QQ open SDK's IUiListener (com.tencent.tauth), which has no registry
 * package: the callback that Tencent.onActivityResultData and Tencent.handleResultData report to.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
