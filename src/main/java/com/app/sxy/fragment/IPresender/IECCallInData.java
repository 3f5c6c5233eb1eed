/*
 * Reads a remote party's info, call id and account from a Bundle.
 */
package com.app.sxy.fragment.IPresender;

import android.os.Bundle;

public interface IECCallInData {
    String[] getReMoteInfo(Bundle bundle);

    String getCallId(Bundle bundle);

    String getVoipAccout(Bundle bundle);
}
