package curves;

/**
 * A curve with one value at every time.
 */
public class ConstantCurve extends Curve {
    public double time;
    public double[] values;
}
