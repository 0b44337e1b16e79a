// Stand-in for FBReader's Bookmark (org.geometerplus), which no registry serves; the app only
// passes null.
package org.geometerplus.fbreader.book;

public class Bookmark {
}
