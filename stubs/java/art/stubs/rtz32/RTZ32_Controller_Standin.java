package art.stubs.rtz32;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Saturation;
import art.library.model.devices.colors.controller.RTZ32.configuration.constants.RTZ32_Constants;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import art.servers.rtzserver.controller.RTZ32.RTZ32_Talker;
import art.servers.rtzserver.utils.ConfigurationSerializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

/**
 * STAND-IN for an RTZ32 traffic-light controller, which is not part of this project. It listens on
 * localhost on the data and control ports of the RTZ controller in controllers.json, speaks the
 * framing of RTZ32_Talker_Writer / RTZ32_Talker_Reader_Data and answers from its own state: plan and
 * offset (ORD_PLAN), clock (ORD_FH), table bytes (seeded from controller-zaragoza-90020_v1.json
 * through ConfigurationSerializer, replaced by ORD_TABLA). Orders are acknowledged on the control
 * socket. While realtime is on it sends every second the colours of the running program
 * (RTZ32_Distribution) and the cycle counters, SCYCLE at each cycle end, phase changes and now and
 * then a tram demand and a tram detector byte. Its status (0x37) goes out unasked when the link opens
 * and whenever a value in it changes.
 * Run from the project root: mvn -q compile exec:java -Dexec.mainClass=art.stubs.rtz32.RTZ32_Controller_Standin
 */
public class RTZ32_Controller_Standin
{
	private Map<Integer, byte[]> tables = null;
	private ConfigurationSerializer serializer = null;
	private RTZ32_Configuration seed = null;
	private volatile RTZ32_Configuration configuration = null;
	private volatile RTZ32_Distribution distribution = null;
	private int firmwareVersion = 0;

	private int plan = 1, offset = 0, control = 2, recording = 0, synchronism = 0;
	private long clockOffset = 0;
	private boolean flashing = false;
	private volatile boolean realtime = false, phases = false;
	private int[] detectors = new int[4], sent = null;

	private OutputStream data = null, controlOut = null;
	private final Random random = new Random();

	public static void main(String[] args) throws Exception
	{
		JsonNode connection = null;
		for (JsonNode device : new ObjectMapper().readTree(new File(args.length > 0 ? args[0] : "data/art.servers.rtzserver/controllers.json")))
		{
			if ("RTZ".equalsIgnoreCase(device.path("type").asText())) connection = device.path("connection");
		}
		new RTZ32_Controller_Standin(new File("controller-zaragoza-90020_v1.json")).run(connection.path("dataPort").asInt(), connection.path("controlPort").asInt());
	}

	public RTZ32_Controller_Standin(File device) throws Exception
	{
		seed = ((RTZ32_Controller)Serialization.deserialize(RTZ32_Controller.class, device)).getDeviceConfiguration().rtz32;
		firmwareVersion = seed.firmwareVersion;
		serializer = new ConfigurationSerializer(seed);
		serializer.serialize();
		// The serializer's table bytes become the bytes this controller holds
		tables = serializer.getTables();
		reload();
	}

	/** Configuration and running program as the held tables describe them */
	private void reload() throws Exception
	{
		configuration = serializer.deserialize();
		distribution = new RTZ32_Distribution(configuration, plan);
	}

	private void run(int dataPort, int controlPort) throws Exception
	{
		InetAddress localhost = InetAddress.getLoopbackAddress();
		ServerSocket dataServer = new ServerSocket(dataPort, 1, localhost);
		ServerSocket controlServer = new ServerSocket(controlPort, 1, localhost);
		System.out.println("RTZ32 controller stand-in on ports " + dataPort + " (data) and " + controlPort + " (control)");

		new Thread(this::tick).start();

		while (true)
		{
			try (Socket dataSocket = dataServer.accept(); Socket controlSocket = controlServer.accept())
			{
				System.out.println("Connected " + dataSocket.getRemoteSocketAddress());
				InputStream control = controlSocket.getInputStream();
				new Thread(() -> readControl(control)).start();
				synchronized (this)
				{
					data = dataSocket.getOutputStream();
					controlOut = controlSocket.getOutputStream();
					send(0x37, sent = status());
				}
				read(dataSocket.getInputStream());
			}
			catch (Exception exception)
			{
				System.out.println(exception.getMessage());
			}
			synchronized (this)
			{
				data = controlOut = null;
				realtime = phases = false;
			}
			System.out.println("Disconnected");
		}
	}

	/** Control bytes from the server (ACK, NACK, DC1, ...) are only logged */
	private void readControl(InputStream control)
	{
		try
		{
			for (int value; (value = control.read()) >= 0;) System.out.println("< CTRL " + String.format("%02X", value));
		}
		catch (Exception exception)
		{
		}
	}

	/** Frames on the data socket: STX, 0x80+method, 0x80+values, 0x80+XOR checksum, ETX */
	private void read(InputStream in) throws Exception
	{
		while (true)
		{
			int value = in.read();
			if (value < 0) return;
			if (value != RTZ32_Talker.STX) continue;
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			while ((value = in.read()) != RTZ32_Talker.ETX)
			{
				if (value < 0) return;
				frame.write(value & 0x7F);
			}
			byte[] bytes = frame.toByteArray();
			int crc = 0;
			for (int i = 0; i < bytes.length - 1; i++) crc ^= bytes[i];
			if (bytes.length < 2 || crc != bytes[bytes.length - 1])
			{
				control(RTZ32_Talker.NACK);
				continue;
			}
			int[] values = new int[bytes.length - 2];
			for (int i = 0; i < values.length; i++) values[i] = bytes[i + 1];
			System.out.println("< " + String.format("%02X", bytes[0]) + " " + Arrays.toString(values));
			handle(bytes[0], values);
		}
	}

	private void handle(int method, int[] values) throws Exception
	{
		switch (method)
		{
			// Requests, answered on the data socket
			case 0x33: send(0x33, detectors()); return;
			case 0x36: send(0x36, plan, offset); return;
			case 0x37: send(0x37, status()); return;
			case 0x38: send(0x38, clock()); return;
			case 0x3f: send(0x3f, firmwareVersion); return;
			case 0x4f: int cycle = second(); send(0x4f, cycle >> 7, cycle & 0x7F, cycle >> 7, cycle & 0x7F); return;
			case 0x50: send(0x50, groups(second())); return;
			case 0x5a: int[] alarms = new int[33]; alarms[0] = values[0]; send(0x5a, alarms); return;
			case 0x3c:
				if (values.length == 1)
				{
					byte[] table = tables.get(values[0]);
					int[] answer = new int[table == null ? 1 : table.length + 1];
					answer[0] = values[0];
					for (int i = 1; i < answer.length; i++) answer[i] = table[i - 1];
					send(0x3c, answer);
					return;
				}
				byte[] table = new byte[values.length - 1];
				for (int i = 0; i < table.length; i++) table[i] = (byte)values[i + 1];
				tables.put(values[0], table);
				reload();
				break;
			// Orders, acknowledged on the control socket
			case 0x31: case 0x32: control = method - 0x30; break;
			case 0x34: case 0x35: recording = method == 0x34 ? 1 : 0; break;
			case 0x39:
				Calendar calendar = Calendar.getInstance();
				calendar.set(values[6] + 2000, values[5] - 1, values[4], values[2], values[1], values[0]);
				clockOffset = calendar.getTimeInMillis() - System.currentTimeMillis();
				break;
			case 0x3b: detectors = new int[4]; break;
			case 0x41: plan = values[0]; offset = values[1]; distribution = new RTZ32_Distribution(configuration, plan); break;
			case 0x43: case 0x44: flashing = method == 0x43; break;
			case 0x52: case 0x53: realtime = method == 0x52; break;
			case 0x54: phases = true; break;
			case 0x55: synchronism = values[0]; break;
			case 0x45: case 0x4B: case 0x4C: case 0x4D: case 0x4E: case 0x5D: case 0x58: case 0x59: break;
			default: control(RTZ32_Talker.NACK); return;
		}
		control(RTZ32_Talker.ACK);
	}

	/** Every second the status when it has changed; while realtime is on: colours and counters, cycle end, phase changes, trams */
	private void tick()
	{
		int previous = -1, demandGroup = 0, demandEnd = 0;
		for (int tick = 0;; tick++)
		{
			try
			{
				Thread.sleep(1000 - System.currentTimeMillis() % 1000);
				int second = second();
				int[] status = status();
				if (!Arrays.equals(status, sent)) send(0x37, sent = status);
				if (!realtime) continue;
				if (second < previous) control(RTZ32_Talker.SCYCLE);
				previous = second;
				send(0x52, flashing ? new int[] {31} : groups(second));

				RTZ32_Configuration_Program program = configuration.getProgram(plan);
				for (int k = 0; phases && program != null && k < Math.min(8, program.variablePhases.length); k++)
				{
					if (!program.variablePhases[k].isEmpty() && program.variablePhases[k].startTime == second) send(0x54, k | 0x08, (second >> 7) << 6 | (second >> 7) << 5, second & 0x7F, second & 0x7F);
				}

				// Tram groups are 1..4 on the control socket: detector bytes 65+16(g-1)..., demand 75+16(g-1)...
				if (demandGroup == 0 && random.nextInt(20) == 0)
				{
					demandGroup = 1 + random.nextInt(Math.max(1, Math.min(4, configuration.getGroupType(30).size() + configuration.getGroupType(40).size())));
					detectors[demandGroup - 1]++;
					control(65 + 16 * (demandGroup - 1) + random.nextInt(3));
					control(75 + 16 * (demandGroup - 1) + random.nextInt(3));
					demandEnd = tick + 5 + random.nextInt(10);
				}
				else if (demandGroup > 0 && tick >= demandEnd)
				{
					control(78 + 16 * (demandGroup - 1));
					demandGroup = 0;
				}
			}
			catch (Exception exception)
			{
			}
		}
	}

	/** Second of the running program's cycle on this controller's clock, shifted by the offset */
	private int second()
	{
		RTZ32_Configuration_Program program = configuration.getProgram(plan);
		int cycle = program == null || program.cycle <= 0 ? 60 : program.cycle;
		return Math.floorMod((System.currentTimeMillis() + clockOffset) / 1000 - offset, cycle);
	}

	/** Recording, control, synchronism, flashing and saturation: on while the second lies in a saturation window of the seed's program, as the tables do not carry them */
	private int[] status()
	{
		boolean saturation = false;
		RTZ32_Configuration_Program program = seed.getProgram(plan);
		int second = second();
		for (int i = 0; program != null && i < program.trolley.saturations.length; i++)
		{
			RTZ32_Configuration_Program_Trolley_Saturation window = program.trolley.saturations[i];
			if (!window.isEmpty() && window.startTime <= second && second < window.endTime) saturation = true;
		}
		return new int[] {recording | 0x04 | (control == 2 ? 0x20 : 0), synchronism & 0x03, flashing ? 2 : 0, 0, 0, saturation ? 0x02 : 0};
	}

	/** 32 group colours at that second (79 = off where there is no group) and the cycle counters */
	private int[] groups(int second)
	{
		int[] result = new int[RTZ32_Constants.MAXIMUM_NUMBER_GROUPS + 3];
		Arrays.fill(result, 0, RTZ32_Constants.MAXIMUM_NUMBER_GROUPS, 79);
		RTZ32_Configuration_Program program = configuration.getProgram(plan);
		int cycle = program == null ? 0 : program.cycle;
		for (RTZ32_Distribution_Group group : distribution.groups)
		{
			if (group.groupNumber < 1 || group.groupNumber > RTZ32_Constants.MAXIMUM_NUMBER_GROUPS) continue;
			result[group.groupNumber - 1] = 3;
			for (RTZ32_Distribution_Group_Segment segment : group.listBars.get(0))
			{
				if ((segment.startTime <= second && second < segment.endTime) || (segment.startTime <= second + cycle && second + cycle < segment.endTime)) result[group.groupNumber - 1] = segment.color;
			}
		}
		result[32] = second & 0x7F;
		result[33] = second & 0x7F;
		result[34] = (second >> 7) << 6 | (second >> 7) << 5;
		return result;
	}

	/** Intensity of each tram detector group: the detector impulses sent, hi and lo 7 bits */
	private int[] detectors()
	{
		int[] result = new int[detectors.length * 2];
		for (int i = 0; i < detectors.length; i++)
		{
			result[2 * i] = (detectors[i] >> 7) & 0x7F;
			result[2 * i + 1] = detectors[i] & 0x7F;
		}
		return result;
	}

	private int[] clock()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis() + clockOffset);
		return new int[] {calendar.get(Calendar.SECOND), calendar.get(Calendar.MINUTE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.DAY_OF_WEEK), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR) - 2000};
	}

	private synchronized void send(int method, int... values) throws Exception
	{
		if (data == null) return;
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		int crc = method;
		frame.write(RTZ32_Talker.STX);
		frame.write(0x80 + method);
		for (int value : values)
		{
			crc ^= value & 0x7F;
			frame.write(0x80 + (value & 0x7F));
		}
		frame.write(0x80 + crc);
		frame.write(RTZ32_Talker.ETX);
		data.write(frame.toByteArray());
		data.flush();
	}

	private synchronized void control(int value) throws Exception
	{
		if (controlOut == null) return;
		controlOut.write(value);
		controlOut.flush();
	}
}
