/**
 * Keeps running sums of x, y, x² and xy to fit a least-squares line y = slope·x + intercept. fit
 * must be called after samples are added, because each new sample clears validity.
 */
public class LinearRegression {
   public double sumX = 0.0;
   public double sumY = 0.0;
   public double sumXX = 0.0;
   public double sumXY = 0.0;
   public int count = 0;
   public double slope = 0.0;
   public double intercept = 0.0;
   public double projectedX;
   public double projectedY;
   public double projectedLength;

   protected boolean valid = false;

   public boolean isValid() {
      return(valid);
   }

   public void reset() {
      valid = false;
      sumX = 0.0;
      sumY = 0.0;
      sumXX = 0.0;
      sumXY = 0.0;
      count = 0;
   }

   public void projectPoint(double x, double y) {
      try {
         // Foot of the perpendicular from (x, y) on the line; projectedLength is the signed
         // distance along the line from its point at x = 0.
         projectedX = (x + slope * y - slope * intercept) / (1 + slope * slope);
         projectedY = slope * projectedX + intercept;
         projectedLength = projectedX * Math.sqrt(1 + slope * slope);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }
   }

   public void addSample(double x, double y) {
      valid = false;
      sumX += x;
      sumY += y;
      sumXX += x * x;
      sumXY += x * y;
      count++;
   }

   public boolean fit() {
      try {
         valid = false;
         if (count < 2) {
            return false;
         }
         // Example: points (0,1), (1,3), (2,5) give c1 = 39 − 27 = 12 and c2 = 15 − 9 = 6, so
         // slope is 2 and intercept (9 − 6) / 3 = 1.
         double c1 = count * sumXY - sumX * sumY;
         double c2 = count * sumXX - sumX * sumX;
         // A near-zero denominator means all x are equal, so no line is fitted.
         if (Math.abs(c2) < 1e-20) {
            return false;
         }
         slope = c1 / c2;
         intercept = (sumY - slope * sumX) / count;
         valid = true;
         return true;
      } catch (Exception e) {
         ErrorLogger.log(e);
      }
      return false;
   }
}
