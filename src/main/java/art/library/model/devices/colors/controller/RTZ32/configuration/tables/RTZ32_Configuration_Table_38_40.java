package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

/**
 * Tables 38-40: types assignments to groups. No code reads their content, so the configuration keeps their bytes as read.
 */
public class RTZ32_Configuration_Table_38_40 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_38_40(int number)
	{
		super(number);
	}
}
