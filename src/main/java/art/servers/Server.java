package art.servers;

import art.library.interop.serialization.Serialization;
import art.servers.configuration.Configuration;
import art.servers.controller.ControllerListener;

import java.io.File;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start-up steps of a server: settings first, listeners once the model exists.
 */
public class Server
{
	/**
	 * Reads the settings from the file given as first argument, else from
	 * data/<application>/configuration.json.
	 */
	public static void preinitialise(String[] args, Class<? extends Configuration> type) throws Exception
	{
		File file = new File(args.length > 0 ? args[0] : "data/" + Shared.getApplicationName() + "/configuration.json");
		Shared.configuration = (Configuration)Serialization.deserialize(type, file);
	}
	
	/**
	 * Opens the HTTP and HTTPS listeners whose ports are set.
	 */
	public static void postinitialise(String[] args) throws Exception
	{
		Configuration configuration = Shared.configuration;
		
		if (configuration.httpPort > 0)
		{
			Shared.controllerListener = new ControllerListener(configuration.address, configuration.httpPort, null);
		}
		
		if (configuration.httpsPort > 0)
		{
			char[] password = configuration.keystorePassword.toCharArray();
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagerFactory.init(KeyStore.getInstance(new File(configuration.keystore), password), password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagerFactory.getKeyManagers(), null, null);
			Shared.controllerListenerHttps = new ControllerListener(configuration.address, configuration.httpsPort, context);
		}
	}
}
