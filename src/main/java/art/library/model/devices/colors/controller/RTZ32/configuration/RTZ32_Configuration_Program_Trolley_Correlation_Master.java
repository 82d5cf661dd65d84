package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Master correlation of a program: time in the cycle (s).
 */
public class RTZ32_Configuration_Program_Trolley_Correlation_Master implements RTZ32_Configuration_Program_Element
{
	public int time;

	public RTZ32_Configuration_Program_Trolley_Correlation_Master()
	{
	}

	@JsonIgnore
	public boolean isEmpty()
	{
		return time == 0;
	}

	public void clear()
	{
		time = 0;
	}
}
