/*
 * Stores the given arrays without copying them. positions must be sorted ascending, and values
 * must have one row per position.
 */
package unnamed;

/**
 * A curve through values at increasing positions: update() writes the values at a position,
 * interpolated linearly between the two nearest points (type 2 holds the earlier point's values).
 */
public class SplineCurve {
    public final int type;
    public final double[] positions;
    public final double[][] values;

    public SplineCurve(int type, double[] positions, double[][] values) {
        this.type = type;
        this.positions = positions;
        this.values = values;
    }

    public void update(float position, float[] out) {
        int n = positions.length;
        // An empty curve leaves out untouched.
        if (n == 0) {
            return;
        }
        int i = 0;
        // Finds i, the last point whose successor isn't strictly below position.
        while (i < n - 1 && positions[i + 1] < position) {
            i++;
        }
        // Positions at or before the first point clamp to its values, and positions past the last
        // point clamp to the last.
        if (n == 1 || position <= positions[0]) {
            copy(values[0], out);
            return;
        }
        if (i >= n - 1) {
            copy(values[n - 1], out);
            return;
        }
        double span = positions[i + 1] - positions[i];
        // Example: positions {0, 10, 20} and position 15 give i = 1 and t = 0.5, halfway between
        // values[1] and values[2]. Type 2, or two equal positions, make t 0 and return values[1].
        double t = span == 0 || type == 2 ? 0 : (position - positions[i]) / span;
        // Only as many entries as both out and the row hold are written; the rest of out keeps its
        // old values.
        for (int j = 0; j < out.length && j < values[i].length; j++) {
            out[j] = (float) (values[i][j] + (values[i + 1][j] - values[i][j]) * t);
        }
    }

    static void copy(double[] from, float[] out) {
        for (int j = 0; j < out.length && j < from.length; j++) {
            out[j] = (float) from[j];
        }
    }
}
