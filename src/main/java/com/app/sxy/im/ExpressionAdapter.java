package com.app.sxy.im;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 表情面板：每格一个表情文件名（SmileUtils 的字段名），"delete_expression" 为删除键
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, List<String> objects) {
		super(context, android.R.layout.simple_list_item_1, objects);
	}
}
