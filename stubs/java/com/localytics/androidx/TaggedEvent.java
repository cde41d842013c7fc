// Part of the Localytics stand-in (no SDK class of its own): one tagged event as the Localytics server receives it.
package com.localytics.androidx;

import java.util.Map;

public class TaggedEvent {
    public final String name;
    public final Map<String, String> attributes;
    public final long customerValueIncrease;

    TaggedEvent(String name, Map<String, String> attributes, long customerValueIncrease) {
        this.name = name;
        this.attributes = attributes;
        this.customerValueIncrease = customerValueIncrease;
    }
}
