/*
 * Plain container of two insertion-ordered maps, an insertion-ordered key set and two fixed int
 * settings. It has no behavior of its own, so callers manage all entries.
 */
package ad.mediation;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class SizedCacheStore {
   public final int capacity;
   public final int limit;
   public final LinkedHashMap entries;
   public final LinkedHashMap secondaryEntries;
   public final LinkedHashSet keys;

   public SizedCacheStore(int capacity, int limit) {
      super();
      this.capacity = capacity;
      this.limit = limit;
      this.entries = new LinkedHashMap();
      this.secondaryEntries = new LinkedHashMap();
      this.keys = new LinkedHashSet();
   }
}
