/*
 * Lists the five ways the video picture can be scaled into its view.
 */
package unnamed;

/**
 * How the picture fills the view. The player labels these by ordinal (1 fill, 3 16:9, 4 4:3), so
 * the order is fixed.
 */
public enum VideoScaleMode {
    FIT,
    FILL,
    CROP,
    SIXTEEN_NINE,
    FOUR_THREE
}
