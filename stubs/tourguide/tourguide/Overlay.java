/*
 * Stand-in for TourGuide (tourguide.tourguide): the layer laid over the screen while a guide shows.
 */
package tourguide.tourguide;

import android.view.View;

public class Overlay {
    int backgroundColor = 0x99000000;
    View.OnClickListener onClickListener;

    public Overlay setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
