/*
 * Builds once, at class initialization, a table that turns each ResultStatus ordinal 0, 1, 2 into
 * switch label 1, 2, 3. A NoSuchFieldError leaves its slot at zero, which no case label matches.
 */
package ad.mediation;

// Maps ResultStatus ordinals to switch case labels
public abstract class StatusSwitchMap {
   public static final int[] $SwitchMap$ad$mediation$ResultStatus;

   static {
      int[] ordinals = new int[ResultStatus.values().length];
      try {
         ResultStatus status = ResultStatus.FAILURE;
         ordinals[0] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         ResultStatus status = ResultStatus.FAILURE;
         ordinals[1] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         ResultStatus status = ResultStatus.FAILURE;
         ordinals[2] = 3;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$ad$mediation$ResultStatus = ordinals;
   }
}
