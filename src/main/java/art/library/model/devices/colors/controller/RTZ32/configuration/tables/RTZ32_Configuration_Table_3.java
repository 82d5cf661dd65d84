package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

/**
 * Table 3: offsets assignment to programs. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_3 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_3(int number)
	{
		super(number);
	}
}
