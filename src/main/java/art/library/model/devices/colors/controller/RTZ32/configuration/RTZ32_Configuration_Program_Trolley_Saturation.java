/*
 * Holds one saturation interval as start and end seconds of the cycle, kept as a reusable slot in
 * a program's trolley arrays.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Saturation interval of a program, seconds of the cycle.
 */
public class RTZ32_Configuration_Program_Trolley_Saturation implements RTZ32_Configuration_Program_Element
{
	public int startTime;
	public int endTime;

	public RTZ32_Configuration_Program_Trolley_Saturation()
	{
	}

	@JsonIgnore
	public boolean isEmpty()
	{
		// Empty only when both times are 0, so an interval such as 0..15 still counts as in use.
		return startTime == 0 && endTime == 0;
	}

	public void clear()
	{
		startTime = endTime = 0;
	}
}
