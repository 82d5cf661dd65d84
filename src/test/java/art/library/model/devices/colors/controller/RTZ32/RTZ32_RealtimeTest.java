/*
 * Exercises RTZ32_Realtime's impulse lists, its cycle-end call scycle and its single tram demand
 * flag. addImpulse files each impulse in a list by its kind, and the overload taking a group
 * number is expected to store that group on the impulse. An impulse stamped more than
 * IMPULSES_KEPT before a later one is gone once the later one is added. scycle is expected to add
 * a group-colours impulse that opens the new cycle, carries over the last colours and records the
 * duration it is given.
 */
package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.colors.controller.RTZ32.realtime.*;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Impulses the readers record, the cycle end and the tram demand flag.
 */
public class RTZ32_RealtimeTest
{
	@Test
	public void impulsesAreRecordedPerKindAndGroupAndOldOnesDropped()
	{
		RTZ32_Realtime realtime = new RTZ32_Realtime();
		// A fixed epoch-millisecond time, so the ages of the old and recent impulses are set by
		// the code, not by the clock.
		long now = 1_700_000_000_000L;

		realtime.addImpulse(2, new RTZ32_Realtime_Impulse_Trolley_Demand(now, 5, 1, true));
		realtime.addImpulse(4, new RTZ32_Realtime_Impulse_Trolley_Detector(now, 5, 9));
		realtime.trolley = new RTZ32_Realtime_Trolley();
		// The trolley saturation is set before the saturation impulse is added, and that impulse
		// is expected to come back active.
		realtime.trolley.saturation = true;
		RTZ32_Realtime_Impulse_Saturation saturation = new RTZ32_Realtime_Impulse_Saturation();
		saturation.timestamp = now;
		realtime.addImpulse(saturation);
		RTZ32_Realtime_Impulse_Phase phase = new RTZ32_Realtime_Impulse_Phase();
		phase.timestamp = now;
		realtime.addImpulse(phase);

		assertEquals(2, realtime.impulsesTrolleyDemands.get(0).group);
		assertEquals(1, realtime.impulsesTrolleyDemands.get(0).impulse);
		assertEquals(4, realtime.impulsesTrolleyDetectors.get(0).group);
		assertEquals(9, realtime.impulsesTrolleyDetectors.get(0).detector);
		assertTrue(realtime.impulsesSaturations.get(0).active);
		assertEquals(1, realtime.impulsesPhases.size());

		RTZ32_Realtime_Impulse_Groups old = new RTZ32_Realtime_Impulse_Groups();
		// 1000 ms beyond the keep window relative to the recent impulse, so only the recent one
		// remains once both are added.
		old.timestamp = now - RTZ32_Realtime.IMPULSES_KEPT - 1000;
		realtime.addImpulse(old);
		RTZ32_Realtime_Impulse_Groups recent = new RTZ32_Realtime_Impulse_Groups();
		recent.timestamp = now;
		realtime.addImpulse(recent);
		assertEquals(1, realtime.impulsesGroups.size());
		assertSame(recent, realtime.impulsesGroups.get(0));
		// No scycle came before it, and the recent impulse is expected to read cycle -1.
		assertEquals(-1, recent.cycle);
	}

	@Test
	public void cycleEndKeepsDurationAndMarksCycleStart()
	{
		RTZ32_Realtime realtime = new RTZ32_Realtime();
		// Even the first scycle adds one group-colours impulse.
		realtime.scycle(90);
		assertEquals(1, realtime.impulsesGroups.size());

		RTZ32_Realtime_Impulse_Groups colours = new RTZ32_Realtime_Impulse_Groups();
		colours.colors[3] = 1;
		colours.cycle = 57;
		realtime.addImpulse(colours);

		// As the control reader does on SCYCLE: counters reset, then scycle with the program cycle
		realtime.counters.lastTimestampUpdate = System.currentTimeMillis() - 3500;
		realtime.counters.cycle = 0;
		realtime.counters.cycleReal = 0;
		realtime.scycle(100);

		// The newest group impulse is the cycle start: it has cycle 0 and keeps colour 1 of group
		// index 3 from the impulse added before.
		RTZ32_Realtime_Impulse_Groups start = realtime.impulsesGroups.get(realtime.impulsesGroups.size() - 1);
		assertEquals(100, realtime.counters.cycleDuration);
		assertEquals(0, start.cycle);
		assertEquals(1, start.colors[3]);
		// The start impulse's timestamp is a whole number of seconds.
		assertEquals(0, start.timestamp % 1000);
		assertEquals(3, realtime.counters.getCurrentCycleReal());
	}

	@Test
	public void oneTramDemandFlagForAllGroups()
	{
		RTZ32_Realtime realtime = new RTZ32_Realtime();
		assertFalse(realtime.trolleyDemands.active);
		realtime.trolleyDemands.activation(3);
		assertTrue(realtime.trolleyDemands.active);
		// deactivation(1) clears the flag that activation(3) set, so the flag is not kept per
		// group.
		realtime.trolleyDemands.deactivation(1);
		assertFalse(realtime.trolleyDemands.active);
	}
}
