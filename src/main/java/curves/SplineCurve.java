package curves;

/**
 * A spline curve through its knots.
 */
public class SplineCurve extends Curve {
    public final double[] knots;
    public final double[][] values;

    public SplineCurve(double[] knots, double[][] values) {
        this.knots = knots;
        this.values = values;
    }
}
