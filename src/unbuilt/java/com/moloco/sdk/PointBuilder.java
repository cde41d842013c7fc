/*
 * Builds Point messages by writing the float x and y fields through Point's static setters, each
 * call preceded by copyOnWrite so messages built earlier stay unchanged.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PointBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setX(float value) {
        copyOnWrite();
        Point.setX((Point) this.instance, value);
    }

    public final void setY(float value) {
        copyOnWrite();
        Point.setY((Point) this.instance, value);
    }

    /**
     * Point's NEW_BUILDER case passes its default instance here.
     */
    public PointBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
