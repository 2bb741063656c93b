// Stand-in for Google Play services' analytics: hit parameter key prefixes. Not Google's code.
package com.google.android.gms.a;

public final class p {
	private p() {
	}

	/** Prefix of the i-th product (from 1). */
	public static String c(int i) {
		return "pr" + i;
	}

	/** Prefix of the i-th promotion (from 1). */
	public static String e(int i) {
		return "promo" + i;
	}

	/** Prefix of the i-th product within a list (from 1). */
	public static String g(int i) {
		return "pi" + i;
	}

	/** Prefix of the i-th product list (from 1). */
	public static String h(int i) {
		return "il" + i;
	}
}
