// Stand-in for FBReader's image synchronizer (org.geometerplus), which no registry serves. There is
// no image service to load from, so images are as loaded as they get and postAction runs at once.
package org.geometerplus.android.fbreader.util;

import android.app.Activity;

import org.geometerplus.zlibrary.core.image.ZLImageProxy;

public class AndroidImageSynchronizer implements ZLImageProxy.Synchronizer {

    public AndroidImageSynchronizer(Activity activity) {
    }

    @Override
    public void startImageLoading(ZLImageProxy image, Runnable postAction) {
        postAction.run();
    }

    @Override
    public void synchronize(ZLImageProxy image, Runnable postAction) {
        postAction.run();
    }
}
