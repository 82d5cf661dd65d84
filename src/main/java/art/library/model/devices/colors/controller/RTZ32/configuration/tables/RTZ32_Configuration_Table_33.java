package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

/**
 * Table 33: emergency plans, transients. No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_33 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_33(int number)
	{
		super(number);
	}
}
