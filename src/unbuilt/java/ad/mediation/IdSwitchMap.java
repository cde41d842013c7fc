/*
 * Builds, once when the class is first initialized, a lookup table that turns an EventType ordinal
 * into a small positive label for use in switch statements. Each slot is written in its own try
 * block, so one failing field access leaves only that slot at zero instead of aborting the whole
 * static initializer. The finished array is published through a single static field and never
 * written again.
 */
package ad.mediation;

// Maps EventType ordinals to switch case labels
public abstract class IdSwitchMap {
   /**
    * Indexed by ordinal, it holds labels 1 to 40, and zero for any slot never written; zero
    * matches no case label, so a switch on it falls to its default branch.
    */
   public static final int[] $SwitchMap$ad$mediation$EventType;

   static {
      // Sized from EventType.values(), giving one slot per constant. Every index written below, up
      // to 39, must be within that length, because ArrayIndexOutOfBoundsException is not caught.
      int[] ordinals = new int[EventType.values().length];
      // The empty catch means a missing field costs only this one slot, which then stays zero.
      try {
         TimeSource timeSource = EventType.timeSource;
         // For slots 0 through 34 the label is the index plus one, so ordinal 0 gives 1 and
         // ordinal 34 gives 35.
         ordinals[0] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[1] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[2] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[3] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[4] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[5] = 6;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[6] = 7;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[7] = 8;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[8] = 9;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[9] = 10;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[10] = 11;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[11] = 12;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[12] = 13;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[13] = 14;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[14] = 15;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[15] = 16;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[16] = 17;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[17] = 18;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[18] = 19;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[19] = 20;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[20] = 21;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[21] = 22;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[22] = 23;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[23] = 24;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[24] = 25;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[25] = 26;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[26] = 27;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[27] = 28;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[28] = 29;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[29] = 30;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[30] = 31;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[31] = 32;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[32] = 33;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[33] = 34;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[34] = 35;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         // From here the order breaks: ordinal 39 receives label 36, while ordinals 35 to 38
         // receive 37 to 40 below. From this point a label is no longer the ordinal plus one.
         ordinals[39] = 36;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         // Ordinal 35 maps to 37, and each following slot up to 38 maps to its ordinal plus two,
         // ending with 38 to 40.
         ordinals[35] = 37;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[36] = 38;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[37] = 39;
      } catch (NoSuchFieldError e) {
      }
      try {
         TimeSource timeSource = EventType.timeSource;
         ordinals[38] = 40;
      } catch (NoSuchFieldError e) {
      }
      // Assigned after every slot is filled, and class initialization runs this block once before
      // any code can read the field.
      $SwitchMap$ad$mediation$EventType = ordinals;
   }
}
