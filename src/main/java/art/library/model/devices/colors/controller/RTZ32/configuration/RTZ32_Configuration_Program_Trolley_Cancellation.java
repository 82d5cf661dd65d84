package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Cancellation impulse of a program: time in the cycle and its timeout (s).
 */
public class RTZ32_Configuration_Program_Trolley_Cancellation implements RTZ32_Configuration_Program_Element
{
	public int time;
	public int timeout;

	public RTZ32_Configuration_Program_Trolley_Cancellation()
	{
	}

	@JsonIgnore
	public boolean isEmpty()
	{
		return time == 0 && timeout == 0;
	}

	public void clear()
	{
		time = timeout = 0;
	}
}
