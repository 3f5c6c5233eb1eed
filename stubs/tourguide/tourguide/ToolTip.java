/*
 * Stand-in for TourGuide (tourguide.tourguide): the tip shown next to the guided view (title, description,
 * background colour, side given by a Gravity).
 */
package tourguide.tourguide;

public class ToolTip {
    String title;
    String description;
    int backgroundColor = 0xFF333333;
    int gravity;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
