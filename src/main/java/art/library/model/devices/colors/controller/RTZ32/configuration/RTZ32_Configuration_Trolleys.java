package art.library.model.devices.colors.controller.RTZ32.configuration;

/**
 * Trolley settings of the controller: the 4 trolleys and the trolley group times (table 75).
 */
public class RTZ32_Configuration_Trolleys
{
	public RTZ32_Configuration_Trolley_Time[] times = new RTZ32_Configuration_Trolley_Time[0];
	public RTZ32_Configuration_Trolley[] trolleys = new RTZ32_Configuration_Trolley[4];

	public RTZ32_Configuration_Trolleys()
	{
		for (int i = 0; i < trolleys.length; i++) trolleys[i] = new RTZ32_Configuration_Trolley();
	}
}
