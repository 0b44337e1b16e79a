// Stand-in for FBReader's ZLImageProxy (org.geometerplus), which no registry serves: an image that a
// Synchronizer loads before postAction runs.
package org.geometerplus.zlibrary.core.image;

public class ZLImageProxy implements ZLImage {

    public interface Synchronizer {
        void startImageLoading(ZLImageProxy image, Runnable postAction);

        void synchronize(ZLImageProxy image, Runnable postAction);
    }

    public void startSynchronization(Synchronizer synchronizer, Runnable postAction) {
        synchronizer.startImageLoading(this, postAction);
    }
}
