// Stand-in for the TalkFun (欢拓) live player SDK: told when the app id / access key are missing.
package com.talkfun.media.player.interfaces;

public interface ValidateFailListener {
    void onValidataFail(int code, String msg);
}
