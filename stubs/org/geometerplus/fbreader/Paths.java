// Stand-in for FBReader's paths (org.geometerplus), which no registry serves. The callers only pass
// the system info on to PluginCollection, which needs none.
package org.geometerplus.fbreader;

import android.content.Context;

public class Paths {

    public static Object systemInfo(Context context) {
        return context.getApplicationContext();
    }
}
