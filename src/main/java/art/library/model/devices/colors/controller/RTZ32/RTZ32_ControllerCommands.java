/*
 * Carries one request to an RTZ32 controller as a set of optional orders, one field per kind of
 * order. Boxed Integer, Boolean and Long types let every order stay null. The configuration write
 * order carries a whole RTZ32_Configuration along with which of its tables to write.
 */
package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Computer;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Configuration_Write;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Plan;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Centralized;

/**
 * Commands for an RTZ32 controller; a null field is not requested.
 */
public class RTZ32_ControllerCommands extends DeviceCommands
{
	/** 1 local, 2 computer */
	public Integer control;
	public RTZ32_Commands_Computer computerMode;
	public RTZ32_Status_Centralized centralized;
	public Boolean realtimeJunction;
	public Boolean realtimePhases;
	public Boolean realtimeGroups;
	public Integer colorsMode;
	public Boolean clearAlarms;
	public Boolean communications;
	public Integer reset;
	public RTZ32_Commands_Plan plan;
	public Boolean configurationRead;
	/**
	 * Its getProgramsTables maps the listed programs to distribution table numbers; for example,
	 * programs 1 and 3 give "11, 13".
	 */
	public RTZ32_Commands_Configuration_Write configurationWrite;
	public Long timestamp;

	public RTZ32_ControllerCommands()
	{
	}
}
