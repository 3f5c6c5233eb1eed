// Stand-in for the TalkFun (欢拓) live player SDK: told when a live source has no stream address.
package com.talkfun.media.player.interfaces;

public interface OnLiveNotFoundListener {
    void OnLiveNotFound(String liveId);
}
