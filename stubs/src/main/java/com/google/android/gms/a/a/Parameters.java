// Stand-in for Google Play services' analytics: the parameters of a product, promotion or campaign. Not Google's code.
package com.google.android.gms.a.a;

import java.util.HashMap;
import java.util.Map;

abstract class Parameters {
	final Map<String, String> params = new HashMap<String, String>();

	/** Returns the parameters in a new map, each key behind the prefix. */
	Map<String, String> prefixed(String prefix) {
		Map<String, String> out = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			out.put(prefix + entry.getKey(), entry.getValue());
		}
		return out;
	}
}
