/*
 * Fits y = intercept + slope * x by least squares. It updates running means and centered sums one
 * point at a time, so no point is stored.
 */
package oracle.sdovis.util;

public class LinearRegression
{
    private double sumX = 0.0;
    private double sumX2 = 0.0;
    private double sumY = 0.0;
    private double sumY2 = 0.0;
    private double sumXY = 0.0;
    private long n = 0L;
    private double xBar = 0.0;
    private double yBar = 0.0;

    /**
     * xBar and yBar need no reset, because the next addDataPoint sees n as 0 and overwrites them.
     */
    public void clear()
    {
        sumX = 0.0;
        sumX2 = 0.0;
        sumY = 0.0;
        sumY2 = 0.0;
        sumXY = 0L;
        n = 0L;
    }

    // y = intercept + slope * x
    public double getIntercept()
    {
        return getIntercept(getSlope());
    }

    public double getSlope()
    {
        if (n < 2)
            return Double.NaN; //not enough data
        if (Math.abs(sumX2) < 5e-323)
            return Double.NaN; //slope is NaN if all x values are the same

        return sumXY / sumX2;
    }

    private double getIntercept(double slope)
    {
        return (sumY - slope * sumX) / n;
    }

    public void addDataPoint(double x, double y)
    {
        if (n == 0L) {
            xBar = x;
            yBar = y;
        } else {
            double fact1 = (1.0 + n);
            double fact2 = n / (1.0 + n);
            double dx = x - xBar;
            double dy = y - yBar;
            // sumX2, sumY2 and sumXY hold sums of squared and cross deviations from the mean, not
            // raw sums. Adding (0,1), (1,3) and (2,5) gives sumX2 2 and sumXY 4, so the slope is
            // 2, the intercept is (9-6)/3 = 1 and the squared error is 0.
            sumX2 += dx * dx * fact2;
            sumY2 += dy * dy * fact2;
            sumXY += dx * dy * fact2;
            xBar += dx / fact1;
            yBar += dy / fact1;
        }
        sumX += x;
        sumY += y;
        n += 1L;
    }

    public double getSumSquaredErrors()
    {
        return Math.max(0.0, (sumY2 - sumXY * sumXY / sumX2));
    }

    public double getMeanSquareError()
    {
        if (n < 3) return Double.NaN;
        return getSumSquaredErrors() / (n - 2);
    }
}
