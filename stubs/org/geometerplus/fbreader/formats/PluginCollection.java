// Stand-in for FBReader's format plugins (org.geometerplus), which no registry serves: a collection
// with no plugins.
package org.geometerplus.fbreader.formats;

public class PluginCollection {

    private static PluginCollection ourInstance;

    public static synchronized PluginCollection Instance(Object systemInfo) {
        if (ourInstance == null) {
            ourInstance = new PluginCollection();
        }
        return ourInstance;
    }
}
