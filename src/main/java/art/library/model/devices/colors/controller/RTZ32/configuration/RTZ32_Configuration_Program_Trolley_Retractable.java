package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Retractable phase of a program, seconds of the cycle.
 */
public class RTZ32_Configuration_Program_Trolley_Retractable implements RTZ32_Configuration_Program_Element
{
	public int startTime;
	public int endTime;
	/** Shown in the program diagram (screen only) */
	@JsonIgnore
	public boolean visible = true;

	public RTZ32_Configuration_Program_Trolley_Retractable()
	{
	}

	@JsonIgnore
	public int getDuration()
	{
		return endTime - startTime;
	}

	@JsonIgnore
	public boolean isEmpty()
	{
		return startTime == 0 && endTime == 0;
	}

	public void clear()
	{
		startTime = endTime = 0;
	}
}
