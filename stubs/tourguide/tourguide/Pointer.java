/*
 * Stand-in for TourGuide (tourguide.tourguide): the pointer drawn on the guided view (a small dot at its centre).
 */
package tourguide.tourguide;

public class Pointer {
}
