package com.google.android.gms.a;

import com.google.android.gms.internal.cgo;

class e implements Runnable {

	final b c;
	final int a;
	final cgo b;

	e(b owner, int startId, cgo logger) {

		this.c = owner;
		this.a = startId;
		this.b = logger;
	}

	@Override
	public void run() {
		// Logs only when stopSelfResult reports true for the stored start id.
		boolean stopped = this.c.stopSelfResult(this.a);
		if (stopped) {
			this.b.a("Install campaign broadcast processed", Boolean.valueOf(stopped));
		}
	}
}
