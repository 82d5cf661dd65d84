package art.library.model.devices.colors.controller.RTZ32.commands;

/**
 * Computer mode order: synchronism, semiactuated, actuated and tram demands.
 */
public class RTZ32_Commands_Computer
{
	public int synchronism;
	public boolean semiactuated;
	public boolean actuated;
	public int trolleyDemands;

	public RTZ32_Commands_Computer()
	{
	}
}
