/*
 * Wraps the RTZ32_Configuration that is decoded from the controller tables inside the generic
 * device configuration section.
 */
package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;

/**
 * Configuration section of an RTZ32 controller.
 */
public class RTZ32_ControllerConfiguration extends DeviceConfiguration
{
	public RTZ32_Configuration rtz32;

	public RTZ32_ControllerConfiguration()
	{
	}
}
