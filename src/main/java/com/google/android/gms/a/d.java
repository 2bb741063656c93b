package com.google.android.gms.a;

import android.os.Handler;

import com.google.android.gms.internal.cgo;

class d implements Runnable {

	final b d;
	final cgo a;
	final Handler b;
	final int c;

	d(b owner, cgo logger, Handler handler, int id) {
		this.d = owner;
		this.a = logger;
		this.b = handler;
		this.c = id;
	}

	@Override
	public void run() {
		// Holds the arguments so that the call to d.a runs later, wherever this is posted.
		this.d.a(this.a, this.b, this.c);
	}
}
