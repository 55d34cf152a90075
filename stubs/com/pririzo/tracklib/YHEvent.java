// Stand-in for the tracking SDK's event: an id with its callback parameters.
package com.pririzo.tracklib;

import java.util.ArrayList;
import java.util.List;

public class YHEvent {
    final String eventId;
    final List<String> parameters = new ArrayList<>();

    public YHEvent(String eventId) {
        this.eventId = eventId;
    }

    public void addCallbackParameter(String key, String value) {
        parameters.add(key + "=" + value);
    }
}
