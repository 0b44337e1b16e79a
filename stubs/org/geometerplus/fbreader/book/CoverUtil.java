// Stand-in for FBReader's cover lookup (org.geometerplus), which no registry serves. No format plugin
// is here to read a cover, so the cover image has no data; the callers then keep the book without one.
package org.geometerplus.fbreader.book;

import org.geometerplus.fbreader.formats.PluginCollection;
import org.geometerplus.zlibrary.core.image.ZLImage;
import org.geometerplus.zlibrary.core.image.ZLImageProxy;

public class CoverUtil {

    public static ZLImage getCover(Book book, PluginCollection pluginCollection) {
        return new ZLImageProxy();
    }
}
