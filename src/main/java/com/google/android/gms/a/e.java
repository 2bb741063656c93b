/*
 * Runnable that calls owner.stopSelfResult with the stored start id, and logs a message through
 * the cgo logger only when that call returns true.
 */
package com.google.android.gms.a;

import com.google.android.gms.internal.cgo;

class e implements Runnable {

	final b owner;
	final int startId;
	final cgo logger;

	e(b owner, int startId, cgo logger) {

		this.owner = owner;
		this.startId = startId;
		this.logger = logger;
	}

	@Override
	public void run() {
		boolean stopped = this.owner.stopSelfResult(this.startId);
		if (stopped) {
			this.logger.a("Install campaign broadcast processed", stopped);
		}
	}
}
