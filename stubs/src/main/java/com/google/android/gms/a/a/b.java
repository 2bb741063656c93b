// Stand-in for Google Play services' analytics: a campaign's parameters. Not Google's code.
package com.google.android.gms.a.a;

import java.util.Map;

public class b extends Parameters {

	/** Sets a parameter of this campaign. */
	public b a(String name, String value) {
		params.put(name, value);
		return this;
	}

	/** Returns a copy of the parameters. */
	public Map<String, String> a() {
		return prefixed("");
	}
}
