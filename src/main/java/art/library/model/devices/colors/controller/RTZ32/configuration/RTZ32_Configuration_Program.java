package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * One of the 18 programs: cycle, group impulses, variable phases and trolley elements.
 */
public class RTZ32_Configuration_Program
{
	public int number;
	public int cycle;
	public RTZ32_Configuration_Program_Group[] groups = new RTZ32_Configuration_Program_Group[0];
	public RTZ32_Configuration_Program_VariablePhase[] variablePhases = new RTZ32_Configuration_Program_VariablePhase[8];
	public RTZ32_Configuration_Program_Trolley trolley = new RTZ32_Configuration_Program_Trolley();

	public RTZ32_Configuration_Program()
	{
		for (int i = 0; i < variablePhases.length; i++) variablePhases[i] = new RTZ32_Configuration_Program_VariablePhase();
	}

	/** First unused variable phase slot, null when all are used */
	@JsonIgnore
	public RTZ32_Configuration_Program_VariablePhase getVariablePhaseEmpty()
	{
		return RTZ32_Configuration_Program_Trolley.empty(variablePhases);
	}

	public void clearVariables()
	{
		for (RTZ32_Configuration_Program_VariablePhase variable : variablePhases) variable.clear();
	}
}
