package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Cycle counters: seconds of the programmed and of the real cycle when last received.
 */
public class RTZ32_Realtime_Counters
{
	public long lastTimestampUpdate;
	public int cycle;
	public int cycleReal;
	public long previousCycleStartTimestamp;
	public long currentCycleStartTimestamp;
	/** Programmed length (s) of the cycle that ended last */
	public int cycleDuration;

	public RTZ32_Realtime_Counters()
	{
	}

	/** Second of the real cycle now, counted on from the last update */
	@JsonIgnore
	public int getCurrentCycleReal()
	{
		if (lastTimestampUpdate == 0) return cycleReal;
		return cycleReal + (int) ((System.currentTimeMillis() - lastTimestampUpdate) / 1000);
	}
}
