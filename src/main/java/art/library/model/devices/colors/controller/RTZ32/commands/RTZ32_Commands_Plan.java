package art.library.model.devices.colors.controller.RTZ32.commands;

/**
 * Plan order: plan number and offset (s).
 */
public class RTZ32_Commands_Plan
{
	public int number;
	public int offset;

	public RTZ32_Commands_Plan()
	{
	}
}
