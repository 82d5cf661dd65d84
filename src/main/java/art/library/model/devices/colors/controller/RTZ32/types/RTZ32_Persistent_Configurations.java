/*
 * Holds the configurations kept for one controller in a list that starts empty.
 */
package art.library.model.devices.colors.controller.RTZ32.types;

import java.util.ArrayList;
import java.util.List;

/**
 * Configurations kept for a controller.
 */
public class RTZ32_Persistent_Configurations
{
	public List<RTZ32_Persistent_Configuration> configurations = new ArrayList<>();

	public RTZ32_Persistent_Configurations()
	{
	}
}
