/*
 * Wraps the RTZ32 status data in the device status section, the type RTZ32_Controller's status
 * getter casts to.
 */
package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status;

/**
 * Status section of an RTZ32 controller.
 */
public class RTZ32_ControllerStatus extends DeviceStatus
{
	public RTZ32_Status rtz32;

	public RTZ32_ControllerStatus()
	{
	}
}
