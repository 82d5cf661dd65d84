package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

/**
 * Table 42: cycles assignment to programs (actuated). No code reads its content, so the configuration keeps its bytes as read.
 */
public class RTZ32_Configuration_Table_42 extends RTZ32_Configuration_Table
{
	public RTZ32_Configuration_Table_42(int number)
	{
		super(number);
	}
}
