/*
 * Starts the RTZ server process. It sets up the GUI and the application identity, then runs the
 * base server pre-initialisation with the configuration class and builds the device model from the
 * configuration loaded there, so preinitialise must come before the Model is created. After
 * post-initialisation, one listener implementation is shared by whichever plain and HTTPS
 * listeners exist, and the controller factory is started.
 */
package art.servers;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatDialog;
import art.servers.configuration.Configuration;
import art.servers.rtzserver.Model;
import art.servers.rtzserver.Shared;
import art.servers.rtzserver.controller.FactoryController;
import art.servers.rtzserver.controller.ListenerImplementation;

import java.io.PrintWriter;
import java.io.StringWriter;

public class RtzServer extends Server
{		
	public static void main(String[] args)
	{
		try
		{
			FlatGUI.initialise();
			
			Shared.setApplicationCode("APPLICATION_CODE_PLACEHOLDER");
			Shared.setApplicationName("art.servers.rtzserver");
			
			Server.preinitialise(args, Configuration.class);
			
			Shared.model = new Model(Shared.configuration);
			Server.postinitialise(args);
			
			ListenerImplementation listener = new ListenerImplementation();
			// Either listener may be absent, so each one is set only when non-null; both get the
			// same implementation instance.
			if (Shared.controllerListenerHttps!=null) Shared.controllerListenerHttps.setListenerImplementation(listener);
			if (Shared.controllerListener!=null) Shared.controllerListener.setListenerImplementation(listener);
			
			Shared.factory = new FactoryController();
			Shared.factory.start();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			StringWriter sw = new StringWriter();
			exception.printStackTrace(new PrintWriter(sw));
			FlatDialog.showDialog(null, Shared.getMessage("Error"), exception.getMessage() + "\n\n" + sw.toString(), true, (byte)0);
			
			// Any start-up failure ends the process with status 1, after the error dialog is
			// shown.
			System.exit(1);
		}
	}
}
