/*
 * Fragment base class whose onCreate only delegates to the framework, adding no behavior of its
 * own.
 */
package com.app.sxy.ui.base.core;

import android.app.Fragment;
import android.os.Bundle;

public class RBaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
