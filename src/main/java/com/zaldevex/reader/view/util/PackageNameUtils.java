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

	/**
	 * Compares two versions such as "1.10.0" and "1.9" part by part as numbers, a missing part
	 * counting as 0; a part that is not a number is compared as text.
	 */
	public static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			int c;
			try {
				c = Long.compare(Long.parseLong(p), Long.parseLong(q));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

}
