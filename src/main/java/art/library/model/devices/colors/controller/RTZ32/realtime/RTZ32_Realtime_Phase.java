/*
 * Running phase as last reported: the same phase fields as the phase impulse, with a last-update
 * time instead of a cycle second.
 */
package art.library.model.devices.colors.controller.RTZ32.realtime;

/**
 * Running phase as last reported.
 */
public class RTZ32_Realtime_Phase
{
	public long lastTimestampUpdate;
	public int phaseNumber;
	public boolean variable;
	public boolean waitAlgorithm;
	public boolean cancellation;
	public boolean correlation;
	public int phaseType;
	public boolean retractable;

	public RTZ32_Realtime_Phase()
	{
	}
}
