/*
 * Two Robolectric tests. One chains calls on a builder and compares the map it finally returns
 * against an exact expected map. The other starts a service twice, once with an Intent and start
 * id 3 and once redelivered with a null Intent and start id 5, and checks that each start ends in
 * stopSelf with its own id and logs one processed line.
 */
package com.google.android.gms.a;

import android.app.Service;
import android.content.Intent;

import com.google.android.gms.a.a.a;
import com.google.android.gms.a.a.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HitBuilderTest {
	@Test
	public void buildsParameterMap() {
		a p1 = new a().a("id", "A"), p2 = new a().a("id", "B");
		// The expected map below keeps only the later value of keys set twice (&t and cn), so
		// event and old must be absent, and p1 and p2 appear both alone and under list L.
		h hb = new h().a("&t", "event").a("cn", "old").a("pr1id", "old")
				.a(Map.of("&t", "screen", "x", "1"))
				.a(new com.google.android.gms.a.a.b().a("cn", "spring").a("cs", "mail"))
				.a(new c().a("id", "P1")).a(new c().a("id", "P2"))
				.a(p1).a(p2).a(p1, "L").a(p2, "L");
		// Null products and promotions are dropped; the builder is still returned.
		assertSame(hb, hb.a((a) null));
		assertSame(hb, hb.a((a) null, "L"));
		assertSame(hb, hb.a((c) null));
		assertEquals(Map.ofEntries(Map.entry("&t", "screen"), Map.entry("x", "1"),
				Map.entry("cn", "spring"), Map.entry("cs", "mail"),
				Map.entry("promo1id", "P1"), Map.entry("promo2id", "P2"),
				Map.entry("pr1id", "A"), Map.entry("pr2id", "B"),
				Map.entry("il1pi1id", "A"), Map.entry("il1pi2id", "B"), Map.entry("il1nm", "L")), hb.a());
		// A null and an empty list name share one list, which gets no name key.
		assertEquals(Map.of("il1pi1id", "A", "il1pi2id", "B"), new h().a(p1, null).a(p2, "").a());
	}

	@Test
	public void campaignServiceStopsItselfPerStart() {
		b s = Robolectric.buildService(b.class, new Intent()).create().startCommand(0, 3).get();
		shadowOf(getMainLooper()).idle();
		assertTrue(shadowOf(s).isStoppedBySelf());
		assertEquals(3, shadowOf(s).getStopSelfResultId());
		// A redelivered start without an Intent (path d).
		b r = Robolectric.buildService(b.class).create().get();
		r.onStartCommand(null, Service.START_FLAG_REDELIVERY, 5);
		shadowOf(getMainLooper()).idle();
		assertTrue(shadowOf(r).isStoppedBySelf());
		assertEquals(5, shadowOf(r).getStopSelfResultId());
		// The log buffer is shared by both services started in this test, so the count is 2, one
		// line for each start.
		assertEquals(2, ShadowLog.getLogsForTag("CampaignService").stream()
				.filter(l -> l.msg.equals("Install campaign broadcast processed: true")).count());
	}
}
