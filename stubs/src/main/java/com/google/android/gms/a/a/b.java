// Stand-in for Google Play services' analytics: a campaign's parameters. Not Google's code.
package com.google.android.gms.a.a;

import java.util.HashMap;
import java.util.Map;

public class b {
	private final Map<String, String> params = new HashMap<String, String>();

	/** Sets a parameter of this campaign. */
	public b a(String name, String value) {
		params.put(name, value);
		return this;
	}

	/** Returns a copy of the parameters. */
	public Map<String, String> a() {
		return new HashMap<String, String>(params);
	}
}
