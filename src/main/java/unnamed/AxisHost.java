package unnamed;

/**
 * A host whose children are measured along one axis.
 */
public class AxisHost {
}
