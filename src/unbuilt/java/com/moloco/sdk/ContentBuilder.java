/*
 * Builds a Content message field by field, handing each write to a static Content method only
 * after copyOnWrite gives the builder its own mutable copy.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ContentBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setLabel(String value) {
        // Skipping this could alter an instance already returned by build().
        copyOnWrite();
        Content.setLabel((Content) this.instance, value);
    }

    public final void setDetails(ContentDetails value) {
        copyOnWrite();
        Content.setDetails((Content) this.instance, value);
    }

    public ContentBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
