/*
 * Builds a Y-axis PivotPoint from a number: 1 gives offset 0 and 3 gives the far edge; any other
 * value, such as 2 or 0, gives the centre.
 */
package unnamed;

/**
 * The vertical pivots by number: 1 top, 2 centre, 3 bottom.
 */
public final class PivotFactory {

    public static PivotPoint pivotOf(int which) {
        switch (which) {
            case 1:
                return new PivotPoint(PivotPoint.AXIS_Y, 0);
            case 3:
                return new PivotPoint(PivotPoint.AXIS_Y, PivotPoint.PIVOT_MAX);
            default:
                return new PivotPoint(PivotPoint.AXIS_Y, PivotPoint.PIVOT_CENTER);
        }
    }
}
