/*
 * Wraps the RTZ32 realtime data in the device realtime section; the controller's getter creates
 * one with an empty rtz32 when it is missing.
 */
package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime;

/**
 * Realtime section of an RTZ32 controller.
 */
public class RTZ32_ControllerRealtime extends DeviceRealtime
{
	public RTZ32_Realtime rtz32;

	public RTZ32_ControllerRealtime()
	{
	}
}
