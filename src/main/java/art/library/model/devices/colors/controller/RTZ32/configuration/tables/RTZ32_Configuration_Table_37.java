package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

/**
 * Table 37: types of groups 3. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_37 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_37(int number)
	{
		super(number);
	}
}
