// Stand-in for FBReader's application class (org.geometerplus), which no registry serves: the
// reader engine is not in this build, so it is a plain Application.
package org.geometerplus.android.fbreader;

import android.app.Application;

public class FBReaderApplication extends Application {
}
