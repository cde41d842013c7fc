/*
 * Immutable holder for one ClickEvent, set once in the constructor.
 */
package ad.mediation;

import app.dispatch.ClickEvent;

public final class ConfigHolder {
   public final ClickEvent value;

   public ConfigHolder(ClickEvent value) {
      this.value = value;
   }
}
