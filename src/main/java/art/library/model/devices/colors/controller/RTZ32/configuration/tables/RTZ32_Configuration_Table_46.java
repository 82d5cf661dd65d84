package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

/**
 * Table 46: fictitious groups. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_46 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_46(int number)
	{
		super(number);
	}
}
