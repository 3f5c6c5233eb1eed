/*
 * Reuses the chat screen unchanged; its onCreate only defers to the parent activity.
 */
package com.app.sxy.activity;

import android.os.Bundle;

import com.easemob.EMEventListener;

public class SysChatActivity extends ChatActivity implements EMEventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
