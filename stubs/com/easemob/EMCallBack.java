// Stand-in for the Easemob chat SDK (2.x): the answer to a send or a login, given on the SDK's own thread.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
