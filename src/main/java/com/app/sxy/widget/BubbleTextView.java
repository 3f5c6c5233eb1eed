/*
 * A TextView that paints a rounded body and a small triangle and then draws its text on top;
 * setSend moves the triangle to the other side, changes the fill and redraws.
 */
package com.app.sxy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 聊天气泡：圆角底色加指向说话人一侧的小尖角（自己发的在右边）
 */
public class BubbleTextView extends TextView {
    private static final int ARROW = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean send;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Raw pixels, not dp; both sides get ARROW plus 16, so the text clears the triangle on
        // either side and nothing needs re-padding when setSend changes.
        setPadding(ARROW + 16, 12, ARROW + 16, 12);
    }

    public void setSend(boolean send) {
        this.send = send;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setColor(send ? 0xFFA0E75A : 0xFFFFFFFF);
        // The body leaves ARROW px free on the triangle's side: a sent bubble 200 px wide spans
        // 0–188 and its triangle 188–200.
        RectF body = send ? new RectF(0, 0, w - ARROW, h) : new RectF(ARROW, 0, w, h);
        canvas.drawRoundRect(body, 10, 10, paint);
        Path arrow = new Path();
        if (send) {
            // The triangle spans y 16 to 32 with its tip at 24, a fixed distance from the top
            // whatever the height.
            arrow.moveTo(w - ARROW, 16);
            arrow.lineTo(w, 24);
            arrow.lineTo(w - ARROW, 32);
        } else {
            arrow.moveTo(ARROW, 16);
            arrow.lineTo(0, 24);
            arrow.lineTo(ARROW, 32);
        }
        arrow.close();
        canvas.drawPath(arrow, paint);
        // Called last so the text is painted over the shapes.
        super.onDraw(canvas);
    }
}
