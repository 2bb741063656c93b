// Stand-in for Google Play services' analytics: a promotion's parameters. Not Google's code.
package com.google.android.gms.a.a;

import java.util.Map;

public class c extends Parameters {

	/** Sets a parameter of this promotion. */
	public c a(String name, String value) {
		params.put(name, value);
		return this;
	}

	/** Returns the parameters in a new map, each key behind the prefix. */
	public Map<String, String> e(String prefix) {
		return prefixed(prefix);
	}
}
