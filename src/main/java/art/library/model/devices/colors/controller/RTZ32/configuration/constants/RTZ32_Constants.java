package art.library.model.devices.colors.controller.RTZ32.configuration.constants;

/**
 * Fixed limits of the RTZ32 controller.
 */
public class RTZ32_Constants
{
	public static final int MAXIMUM_NUMBER_GROUPS = 32;
}
