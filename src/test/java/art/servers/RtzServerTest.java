/*
 * Starts the whole server through RtzServer.main and checks that device 90020 is in the model, its
 * controller thread is running, the HTTP listener answers listPrograms with 200 and an HTTPS
 * listener exists.
 */
package art.servers;

import art.servers.rtzserver.Shared;
import art.servers.rtzserver.controller.Controller_RTZ32;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The start reaches every part with the shipped data.
 */
class RtzServerTest
{
	@Test void startJoinsSettingsModelListenersAndControllers() throws Exception
	{
		RtzServer.main(new String[0]);
		
		assertNotNull(Shared.getModel().getDevice(90020));
		Controller_RTZ32 controller = (Controller_RTZ32)Shared.getDeviceController("controller-zaragoza-90020");
		assertTrue(controller.isAlive());
		
		// The port comes from the configuration that main loaded, so the request reaches the
		// listener main started.
		String url = "http://localhost:" + Shared.configuration.httpPort + "/rtzserver/listPrograms?device=controller-zaragoza-90020";
		HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, response.statusCode());
		assertNotNull(Shared.controllerListenerHttps);
		
		// Other test classes share this JVM: leave no controller for the device behind.
		Shared.lcontroller.remove(controller);
		controller.interrupt();
	}
}
