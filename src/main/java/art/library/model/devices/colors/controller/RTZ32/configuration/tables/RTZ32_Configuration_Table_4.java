/*
 * Converts each program's variable phase slots between the configuration and the table bytes.
 * Serialize writes the program count, then for each program a slot count followed by each slot's
 * start and end. Deserialize reads the same sequence back in that order and replaces each
 * program's slot array.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_VariablePhase;

/**
 * Table 4: variable phases. Number of programs, then for each its number of phase slots and each slot's
 * start and end (two bytes each), empty slots included.
 */
public class RTZ32_Configuration_Table_4 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_4(int number)
	{
		super(number);
	}

	@Override
	public byte[] serialize(RTZ32_Configuration configuration) throws Exception
	{
		// Without programs there is nothing to write, so null is returned; each program needs a
		// non-null variablePhases array.
		if (configuration.programs == null) return null;
		put7(configuration.programs.length);
		for (RTZ32_Configuration_Program program : configuration.programs)
		{
			put7(program.variablePhases.length);
			for (RTZ32_Configuration_Program_VariablePhase phase : program.variablePhases)
			{
				put14(phase.startTime);
				put14(phase.endTime);
			}
		}
		return bytes();
	}

	@Override
	public void deserialize(RTZ32_Configuration configuration, byte[] data) throws Exception
	{
		if (data == null) return;
		// The u7 and u14 calls below take values in the order serialize wrote them, so a change to
		// the order in one method must be made in the other.
		read(data);
		int count = u7();
		// Called before the loop, which indexes configuration.programs[p] for each p below count.
		programs(configuration, count);
		for (int p = 0; p < count; p++)
		{
			RTZ32_Configuration_Program_VariablePhase[] phases = grow(null, new RTZ32_Configuration_Program_VariablePhase[u7()], i -> new RTZ32_Configuration_Program_VariablePhase());
			for (RTZ32_Configuration_Program_VariablePhase phase : phases)
			{
				phase.startTime = u14();
				phase.endTime = u14();
			}
			configuration.programs[p].variablePhases = phases;
		}
	}
}
