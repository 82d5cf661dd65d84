package art.servers.rtzserver.controller;

import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Configuration_Write;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Group;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Persistent_Configuration;
import art.servers.Server;
import art.servers.ServerException;
import art.servers.configuration.Configuration;
import art.servers.rtzserver.Model;
import art.servers.rtzserver.Shared;
import art.servers.rtzserver.controller.RTZ32.RTZ32_Talker;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Link, polling, realtime intake, commands and table reads and writes through Controller_RTZ32
 * and its talker, linked to a loopback peer playing the controller: it answers the plan request
 * from the last ORD_PLAN and table requests from tables.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RTZ32_ProtocolTest
{
	static RTZ32_Peer peer;
	static RTZ32_Controller device;
	static Controller_RTZ32 controller;
	static int[] plan = {1, 0};
	static HashMap<Integer, byte[]> tables = new HashMap<>();

	@BeforeAll static void start() throws Exception
	{
		Shared.setApplicationName("art.servers.rtzserver");
		Server.preinitialise(new String[0], Configuration.class);
		Shared.model = new Model(Shared.configuration);
		device = Shared.getModel().getDevice(90020);
		peer = peer(0, 0);
		device.getDeviceInformation().connection.dataPort = peer.data.getLocalPort();
		device.getDeviceInformation().connection.controlPort = peer.control.getLocalPort();
		controller = new Controller_RTZ32(device);
	}

	@AfterAll static void stop() throws Exception
	{
		controller.interrupt();
		// The talker keeps reconnecting: give it a port nothing listens on, not one a later test may get
		device.getDeviceInformation().connection.dataPort = 1;
		peer.close();
	}

	static RTZ32_Peer peer(int dataPort, int controlPort) throws Exception
	{
		RTZ32_Peer peer = new RTZ32_Peer(dataPort, controlPort);
		peer.answer = frame ->
		{
			if (frame[0] == 0x41) plan = new int[] {frame[1], frame[2]};
			if (frame[0] == 0x36) return new int[] {0x36, plan[0], plan[1]};
			if (frame[0] != 0x3c || frame.length != 2) return null;
			byte[] table = tables.get(frame[1]) == null ? new byte[0] : tables.get(frame[1]);
			int[] answer = new int[table.length + 2];
			answer[0] = 0x3c;
			answer[1] = frame[1];
			for (int i = 0; i < table.length; i++) answer[i + 2] = table[i];
			return answer;
		};
		return peer;
	}

	static void await(BooleanSupplier condition) throws Exception
	{
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100))
		{
			try
			{
				if (condition.getAsBoolean()) return;
			}
			catch (Exception e)
			{
			}
		}
		fail("Condition not met");
	}

	static RTZ32_Configuration configuration() throws Exception
	{
		return ((RTZ32_Controller)Serialization.deserialize(RTZ32_Controller.class, new File("controller-zaragoza-90020_v1.json"))).getDeviceConfiguration().rtz32;
	}

	static List<RTZ32_Persistent_Configuration> records(long from) throws Exception
	{
		return Controller_RTZ32_Database.listConfigurations(device.getIdentifier(), from, System.currentTimeMillis()).configurations;
	}

	@Test @Order(1) void realtimeIntake() throws Exception
	{
		controller.update();
		int[] colors = new int[35];
		Arrays.fill(colors, 0, 32, 79);
		colors[0] = 1;
		colors[1] = 3;
		colors[32] = 12;
		colors[33] = 13;
		peer.send(0x52, colors);
		peer.send(0x33, 0, 5, 0, 6, 0, 7);
		// A status holding fewer groups than configured, as after a configuration change
		talker().rtz32_clon.getDeviceStatus().rtz32.groups.add(new RTZ32_Status_Group(1));
		peer.send(0x5a, 0x0A, 0x08, 0, 0, 0);
		// Frames are read in order: once the alarm frame is in (0x08: first opposite lamp), all are
		await(() -> talker().rtz32_clon.getDeviceStatus().rtz32.trolleys.get(0).alarm_blown_opposite_lamp1 > 0);
		assertEquals(configuration().groups.length, talker().rtz32_clon.getDeviceStatus().rtz32.groups.size());
		RTZ32_Realtime realtime = device.getDeviceRealtime().rtz32;
		assertEquals(1, realtime.groups.colors[0]);
		assertEquals(3, realtime.groups.colors[1]);
		assertEquals(13, realtime.counters.cycleReal);
		assertEquals(List.of(1, 2, 3), realtime.detectors.detectors.stream().map(detector -> detector.number).toList());

		// Cycle end, then tram demand and detector impulses of trolley group 2 on the control socket
		peer.control(0x60, 91, 81);
		await(() -> realtime.impulsesTrolleyDetectors.size() == 1);
		assertEquals(0, realtime.counters.cycle);
		assertEquals(90, realtime.counters.cycleDuration);
		assertEquals(2, realtime.impulsesTrolleyDemands.get(0).group);
		assertTrue(realtime.trolleyDemands.active);
		assertEquals(2, realtime.impulsesTrolleyDetectors.get(0).group);
	}

	@Test @Order(2) void commands() throws Exception
	{
		// Realtime groups: the groups order, one frame per configured group
		assertEquals(1, command("{\"realtimeGroups\":true}").result.result);
		assertEquals(1, peer.await(0x58)[1]);
		// The last frame of the refresh the command starts: none is built with the next command's
		peer.await(0x54);

		assertEquals(1, command("{\"plan\":{\"number\":2,\"offset\":5}}").result.result);
		assertArrayEquals(new int[] {0x41, 2, 5}, peer.await(0x41));
		// The refresh the command starts shows the new plan; once it is in, that refresh sends no more
		await(() -> device.getDeviceStatus().rtz32.plan.number == 2);

		assertEquals(1, command("{\"timestamp\":0}").result.result);
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, peer.await(0x39)[6]);
	}

	static DeviceAction command(String body) throws Exception
	{
		InteropParameters parameters = new InteropParameters();
		parameters.addBodycontent(body);
		return controller.sendCommands(parameters)[0];
	}

	@Test @Order(3) void configurationRead() throws Exception
	{
		RTZ32_Configuration configuration = configuration();
		configuration.getProgram(1).cycle = 77;
		configuration.groups[1].type = 11;
		Controller_RTZ32_Factory_Configuration factory = new Controller_RTZ32_Factory_Configuration(configuration);
		factory.serialize();
		tables.putAll(factory.tables);
		long start = System.currentTimeMillis();

		controller.configurationRead("tester");

		// The record holds what was decoded
		RTZ32_Persistent_Configuration record = records(start).get(0);
		assertEquals("Download tables", record.action);
		RTZ32_Configuration read = record.configuration.rtz32;
		assertEquals(77, read.getProgram(1).cycle);
		assertEquals(11, read.groups[1].type);
		assertEquals(List.of(5, 40), read.getProgram(1).groups[0].impulses);

		// and so does the device after a poll
		controller.update();
		assertEquals(77, device.getDeviceConfiguration().rtz32.getProgram(1).cycle);
	}

	@Test @Order(4) void configurationWrite() throws Exception
	{
		RTZ32_Commands_Configuration_Write command = new RTZ32_Commands_Configuration_Write();
		command.configuration = configuration();
		command.configuration.getProgram(2).groups[0].impulses = new ArrayList<>(List.of(6, 30));
		command.distributionTables = true;
		command.programs = List.of(2);
		long start = System.currentTimeMillis();
		peer.frames.clear();

		controller.configurationWrite("tester", command);

		Controller_RTZ32_Factory_Configuration factory = new Controller_RTZ32_Factory_Configuration(command.configuration);
		factory.serialize();
		HashMap<Integer, int[]> written = new HashMap<>();
		for (int[] frame; (frame = peer.frames.poll(1, TimeUnit.SECONDS)) != null;)
		{
			if (frame[0] == 0x3c) written.put(frame[1], Arrays.copyOfRange(frame, 2, frame.length));
		}
		assertTrue(written.keySet().containsAll(List.of(1, 2, 4, 12, 95)), written.keySet().toString());
		assertFalse(written.containsKey(11) || written.containsKey(75), written.keySet().toString());
		byte[] table12 = factory.tables.get(12);
		assertArrayEquals(table12, toBytes(written.get(12)));
		assertEquals("Uploaded tables", records(start).get(0).action);

		// A command without a configuration has no tables to send: it fails
		command.configuration = null;
		try
		{
			controller.configurationWrite("tester", command);
			fail("Written without a configuration");
		}
		catch (ServerException expected)
		{
		}
	}

	static byte[] toBytes(int[] values)
	{
		byte[] result = new byte[values.length];
		for (int i = 0; i < values.length; i++) result[i] = (byte)values[i];
		return result;
	}

	@Test @Order(5) void linkAndPolling() throws Exception
	{
		plan = new int[] {3, 10};
		device.getDeviceInformation().polling = 1;
		new File(device.getIdentifier() + ".json").delete();
		controller.start();
		await(() -> device.getDeviceStatus().rtz32.plan.number == 3 && device.getDeviceAlarms().alarm_offline == 0);
		assertTrue(new File(device.getIdentifier() + ".json").exists());

		// The controller stops: offline; it is back: online
		int dataPort = peer.data.getLocalPort(), controlPort = peer.control.getLocalPort();
		peer.close();
		await(() -> device.getDeviceAlarms().alarm_offline > 0);
		peer = peer(dataPort, controlPort);
		await(() -> device.getDeviceAlarms().alarm_offline == 0);

		// The link that came back stays up: polls still reach this peer (which serves one link)
		Thread.sleep(6000);
		peer.frames.clear();
		peer.await(0x36);
	}

	/** Centralized false closes the link, true opens it again and the polls go on */
	@Test @Order(6) void centralized() throws Exception
	{
		assertEquals(1, command("{\"centralized\":{\"centralized\":false}}").result.result);
		await(() -> device.getDeviceAlarms().alarm_offline > 0);
		int dataPort = peer.data.getLocalPort(), controlPort = peer.control.getLocalPort();
		peer.close();
		peer = peer(dataPort, controlPort);

		assertEquals(1, command("{\"centralized\":{\"centralized\":true}}").result.result);
		await(() -> device.getDeviceAlarms().alarm_offline == 0);
		peer.await(0x36);
	}

	static RTZ32_Talker talker()
	{
		return controller.talker;
	}
}
