/*
 * Asks for a project name and returns it under "myProject" with RESULT_OK. Back returns
 * RESULT_CANCELED, and an empty name keeps the screen open with a toast.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.sxy.R;

/**
 * 新建一个项目：返回 RESULT_OK 和输入的名称 myProject
 */
public class CreateTagActivity extends BaseActivity {
    private EditText etProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tag);
        etProject = (EditText) findViewById(R.id.et_project);
        findViewById(R.id.create_tag_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.create_tag_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so "  " is rejected and " abc " is returned as "abc".
                String project = etProject.getText().toString().trim();
                if (TextUtils.isEmpty(project)) {
                    showToast("项目名称不能为空", false);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("myProject", project);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
