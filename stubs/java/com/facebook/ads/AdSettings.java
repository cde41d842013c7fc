// Stand-in for Audience Network's AdSettings: takes the data processing options; no ad is served
// here for them to limit.
package com.facebook.ads;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options) {
    }
}
