// Stand-in for Google Play services' analytics: a product's parameters. Not Google's code.
package com.google.android.gms.a.a;

import java.util.HashMap;
import java.util.Map;

public class a {
	private final Map<String, String> params = new HashMap<String, String>();

	/** Sets a parameter of this product. */
	public a a(String name, String value) {
		params.put(name, value);
		return this;
	}

	/** Returns the parameters in a new map, each key behind the prefix. */
	public Map<String, String> g(String prefix) {
		Map<String, String> out = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			out.put(prefix + entry.getKey(), entry.getValue());
		}
		return out;
	}
}
