// Stand-in for Google Play services' analytics: a product's parameters. Not Google's code.
package com.google.android.gms.a.a;

import java.util.Map;

public class a extends Parameters {

	/** Sets a parameter of this product. */
	public a a(String name, String value) {
		params.put(name, value);
		return this;
	}

	/** Returns the parameters in a new map, each key behind the prefix. */
	public Map<String, String> g(String prefix) {
		return prefixed(prefix);
	}
}
