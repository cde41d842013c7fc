// Stand-in for Google UMP's ConsentRequestParameters and its Builder: the under-age tag it takes
// changes nothing in the stand-in's answers.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
