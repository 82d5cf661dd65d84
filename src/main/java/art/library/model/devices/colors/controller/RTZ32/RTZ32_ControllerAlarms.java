/*
 * Wraps the RTZ32 alarm set inside the generic device alarms section, the type the controller's
 * getter and newAlarms use.
 */
package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.colors.controller.RTZ32.alarms.RTZ32_Alarms;

/**
 * Alarms section of an RTZ32 controller.
 */
public class RTZ32_ControllerAlarms extends DeviceAlarms
{
	public RTZ32_Alarms rtz32;

	public RTZ32_ControllerAlarms()
	{
	}
}
