/*
 * Holds one colour code per group in an array sized by the maximum number of groups, together with
 * the time of the last update.
 */
package art.library.model.devices.colors.controller.RTZ32.realtime;

import art.library.model.devices.colors.controller.RTZ32.configuration.constants.RTZ32_Constants;

/**
 * Current colour of every group.
 */
public class RTZ32_Realtime_Groups
{
	public long lastTimestampUpdate;
	public int[] colors = new int[RTZ32_Constants.MAXIMUM_NUMBER_GROUPS];

	public RTZ32_Realtime_Groups()
	{
	}
}
