package art.library.model.devices.colors.controller.RTZ32.configuration;

/**
 * One trolley: its pedestrian groups (type 20, in configuration order) and their times.
 */
public class RTZ32_Configuration_Trolley
{
	public RTZ32_Configuration_Trolley_Pedestrian[] pedestrians = new RTZ32_Configuration_Trolley_Pedestrian[6];

	public RTZ32_Configuration_Trolley()
	{
		for (int i = 0; i < pedestrians.length; i++) pedestrians[i] = new RTZ32_Configuration_Trolley_Pedestrian();
	}
}
