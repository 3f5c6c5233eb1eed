package com.app.sxy.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.app.sxy.R;
import com.app.sxy.activity.PaywayActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.im.MessageAdapter;
import com.app.sxy.utils.ThreadHelper;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 单聊的文字消息页：消息列表和输入框
 */
public class ChatMessageFragment extends BaseFragment {
    private String uid;
    public MessageAdapter adapter;
    private ListView listView;
    private EditText etMsg;

    public static ChatMessageFragment build(Bundle bd) {
        ChatMessageFragment fragment = new ChatMessageFragment();
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getArguments().getString("uid");
        adapter = new MessageAdapter(getActivity(), uid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list_msg);
        etMsg = (EditText) view.findViewById(R.id.et_msg);
        listView.setAdapter(adapter);
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(etMsg.getText().toString().trim());
            }
        });
        refresh();
    }

    /** 重新显示会话中的消息，停在最后一条 */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.refresh();
        if (listView != null) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    private void sendText(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setReceipt(uid);
        message.setAttribute("name", Account.getInstance().getUsername() + "");
        message.addBody(new TextMessageBody(content));
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("发送失败", false);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        etMsg.setText("");
        refresh();
    }

    /**
     * 送礼（打赏）：选金额后去支付
     *
     * @param radioId 默认选中的金额
     */
    public void gotoGift(final UserEntity user, final String sid, int radioId) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_gift);
        final RadioGroup group = (RadioGroup) dialog.findViewById(R.id.rg_gift);
        group.check(radioId);
        dialog.findViewById(R.id.btn_give).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = group.getCheckedRadioButtonId() == R.id.rb3 ? "10"
                        : group.getCheckedRadioButtonId() == R.id.rb2 ? "5" : "1";
                Intent intent = new Intent(getActivity(), PaywayActivity.class);
                intent.putExtra("type", PaywayActivity.TYPE_REWARD);
                intent.putExtra("fuWuId", user.getUid());
                intent.putExtra("name", user.getUsername());
                intent.putExtra("danjia", money);
                intent.putExtra("needmoney", Float.parseFloat(money));
                intent.putExtra("sid", sid);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
