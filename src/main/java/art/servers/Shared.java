/*
 * Holds the server's global state in static fields that start-up fills in: settings, model,
 * factory, listeners and the device controllers. It also offers message and logging helpers. The
 * application name must be set before anything builds a data path from it. Every text helper
 * returns its input untranslated. All printing goes through one class lock, so lines from
 * different threads never interleave.
 */
package art.servers;

import art.servers.configuration.Configuration;
import art.servers.controller.ControllerDevice;
import art.servers.controller.ControllerListener;
import art.servers.controller.FactoryController;
import art.servers.types.HttpAuthentication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State and helpers shared by the whole server.
 */
public class Shared
{
	public static Configuration configuration = null;
	public static Model model = null;
	public static FactoryController factory = null;
	/**
	 * A copy-on-write list, so getDeviceController can iterate without a lock while controllers
	 * are added.
	 */
	public static List<ControllerDevice> lcontroller = new CopyOnWriteArrayList<>();
	public static ControllerListener controllerListener = null;
	public static ControllerListener controllerListenerHttps = null;
	
	private static String applicationCode = null;
	private static String applicationName = null;
	
	public static void setApplicationCode(String code)
	{
		applicationCode = code;
	}
	
	public static void setApplicationName(String name)
	{
		applicationName = name;
	}
	
	/**
	 * Null until setApplicationName runs; Server.preinitialise and the Model constructor build
	 * file paths from it.
	 */
	public static String getApplicationName()
	{
		return applicationName;
	}
	
	// There are no translation files: every text stands for itself.
	
	public static String getMessage(String text)
	{
		// Returns the text as given, so callers can wrap every message without changing it.
		return text;
	}
	
	public static String getMessage(String language, String text)
	{
		return text;
	}
	
	public static boolean isServerEnabled()
	{
		// Constant true.
		return true;
	}
	
	// --------------------------------------------------------------------------------
	
	private static synchronized void print(java.io.PrintStream stream, String name, String message)
	{
		// A new formatter on each call gives a day/month/year time with milliseconds, followed by
		// the name and message.
		stream.println(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").format(new Date()) + " " + name + ": " + message);
	}
	
	public static void println(String name, String message)
	{
		// Goes through the synchronized print, which locks the Shared class, so standard output
		// and error lines never mix mid-line.
		print(System.out, name, message);
	}
	
	public static void printerr(String name, String message)
	{
		print(System.err, name, message);
	}
	
	public static synchronized void printstack(String name, Throwable throwable)
	{
		// Re-entering the same class lock keeps the message line and its stack trace together
		// against other Shared prints.
		printerr(name, String.valueOf(throwable));
		throwable.printStackTrace();
	}
	
	public static void traceInformation(String name, String message)
	{
		println(name, "TRACE " + message);
	}
	
	public static void traceInformation(String name, String message, String detail, HttpAuthentication user, String language)
	{
		// The language has no effect because getMessage returns the text; a null user prints "-".
		println(name, "TRACE " + getMessage(language, message) + ": " + detail + " (" + (user == null ? "-" : user.username) + ")");
	}
	
	// --------------------------------------------------------------------------------
	
	public static ControllerDevice getDeviceController(String identifier)
	{
		// Linear scan, first identifier match wins, null when none; each controller must have a
		// device.
		for (ControllerDevice controller : lcontroller)
		{
			if (controller.getDevice().getIdentifier().equals(identifier)) return controller;
		}
		return null;
	}
}
