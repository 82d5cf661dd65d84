package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * A configuration group within a program: the seconds of the cycle where it changes.
 */
public class RTZ32_Configuration_Program_Group
{
	public int group;
	public int type;
	public List<Integer> impulses = new ArrayList<>();

	public RTZ32_Configuration_Program_Group()
	{
	}

	/** Slot not in use: no configuration group assigned */
	@JsonIgnore
	public boolean isEmpty()
	{
		return group == 0;
	}

	public void setType(int type)
	{
		this.type = type;
	}
}
