package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;

import java.io.ByteArrayOutputStream;
import java.util.TreeMap;
import java.util.function.IntFunction;

/**
 * One controller table: the bytes ORD_TABLA sends after the table number and RES_TABLA brings back.
 * Every byte is 7-bit (0..127); a value up to 16383 goes as two bytes, high 7 bits first.
 * This class keeps the bytes unchanged in the configuration (rawTables); the tables whose content the
 * program reads override serialize and deserialize to map it to configuration fields.
 */
public class RTZ32_Configuration_Table
{
	public int number;

	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private byte[] in = new byte[0];
	private int position = 0;

	public RTZ32_Configuration_Table(int number)
	{
		this.number = number;
	}

	/** Bytes of the table for the controller, null when the configuration knows nothing of it */
	public byte[] serialize(RTZ32_Configuration configuration) throws Exception
	{
		byte[] data = configuration.rawTables == null ? null : configuration.rawTables.get(number);
		if (data == null) return null;
		for (byte value : data) put7(value & 0x7F);
		return bytes();
	}

	/** Fills the configuration from the table bytes; null (no bytes) changes nothing */
	public void deserialize(RTZ32_Configuration configuration, byte[] data) throws Exception
	{
		if (data == null) return;
		if (configuration.rawTables == null) configuration.rawTables = new TreeMap<>();
		configuration.rawTables.put(number, data.clone());
	}

	/** Writes one byte, value clamped to 0..127 */
	protected void put7(int value)
	{
		out.write(Math.max(0, Math.min(127, value)));
	}

	/** Writes two bytes, value clamped to 0..16383 */
	protected void put14(int value)
	{
		value = Math.max(0, Math.min(16383, value));
		out.write(value >> 7);
		out.write(value & 0x7F);
	}

	/** Bytes written since the last call */
	protected byte[] bytes()
	{
		byte[] result = out.toByteArray();
		out.reset();
		return result;
	}

	/** Starts reading data with u7 and u14 */
	protected void read(byte[] data)
	{
		in = data;
		position = 0;
	}

	/** Next byte, 0 past the end */
	protected int u7()
	{
		return position < in.length ? in[position++] & 0x7F : 0;
	}

	/** Next two bytes, high 7 bits first */
	protected int u14()
	{
		int high = u7();
		return (high << 7) | u7();
	}

	/**
	 * The longer of array and sized: the entries of array first, then each missing one made by create(index).
	 * With array null it fills sized, which replaces a list a table describes entirely.
	 */
	protected static <T> T[] grow(T[] array, T[] sized, IntFunction<T> create)
	{
		if (array != null && array.length >= sized.length) sized = array;
		else if (array != null) System.arraycopy(array, 0, sized, 0, array.length);
		for (int i = 0; i < sized.length; i++) if (sized[i] == null) sized[i] = create.apply(i);
		return sized;
	}

	/** Grows the programs to count at least, new ones numbered by position */
	protected static void programs(RTZ32_Configuration configuration, int count)
	{
		configuration.programs = grow(configuration.programs, new RTZ32_Configuration_Program[count], i ->
		{
			RTZ32_Configuration_Program program = new RTZ32_Configuration_Program();
			program.number = i + 1;
			return program;
		});
	}
}
