package art.library.model.devices.colors.controller.RTZ32.configuration;

/**
 * Times of one trolley group (table 75), in seconds.
 */
public class RTZ32_Configuration_Trolley_Time
{
	public int number;
	public int toleranceTime;
	public int inhibitionTime;

	public RTZ32_Configuration_Trolley_Time()
	{
	}
}
