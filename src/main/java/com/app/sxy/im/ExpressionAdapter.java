/*
 * Fills one-line text cells from expression names. Each name is resolved to the value of the
 * SmileUtils public static field of that name; "delete_expression" shows a string resource
 * instead.
 */
package com.app.sxy.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.sxy.R;

import java.util.List;

/**
 * 表情面板：每格一个表情文件名（SmileUtils 的字段名），"delete_expression" 为删除键
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, List<String> objects) {
		super(context, android.R.layout.simple_list_item_1, objects);
	}

	/** 格子里显示表情的文字（"[微笑]"），删除键显示“删除” */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		String name = getItem(position);
		// A name without a matching public field throws NoSuchFieldException, which is caught
		// here, so the cell keeps the raw name that ArrayAdapter already set.
		try {
			view.setText("delete_expression".equals(name) ? getContext().getString(R.string.msg_delete)
					: (String) SmileUtils.class.getField(name).get(null));
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
		return view;
	}
}
