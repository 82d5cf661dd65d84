package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Signal group of the controller, its type from table 1 (0 = unused).
 */
public class RTZ32_Configuration_Group
{
	/** Known group types, each "code - name" */
	public static String[] TYPES = {"0 - Unused", "10 - Vehicles", "11 - Vehicles turning", "12 - Pedestrians", "13 - Cyclists", "20 - Pedestrians with trolleys", "30 - Trolleys", "40 - Trolleys opposite"};

	public int number;
	public int type;

	public RTZ32_Configuration_Group()
	{
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/** Name of the type, or its code when it is not a known one */
	@JsonIgnore
	public String getTypeName()
	{
		for (String value : TYPES)
			if (value.startsWith(type + " - ")) return value.substring(value.indexOf(" - ") + 3);
		return "" + type;
	}
}
