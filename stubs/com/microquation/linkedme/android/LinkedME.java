// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme), which no registry serves.
// The app never initialises it, so there is no instance.
package com.microquation.linkedme.android;

public class LinkedME {

    public static LinkedME getInstance() {
        return null;
    }

    public void setImmediate(boolean immediate) {
    }
}
