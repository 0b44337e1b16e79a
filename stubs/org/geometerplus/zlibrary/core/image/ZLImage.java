// Stand-in for FBReader's ZLImage (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.image;

public interface ZLImage {
}
