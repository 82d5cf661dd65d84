package art.library.model.devices.colors.controller.RTZ32.types;

import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;

import java.util.Date;

/**
 * A configuration read from or written to a controller, kept with who did it and when.
 */
public class RTZ32_Persistent_Configuration
{
	public String device;
	public Date datetime;
	public String username;
	public String action;
	/** Operation tables: "All" or "None" */
	public String operation;
	/** Distribution tables: "All", "None" or their numbers */
	public String distribution;
	public String description;
	public RTZ32_ControllerConfiguration configuration;

	public RTZ32_Persistent_Configuration()
	{
	}
}
