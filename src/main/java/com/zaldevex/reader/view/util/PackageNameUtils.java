package com.zaldevex.reader.view.util;

import android.content.Context;

public class PackageNameUtils {
	/**
	 * True only for a non-null context whose package name matches exactly. A null context gives
	 * false.
	 */
	public static boolean getPackageNames(Context context) {
		boolean booleans = false;
		if (context != null) {
			System.out.println("context.getPackageName()---" + context.getPackageName());
			if (context.getPackageName().equals("com.zaldevex.literature")) {
				booleans = true;
			}
		}
		return booleans;
	}

}
