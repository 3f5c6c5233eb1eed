// Stand-in for the Easemob chat SDK (2.x): the answer to a call that gives back a value (joining a chat room), on
// the SDK's own thread.
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
