// Stand-in for Google Play services' analytics: install campaign service. Not Google's code.
package com.google.android.gms.a;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.internal.cgo;

public class b extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		cgo logger = new cgo("CampaignService");
		Handler handler = new Handler(Looper.getMainLooper());
		if (intent != null) {
			handler.post(new c(this, logger, handler, startId));
		} else {
			// Redelivered start without an Intent.
			handler.post(new d(this, logger, handler, startId));
		}
		return START_REDELIVER_INTENT;
	}

	/** Logs the start being processed, then posts its stop. */
	void a(cgo logger, Handler handler, int startId) {
		logger.a("Processing campaign start", Integer.valueOf(startId));
		handler.post(new e(this, startId, logger));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
