package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

/**
 * Table 36: types of groups 2. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_36 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_36(int number)
	{
		super(number);
	}
}
