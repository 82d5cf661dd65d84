package art.library.model.devices.colors.controller.RTZ32.types;

import java.util.ArrayList;
import java.util.List;

/**
 * Findings of a program validation: errors block its use, warnings do not.
 */
public class RTZ32_Validation_Result
{
	public List<String> errors = new ArrayList<>();
	public List<String> warnings = new ArrayList<>();

	public RTZ32_Validation_Result()
	{
	}

	public boolean hasErrors()
	{
		return !errors.isEmpty();
	}
}
