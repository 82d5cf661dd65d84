/*
 * Keeps a program's trolley elements in five fixed arrays of 4 slots each. A slot is never
 * removed: it counts as in use or free through isEmpty. The get...Empty methods find a free slot
 * for the caller to fill in place, and the clear... methods zero every slot while keeping the
 * array length.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Trolley elements of a program; every array keeps its slots, unused ones are empty.
 */
public class RTZ32_Configuration_Program_Trolley
{
	public RTZ32_Configuration_Program_Trolley_Retractable[] retractables = new RTZ32_Configuration_Program_Trolley_Retractable[4];
	public RTZ32_Configuration_Program_Trolley_Cancellation[] cancellations = new RTZ32_Configuration_Program_Trolley_Cancellation[4];
	public RTZ32_Configuration_Program_Trolley_Correlation_Master[] correlationsMaster = new RTZ32_Configuration_Program_Trolley_Correlation_Master[4];
	public RTZ32_Configuration_Program_Trolley_Correlation_Slave[] correlationsSlave = new RTZ32_Configuration_Program_Trolley_Correlation_Slave[4];
	public RTZ32_Configuration_Program_Trolley_Saturation[] saturations = new RTZ32_Configuration_Program_Trolley_Saturation[4];

	public RTZ32_Configuration_Program_Trolley()
	{
		// Every slot is filled here because empty skips null entries; an unfilled array would make
		// every get...Empty call return null.
		for (int i = 0; i < 4; i++)
		{
			retractables[i] = new RTZ32_Configuration_Program_Trolley_Retractable();
			cancellations[i] = new RTZ32_Configuration_Program_Trolley_Cancellation();
			correlationsMaster[i] = new RTZ32_Configuration_Program_Trolley_Correlation_Master();
			correlationsSlave[i] = new RTZ32_Configuration_Program_Trolley_Correlation_Slave();
			saturations[i] = new RTZ32_Configuration_Program_Trolley_Saturation();
		}
	}

	/** First empty slot of the array, null when none is */
	static <T extends RTZ32_Configuration_Program_Element> T empty(T[] slots)
	{
		// Returns the live slot object, so writing nonzero times into it makes it non-empty. For
		// example, with retractable slot 0 at 5..20 and slot 1 at 0..0, slot 1 is returned.
		// Program.getVariablePhaseEmpty also uses this method.
		if (slots != null)
			for (T slot : slots)
				if (slot != null && slot.isEmpty()) return slot;
		return null;
	}

	static void clear(RTZ32_Configuration_Program_Element[] slots)
	{
		// Null slots are skipped; each other slot resets its own times to 0, which makes it empty
		// again.
		if (slots != null)
			for (RTZ32_Configuration_Program_Element slot : slots)
				if (slot != null) slot.clear();
	}

	@JsonIgnore
	public RTZ32_Configuration_Program_Trolley_Retractable getRetractableEmpty()
	{
		return empty(retractables);
	}

	@JsonIgnore
	public RTZ32_Configuration_Program_Trolley_Cancellation getCancellationEmpty()
	{
		return empty(cancellations);
	}

	@JsonIgnore
	public RTZ32_Configuration_Program_Trolley_Correlation_Master getCorrelationMasterEmpty()
	{
		return empty(correlationsMaster);
	}

	@JsonIgnore
	public RTZ32_Configuration_Program_Trolley_Correlation_Slave getCorrelationSlaveEmpty()
	{
		return empty(correlationsSlave);
	}

	@JsonIgnore
	public RTZ32_Configuration_Program_Trolley_Saturation getSaturationEmpty()
	{
		return empty(saturations);
	}

	public void clearRetractables()
	{
		clear(retractables);
	}

	public void clearCancellations()
	{
		clear(cancellations);
	}

	public void clearCorrelationsMaster()
	{
		clear(correlationsMaster);
	}

	public void clearCorrelationsSlave()
	{
		clear(correlationsSlave);
	}

	public void clearSaturations()
	{
		clear(saturations);
	}
}
