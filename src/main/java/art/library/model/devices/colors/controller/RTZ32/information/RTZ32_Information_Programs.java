package art.library.model.devices.colors.controller.RTZ32.information;

import java.util.ArrayList;
import java.util.List;

/**
 * The programs kept for a controller.
 */
public class RTZ32_Information_Programs
{
	public List<RTZ32_Information_Program> programs = new ArrayList<>();

	public RTZ32_Information_Programs()
	{
	}

	/** Program of that number, null when none is kept */
	public RTZ32_Information_Program getProgram(int number)
	{
		for (RTZ32_Information_Program program : programs)
			if (program.program == number) return program;
		return null;
	}
}
