/*
 * Adds a floating view from call_float_layout to the window manager on the first start, at the
 * spot kept in AppApplication.callImg_x and callImg_y, and removes it in onDestroy. Dragging moves
 * the window under the finger. On release the new spot is written back to those shared fields, so
 * the next window opens where the last one was left. The touch listener's return value decides
 * whether a release also counts as a click.
 */
package com.app.sxy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.activity.CallInActivity;

/**
 * Shows a draggable floating accept button above other apps, and tapping it opens CallInActivity.
 * The overlay window needs the SYSTEM_ALERT_WINDOW permission, or addView throws.
 */
public class CallBackService extends Service {
    /**
     * 创建浮动窗口设置布局参数的对象
     */
    WindowManager.LayoutParams wmParams;

    /**
     * 用于添加悬浮窗
     */
    WindowManager mWindowManager;

    LinearLayout mFloatLayout;
    ImageView mFloatView;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One window at a time: a second start used to add another window that onDestroy could not
        // remove.
        if (mFloatLayout == null) {
            createFloatView();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);

        // From Android 8 an app targeting 26+ may draw over other apps only as TYPE_APPLICATION_OVERLAY.
        wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.format = 1;

        // 设置Window flag
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 调整悬浮窗口至左上角
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 以屏幕左上角为原点，设置x、y初始值
        wmParams.x = AppApplication.callImg_x;
        wmParams.y = AppApplication.callImg_y;

        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Inflated with no parent because its size and place come from wmParams when it is added.
        mFloatLayout = (LinearLayout)LayoutInflater.from(getApplication()).inflate(R.layout.call_float_layout, null);
        // 添加mFloatLayout
        mWindowManager.addView(mFloatLayout, wmParams);
        mFloatView = (ImageView)mFloatLayout.findViewById(R.id.btnAccept);
        // Measures the layout with unspecified specs so the button's measured size, used to centre
        // it in ACTION_MOVE, is known before any layout pass.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));

        mFloatView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the button's own handling run, so DOWN, MOVE and short
                // releases still lead to onClick; true after a long drag consumes the release and
                // no click fires.
                boolean isDrag = false;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Distance is taken from where the window sat at the last release, since MOVE
                    // changes only wmParams. Example: stored x 100, released at x 450 gives 350 >
                    // 300, a drag; released at x 300 gives 200, a tap. Both branches save the
                    // position for the next gesture.
                    if (Math.abs(wmParams.x - AppApplication.callImg_x) > 300
                            || Math.abs(wmParams.y - AppApplication.callImg_y) > 300) {
                        AppApplication.callImg_x = wmParams.x;
                        AppApplication.callImg_y = wmParams.y;
                        isDrag = true;
                    } else {
                        AppApplication.callImg_x = wmParams.x;
                        AppApplication.callImg_y = wmParams.y;
                        isDrag = false;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Centres the button on the finger: raw x 500 with a measured width of 120
                    // gives x 440.
                    wmParams.x = (int)event.getRawX() - mFloatView.getMeasuredWidth() / 2;
                    wmParams.y = (int)event.getRawY() - mFloatView.getMeasuredHeight() / 2 - 25; // 25是系统状态栏的高度

                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                }

                return isDrag;
            }
        });

        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CallBackService.this, CallInActivity.class);
                // Needed because the activity is started from a service context, not from another
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards a destroy that comes before any start, when nothing was added.
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }
}
