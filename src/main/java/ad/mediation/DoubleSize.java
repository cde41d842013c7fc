/*
 * Immutable width/height pair of doubles with value equality; the no-argument constructor gives
 * 0.0 by 0.0.
 */
package ad.mediation;

public final class DoubleSize {
   public final double width;
   public final double height;

   public DoubleSize() {
      super();

      this.width = 0.0;
      this.height = 0.0;
   }

   public DoubleSize(double width, double height) {
      super();
      this.width = width;
      this.height = height;
   }

   public final boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof DoubleSize)) {
            return false;
         }

         DoubleSize other1 = (DoubleSize) other;
         // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, unlike ==.
         if (Double.compare(this.width, other1.width) != 0) {
            return false;
         }

         if (Double.compare(this.height, other1.height) != 0) {
            return false;
         }
      }

      return true;
   }

   public final int hashCode() {
      int result = Double.hashCode(this.width);
      // Combines the parts as 31 * hash(width) + hash(height), which is consistent with equals
      // because both use the same bit-level comparison.
      result = Double.hashCode(this.height) + 31 * result;
      return result;
   }

   public final String toString() {
      return "DoubleSize(width=" + this.width + ", height=" + this.height + ")";
   }
}
