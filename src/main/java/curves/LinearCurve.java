package curves;

/**
 * A curve through its knots by straight segments.
 */
public class LinearCurve extends Curve {
    public double[] slopeBuffer;
    public double[] times;
    public double[][] values;
}
