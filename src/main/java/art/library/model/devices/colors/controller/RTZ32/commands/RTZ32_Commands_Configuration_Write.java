package art.library.model.devices.colors.controller.RTZ32.commands;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * Order to write a configuration: its operation tables, its distribution tables, or only the listed programs'.
 */
public class RTZ32_Commands_Configuration_Write
{
	public RTZ32_Configuration configuration;
	public boolean operationTables;
	public boolean distributionTables;
	/** Program numbers 1..18, null for all */
	public List<Integer> programs;

	public RTZ32_Commands_Configuration_Write()
	{
	}

	/** Distribution tables of the listed programs (program p is table p+10), e.g. "11, 13" */
	@JsonIgnore
	public String getProgramsTables()
	{
		if (programs == null) return "";
		String tables = "";
		for (Integer program : programs) tables += (tables.isEmpty() ? "" : ", ") + (program + 10);
		return tables;
	}
}
