/*
 * Drives ListenerImplementation's endpoints against a server built from its own start-up pieces.
 * start loads the settings and model and points device 90020's data and control ports at two
 * loopback server sockets. It then creates the device's Controller_RTZ32, waits for it to connect
 * to the data socket and keeps that connection to read the frames it sends, and finally starts a
 * ControllerListener on a free port. The http test goes through that listener, while the others
 * call the shared listener object directly with InteropParameters. stop removes the controller,
 * moves its data port to 1 and closes the sockets.
 */
package art.servers.rtzserver.controller;

import art.client.GUI.components.devices.window.colors.rtz32.working.RTZ32_PanelWorking_Programs_Program;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Programs;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Persistent_Configuration;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Persistent_Configurations;
import art.servers.Server;
import art.servers.configuration.Configuration;
import art.servers.controller.ControllerListener;
import art.servers.rtzserver.Model;
import art.servers.rtzserver.Shared;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The endpoints through the program's own start-up pieces: settings, model, a controller linked to
 * a loopback peer, the store on the machine's PostgreSQL and a real HTTP listener.
 */
class ListenerImplementationTest
{
	static final String DEVICE = "controller-zaragoza-90020";
	/**
	 * Loopback server sockets whose ports the device is given as its data and control ports; peer
	 * is the accepted data connection.
	 */
	static ServerSocket data, control;
	static Socket peer;
	static Controller_RTZ32 controller;
	static String url;
	/**
	 * A single instance used by every test here, both called directly and handed to the HTTP
	 * listener.
	 */
	static ListenerImplementation listener = new ListenerImplementation();
	
	@BeforeAll static void start() throws Exception
	{
		Shared.setApplicationName("art.servers.rtzserver");
		Server.preinitialise(new String[0], Configuration.class);
		Shared.model = new Model(Shared.configuration);
		RTZ32_Controller device = Shared.getModel().getDevice(90020);
		// Port 0 lets the system choose a free port, with a backlog of 5.
		data = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		control = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		device.getDeviceInformation().connection.dataPort = data.getLocalPort();
		device.getDeviceInformation().connection.controlPort = control.getLocalPort();
		controller = new Controller_RTZ32(device);
		Shared.lcontroller.add(controller);
		// The controller is created before accept, which waits up to 5 s for it to open the data
		// connection and throws if it doesn't.
		data.setSoTimeout(5000);
		peer = data.accept();
		
		int port;
		// A free port is found by binding port 0 and closing the socket, and the listener is then
		// started on that number.
		try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
		new ControllerListener("localhost", port, null).setListenerImplementation(listener);
		url = "http://localhost:" + port + "/rtzserver/";
	}
	
	@AfterAll static void stop() throws Exception
	{
		Shared.lcontroller.remove(controller);
		// The talker keeps reconnecting: give it a port nothing listens on, not one a later test may get
		controller.getController().getDeviceInformation().connection.dataPort = 1;
		peer.close();
		data.close();
		control.close();
	}
	
	/**
	 * Sends a GET when body is null and a POST with the body otherwise, using a new client for
	 * each call.
	 */
	static HttpResponse<String> http(String path, String body) throws Exception
	{
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url + path));
		if (body != null) request.POST(HttpRequest.BodyPublishers.ofString(body));
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}
	
	/**
	 * pairs alternate name and value, so they must come in an even count.
	 */
	static InteropParameters parameters(Object body, String... pairs)
	{
		InteropParameters parameters = new InteropParameters();
		for (int i = 0; i < pairs.length; i += 2) parameters.addParameter(pairs[i], pairs[i + 1]);
		parameters.addBodycontent(body);
		return parameters;
	}
	
	@Test void http() throws Exception
	{
		// sendCommands: the action comes back done and the order's frame reaches the controller
		HttpResponse<String> response = http("sendCommands?device=" + DEVICE, "{\"control\":1}");
		assertEquals(200, response.statusCode());
		// The body is a JSON array, and its first element's result.result is expected to be 1.
		assertEquals(1, new ObjectMapper().readTree(response.body()).get(0).get("result").get("result").asInt());
		peer.setSoTimeout(5000);
		// Read with a 5 s timeout, so a missing frame fails instead of blocking; exactly these 4
		// bytes are expected.
		assertArrayEquals(new byte[] {0x02, (byte)0xB1, (byte)0xB1, 0x03}, peer.getInputStream().readNBytes(4));
		
		// a store call, and the error statuses
		assertEquals("true", http("addProgram", "{\"device\":\"" + DEVICE + "\",\"program\":17,\"description\":\"over http\"}").body());
		assertTrue(http("getProgram?device=" + DEVICE + "&program=17", null).body().contains("\"description\":\"over http\""));
		// An unknown path gives 404, and a program number that is not a number gives 400.
		assertEquals(404, http("nothing", null).statusCode());
		assertEquals(400, http("getProgram?device=" + DEVICE + "&program=x", null).statusCode());
		// Program 17 is removed again, so it is not left in the store.
		assertEquals("true", http("deleteProgram?device=" + DEVICE + "&program=17", null).body());
	}
	
	/** Programs kept per device and number; the Working tab opens one stored without a creation date. */
	@Test void programs() throws Exception
	{
		RTZ32_Information_Program program = new RTZ32_Information_Program();
		program.device = DEVICE;
		program.program = 18;
		program.creation = new Date(1000);
		assertEquals(true, listener.addProgram(parameters(program)).getResponse());
		program.description = "replaced";
		// Adding the same device and number again replaces the stored entry, as the description
		// listPrograms returns shows.
		listener.addProgram(parameters(program));
		
		RTZ32_Information_Programs programs = (RTZ32_Information_Programs)listener.listPrograms(parameters(null, "device", DEVICE)).getResponse();
		assertEquals("replaced", programs.getProgram(18).description);
		// getProgram returns the program in getValue()[0], and the assertions expect a stored copy
		// with its creation date, not the object that was added.
		RTZ32_Information_Program read = (RTZ32_Information_Program)listener.getProgram(parameters(null, "device", DEVICE, "program", "18")).getValue()[0];
		assertEquals(new Date(1000), read.creation);
		assertNotSame(program, read);
		
		assertEquals(true, listener.deleteProgram(parameters(null, "device", DEVICE, "program", "18")).getResponse());
		// Once deleted, getProgram returns null and a second delete returns false.
		assertNull(listener.getProgram(parameters(null, "device", DEVICE, "program", "18")).getResponse());
		assertEquals(false, listener.deleteProgram(parameters(null, "device", DEVICE, "program", "18")).getResponse());
		
		// One stored without a creation date gets the time it is stored, and opens in the Working tab
		program.creation = null;
		// A full configuration is read from the shipped device file, so the Working tab panel
		// below is built from real data.
		program.configuration = ((RTZ32_Controller)Serialization.deserialize(RTZ32_Controller.class, new File("controller-zaragoza-90020_v1.json"))).getDeviceConfiguration();
		listener.addProgram(parameters(program));
		read = (RTZ32_Information_Program)listener.getProgram(parameters(null, "device", DEVICE, "program", "18")).getValue()[0];
		// Deleting before the checks removes program 18 even if a check below fails.
		listener.deleteProgram(parameters(null, "device", DEVICE, "program", "18"));
		assertNotNull(read.creation);
		// Passes only if building the panel from the read program throws nothing.
		new RTZ32_PanelWorking_Programs_Program(read, 1);
	}
	
	/** Configurations kept per device and time, listed by time range. */
	@Test void configurations() throws Exception
	{
		for (long time = 1000; time <= 3000; time += 1000)
		{
			RTZ32_Persistent_Configuration configuration = new RTZ32_Persistent_Configuration();
			configuration.device = DEVICE;
			configuration.datetime = new Date(time);
			assertEquals(true, listener.addConfiguration(parameters(configuration, "username", "tester")).getResponse());
		}
		
		// The range 1000 to 2000 yields two of the three, with 2000 second, so both ends are
		// included and the list runs in ascending time.
		RTZ32_Persistent_Configurations list = (RTZ32_Persistent_Configurations)listener.listConfigurations(parameters(null, "device", DEVICE, "from", "1000", "to", "2000")).getResponse();
		assertEquals(2, list.configurations.size());
		assertEquals(new Date(2000), list.configurations.get(1).datetime);
		// Looked up by its exact timestamp; the username is the one given as a parameter when it
		// was added.
		assertEquals("tester", ((RTZ32_Persistent_Configuration)listener.getConfiguration(parameters(null, "device", DEVICE, "timestamp", "3000")).getResponse()).username);
		
		for (long time = 1000; time <= 3000; time += 1000)
		{
			assertEquals(true, listener.deleteConfiguration(parameters(null, "device", DEVICE, "timestamp", "" + time)).getResponse());
		}
		assertNull(listener.getConfiguration(parameters(null, "device", DEVICE, "timestamp", "3000")).getResponse());
	}
	
	/** Maps kept in the device's folder; a name leaving it is refused. */
	@Test void maps() throws Exception
	{
		// A controller folder used only here, whose directory is removed in finally.
		String test = "test-maps";
		byte[] svg = "<svg/>".getBytes();
		try
		{
			assertEquals(true, listener.addMap(parameters(svg, "controller", test, "name", "plan")).getResponse());
			assertArrayEquals(new String[] {"plan"}, (Object[])listener.listMaps(parameters(null, "controller", test)).getResponse());
			InteropResponse map = listener.getMap(parameters(null, "controller", test, "name", "plan"));
			assertEquals("image/svg+xml", map.mime);
			assertArrayEquals(svg, (byte[])map.getResponse());
			// Names that climb out with .. are refused with SerializationException, both as a map
			// name and as the controller folder.
			assertThrows(SerializationException.class, () -> listener.addMap(parameters(svg, "controller", test, "name", "../../plan")));
			assertThrows(SerializationException.class, () -> listener.listMaps(parameters(null, "controller", "..")));
			assertEquals(true, listener.deleteMap(parameters(null, "controller", test, "name", "plan")).getResponse());
			// Getting a deleted map throws instead of returning null.
			assertThrows(SerializationException.class, () -> listener.getMap(parameters(null, "controller", test, "name", "plan")));
		}
		finally
		{
			// File.delete removes the directory only if it is empty.
			new File("data/art.servers.rtzserver/maps/" + test).delete();
		}
	}
}
