package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

/**
 * Table 34: emergency plans, structures. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_34 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_34(int number)
	{
		super(number);
	}
}
