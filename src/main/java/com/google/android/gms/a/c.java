package com.google.android.gms.a;

import android.os.Handler;

import com.google.android.gms.internal.cgo;

class c implements Runnable {

	final b owner;
	final cgo logger;
	final Handler handler;
	final int startId;

	c(b owner, cgo logger, Handler handler, int startId) {
		this.owner = owner;
		this.logger = logger;
		this.handler = handler;
		this.startId = startId;
	}

	@Override
	public void run() {
		// Holds the arguments so that the call to owner.a runs later, wherever this is posted.
		this.owner.a(this.logger, this.handler, this.startId);
	}
}
