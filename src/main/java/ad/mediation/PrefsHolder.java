/*
 * Holds one SharedPreferences instance, fixed at construction, for callers to read and edit.
 */
package ad.mediation;

import android.content.SharedPreferences;

public final class PrefsHolder {
   public final SharedPreferences preferences;

   public PrefsHolder(SharedPreferences prefs) {
      this.preferences = prefs;
   }
}
