package art.library.model.devices.colors.controller.RTZ32.information;

import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;

import java.util.Date;

/**
 * A program kept for a controller, with the configuration it was made on.
 */
public class RTZ32_Information_Program
{
	public String device;
	public int program;
	public RTZ32_ControllerConfiguration configuration;
	public String description;
	public boolean validated;
	public String username;
	public Date creation;

	public RTZ32_Information_Program()
	{
	}
}
