/*
 * Holds one fitted record (an id, parallel x and y point arrays, per-point angles and a line) and
 * computes the mean of the angles once, at construction.
 */
package oracle.sdovis.util;

import java.awt.geom.Line2D;

public class BestFitInfo
{

   public int id;

   public float[] x, y;

   public double[] angles;

   public double avg_angle;

   public Line2D.Float line;

   public BestFitInfo(int id_, float[] x_, float[] y_, double[] angles_, Line2D.Float ln)
   {
      id = id_;
      x = x_;
      y = y_;
      angles = angles_;
      // The mean is stored here and is not recomputed when angles changes later, unless
      // calcAverageAngle is called again.
      avg_angle = calcAverageAngle();
      line = ln;
   }

   public void print()
   {
      System.out.println("id = " + id);

      // The loop bound is x.length but y is indexed too, so y must be at least as long as x.
      for (int ii = 0; ii < x.length; ii++)
      {
         System.out.println("x[" + ii + "] = " + x[ii] + ", y[" + ii + "] = "
               + y[ii]);
      }

      System.out.println("avg_angle = " + avg_angle);
      System.out.println("----------------------\n");
   }

   public double calcAverageAngle()
   {
      double cumAngleSum = 0.0;

      for (int i = 0; i < angles.length; i++)
         cumAngleSum += angles[i];

      // An empty angles array gives 0.0 / 0, which is NaN rather than an exception.
      double avg = cumAngleSum / angles.length;

      return avg;
   }
}
