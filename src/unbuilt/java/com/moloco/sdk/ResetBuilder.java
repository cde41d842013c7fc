/*
 * Builder over a Payload message with one mutation, a call to Payload.clearDetails on the private
 * copy that copyOnWrite makes first.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ResetBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void clearDetails() {
        copyOnWrite();
        Payload.clearDetails((Payload) this.instance);
    }

    public ResetBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
