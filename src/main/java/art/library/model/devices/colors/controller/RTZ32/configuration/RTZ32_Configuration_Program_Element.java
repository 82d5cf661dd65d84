package art.library.model.devices.colors.controller.RTZ32.configuration;

/**
 * A slot of a program list: empty while all its times are 0, which clear() restores.
 */
public interface RTZ32_Configuration_Program_Element
{
	boolean isEmpty();

	void clear();
}
