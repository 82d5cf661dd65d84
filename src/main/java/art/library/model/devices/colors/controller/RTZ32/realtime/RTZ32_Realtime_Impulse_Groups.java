package art.library.model.devices.colors.controller.RTZ32.realtime;

import art.library.model.devices.colors.controller.RTZ32.configuration.constants.RTZ32_Constants;

/**
 * Colours of every group at a time; cycle 0 marks a cycle start, -1 an unknown second.
 */
public class RTZ32_Realtime_Impulse_Groups extends RTZ32_Realtime_Impulse
{
	public int[] colors = new int[RTZ32_Constants.MAXIMUM_NUMBER_GROUPS];
	public int cycle = -1;

	public RTZ32_Realtime_Impulse_Groups()
	{
	}
}
