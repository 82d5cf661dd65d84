package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Configuration of one RTZ32 controller, filled from its tables.
 * Programs are indexed by number-1; groups hold only the controller's groups, in table order.
 */
public class RTZ32_Configuration
{
	public static final int NUMBER_PROGRAMS = 18;

	public RTZ32_Configuration_Program[] programs = new RTZ32_Configuration_Program[NUMBER_PROGRAMS];
	public RTZ32_Configuration_Group[] groups = new RTZ32_Configuration_Group[0];
	public RTZ32_Configuration_Trolleys trolleys = new RTZ32_Configuration_Trolleys();
	public int firmwareVersion;
	public int controllerNumber;
	public int numberGroups;
	/** Table bytes kept as read, by table number, for tables the model does not decode */
	public TreeMap<Integer, byte[]> rawTables = new TreeMap<>();

	public RTZ32_Configuration()
	{
		for (int i = 0; i < programs.length; i++)
		{
			programs[i] = new RTZ32_Configuration_Program();
			programs[i].number = i + 1;
		}
	}

	/** Program by its 1-based number, null when there is none */
	public RTZ32_Configuration_Program getProgram(int number)
	{
		if (programs == null || number < 1 || number > programs.length) return null;
		return programs[number - 1];
	}

	/** Group whose number is the given one, null when there is none */
	public RTZ32_Configuration_Group getGroup(int number)
	{
		for (RTZ32_Configuration_Group group : groups)
			if (group != null && group.number == number) return group;
		return null;
	}

	/** Groups of the given type, in configuration order */
	public List<RTZ32_Configuration_Group> getGroupType(int type)
	{
		List<RTZ32_Configuration_Group> result = new ArrayList<>();
		for (RTZ32_Configuration_Group group : groups)
			if (group != null && group.getType() == type) result.add(group);
		return result;
	}

	/** Number of leading groups in use (type other than 0) */
	@JsonIgnore
	public int getNumberValidGroups()
	{
		int result = 0;
		while (result < groups.length && groups[result] != null && groups[result].getType() != 0) result++;
		return result;
	}

	/** Removes the impulses of every group of every program */
	public void clearImpulses()
	{
		for (RTZ32_Configuration_Program program : programs)
			if (program != null && program.groups != null)
				for (RTZ32_Configuration_Program_Group group : program.groups)
					if (group != null) group.impulses.clear();
	}
}
