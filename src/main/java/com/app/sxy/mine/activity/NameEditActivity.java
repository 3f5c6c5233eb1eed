/*
 * Prefills the current nickname, then saves a trimmed, non-empty one in two stages: a server edit
 * of the field "username", then a local update through Account.updateAccountByNickname. The
 * loading dialog stays open across both stages and is closed by whichever callback ends them. The
 * screen returns RESULT_OK with the new name only when both stages succeed. Any failure shows a
 * message and keeps the screen open for another try.
 */
package com.app.sxy.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称：提交到服务器，成功后更新本地账号，返回 RESULT_OK 和新昵称 name
 */
public class NameEditActivity extends BaseActivity {
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_edit);
        etName = (EditText) findViewById(R.id.et_name_edit);
        // Starting from the stored nickname means a save with no edits resends the same name.
        etName.setText(Account.getInstance().getUsername());
        findViewById(R.id.name_edit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.name_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Final, so the callbacks below send and return exactly the value that passed the check.
        final String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("昵称不能为空", false);
            return;
        }
        showLoadingDialog("正在保存...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        // The endpoint edits one profile field per call, named in "field", with its new "value".
        map.put("field", "username");
        map.put("value", name);
        HttpClient.postAsync("http://www.server.example/user/edit-info", HttpClient.getRequestParams(map),
                new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        // The local copy changes only after the server accepts the edit, so a
                        // failed request leaves it untouched.
                        Account.getInstance().updateAccountByNickname(name, new Account.UpdateCallBack() {
                            @Override
                            public void onUpldateSuccess() {
                                cancelLoadingDialog();
                                Intent intent = new Intent();
                                intent.putExtra("name", name);
                                // Callers read the new nickname from extra "name".
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onFail(String message) {
                                cancelLoadingDialog();
                                showToast(message, false);
                            }
                        });
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        cancelLoadingDialog();
                        showToast(msg, false);
                    }
                });
    }
}
