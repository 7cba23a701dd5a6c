/*
 * Plain mutable start and end positions of one axis measurement.
 */
package unnamed;

/**
 * The state of an axis measurement.
 */
public class AxisState {
    public int start;
    public int end;
}
