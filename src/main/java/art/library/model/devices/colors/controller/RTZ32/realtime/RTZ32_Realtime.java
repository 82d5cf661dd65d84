package art.library.model.devices.colors.controller.RTZ32.realtime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Realtime state of an RTZ32 controller and the impulses of the last minutes, oldest first.
 */
public class RTZ32_Realtime
{
	/** How long impulses are kept (ms) */
	public static final long IMPULSES_KEPT = 600000;

	public RTZ32_Realtime_Counters counters;
	public RTZ32_Realtime_Groups groups;
	public RTZ32_Realtime_Detectors detectors;
	public RTZ32_Realtime_Phase phase;
	public RTZ32_Realtime_Clock clock;
	public RTZ32_Realtime_Trolley trolley;
	/** Not null while tables are read */
	public RTZ32_Realtime_Reading reading;
	/** Not null while tables are written */
	public RTZ32_Realtime_Writing writing;
	public int recording;
	public RTZ32_Realtime_Trolley_Demands trolleyDemands = new RTZ32_Realtime_Trolley_Demands();

	public CopyOnWriteArrayList<RTZ32_Realtime_Impulse_Groups> impulsesGroups = new CopyOnWriteArrayList<>();
	public CopyOnWriteArrayList<RTZ32_Realtime_Impulse_Phase> impulsesPhases = new CopyOnWriteArrayList<>();
	public CopyOnWriteArrayList<RTZ32_Realtime_Impulse_Saturation> impulsesSaturations = new CopyOnWriteArrayList<>();
	public CopyOnWriteArrayList<RTZ32_Realtime_Impulse_Trolley_Demand> impulsesTrolleyDemands = new CopyOnWriteArrayList<>();
	public CopyOnWriteArrayList<RTZ32_Realtime_Impulse_Trolley_Detector> impulsesTrolleyDetectors = new CopyOnWriteArrayList<>();

	public RTZ32_Realtime()
	{
	}

	/** Appends the impulse and drops those older than IMPULSES_KEPT before it */
	private static <T extends RTZ32_Realtime_Impulse> void add(List<T> impulses, T impulse)
	{
		impulses.add(impulse);
		while (impulses.size() > 0 && impulses.get(0).timestamp < impulse.timestamp - IMPULSES_KEPT) impulses.remove(0);
	}

	public void addImpulse(RTZ32_Realtime_Impulse_Groups impulse)
	{
		add(impulsesGroups, impulse);
	}

	public void addImpulse(RTZ32_Realtime_Impulse_Phase impulse)
	{
		add(impulsesPhases, impulse);
	}

	/** Saturation changed: the impulse takes the new saturation state */
	public void addImpulse(RTZ32_Realtime_Impulse_Saturation impulse)
	{
		if (trolley != null) impulse.active = trolley.saturation;
		add(impulsesSaturations, impulse);
	}

	/** Tram demand impulse of trolley group 1..4 */
	public void addImpulse(int group, RTZ32_Realtime_Impulse_Trolley_Demand impulse)
	{
		impulse.group = group;
		add(impulsesTrolleyDemands, impulse);
	}

	/** Tram detector impulse of trolley group 1..4 */
	public void addImpulse(int group, RTZ32_Realtime_Impulse_Trolley_Detector impulse)
	{
		impulse.group = group;
		add(impulsesTrolleyDetectors, impulse);
	}

	/**
	 * End of the programmed cycle (counters already reset): keeps its duration and marks the cycle
	 * start with the last colours.
	 */
	public void scycle(int cycleDuration)
	{
		if (counters == null) counters = new RTZ32_Realtime_Counters();
		counters.cycleDuration = cycleDuration;

		RTZ32_Realtime_Impulse_Groups impulse = new RTZ32_Realtime_Impulse_Groups();
		impulse.timestamp = Math.floorDiv(counters.lastTimestampUpdate, 1000) * 1000;
		impulse.cycle = 0;
		impulse.cycleReal = 0;
		int size = impulsesGroups.size();
		if (size > 0) impulse.colors = impulsesGroups.get(size - 1).colors.clone();
		else if (groups != null) impulse.colors = groups.colors.clone();
		add(impulsesGroups, impulse);
	}
}
