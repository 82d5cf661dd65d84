package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.DeviceInformation;

/**
 * Information of an RTZ32 controller. mode: 3 correlation master, 4 slave, 5 and 6 master and slave.
 */
public class RTZ32_ControllerInformation extends DeviceInformation
{
	public int mode;

	public RTZ32_ControllerInformation()
	{
	}
}
