/*
 * Thin WeakReference subclass that adds nothing; the referent can still be collected.
 */
package ad.mediation;

import java.lang.ref.WeakReference;

public final class WeakRef<T> extends WeakReference<T> {
   public WeakRef(T referent) {
      super(referent);
   }
}
