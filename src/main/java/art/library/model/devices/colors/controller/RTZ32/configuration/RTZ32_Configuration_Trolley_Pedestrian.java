package art.library.model.devices.colors.controller.RTZ32.configuration;

/**
 * Pedestrian group tied to a trolley: its minimum green time (s).
 */
public class RTZ32_Configuration_Trolley_Pedestrian
{
	public int minimumGreenTime;

	public RTZ32_Configuration_Trolley_Pedestrian()
	{
	}
}
