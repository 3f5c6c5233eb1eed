/*
 * Stand-in for TourGuide (tourguide.tourguide): playOn(view) lays the overlay over the activity's window, a dot on
 * the view and the tooltip beside it (above for Gravity.TOP, else below); cleanUp() removes them again.
 */
package tourguide.tourguide;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Builds the guide in playOn from whatever overlay, pointer and tooltip were set, skipping any
 * left null: a full-window FrameLayout added to the activity's decor view holds a 30-pixel dot
 * centred on the target and a tip placed from the target's window position, ending at its top edge
 * for TOP gravity, otherwise starting at its bottom edge; cleanUp detaches that layer, and calling
 * it again does nothing; with() ignores its technique here.
 */
public class TourGuide {

    public enum Technique {
        Click
    }

    private final Activity activity;
    private ToolTip toolTip;
    private Overlay overlay;
    private Pointer pointer;
    private FrameLayout layer;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        this.pointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    public TourGuide playOn(View target) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layer = new FrameLayout(activity);
        int[] loc = new int[2];
        target.getLocationInWindow(loc);
        if (overlay != null) {
            layer.setBackgroundColor(overlay.backgroundColor);
            layer.setOnClickListener(overlay.onClickListener);
        }
        if (pointer != null) {
            View dot = new View(activity);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xCCFFFFFF);
            dot.setBackground(circle);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(30, 30);
            lp.leftMargin = loc[0] + target.getWidth() / 2 - 15;
            lp.topMargin = loc[1] + target.getHeight() / 2 - 15;
            layer.addView(dot, lp);
        }
        if (toolTip != null) {
            TextView tip = new TextView(activity);
            String text = toolTip.description == null ? "" : toolTip.description;
            if (!TextUtils.isEmpty(toolTip.title)) {
                text = toolTip.title + "\n" + text;
            }
            tip.setText(text);
            tip.setTextColor(0xFFFFFFFF);
            tip.setBackgroundColor(toolTip.backgroundColor);
            tip.setPadding(20, 12, 20, 12);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = loc[0];
            if ((toolTip.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                lp.bottomMargin = decor.getHeight() - loc[1];
            } else {
                lp.topMargin = loc[1] + target.getHeight();
            }
            layer.addView(tip, lp);
        }
        decor.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public void cleanUp() {
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }
}
