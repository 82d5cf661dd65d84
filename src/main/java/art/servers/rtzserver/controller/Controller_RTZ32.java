/*
 * Runs one polling thread per RTZ32 controller. The constructor loads the device configuration
 * from "<identifier>_v1.json", opens the realtime and configuration windows, fills in any missing
 * status, realtime or configuration parts, and creates a talker that works on its own copy of the
 * device. run() calls update() every polling interval, or sooner after a connect or disconnect,
 * and stops once the device leaves the model. update(), configurationRead and configurationWrite
 * all take mutexUpdate's write lock, so a poll never overlaps a table transfer, and
 * reading/writing markers in the realtime data turn away a new transfer while one is marked in
 * progress. Each update merges the talker's copy into the live device and saves it to
 * "<identifier>.json" when anything changed.
 */
package art.servers.rtzserver.controller;

import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerRealtime;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerStatus;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Configuration_Write;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Reading;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Writing;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Centralized;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Realtime;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Persistent_Configuration;
import art.library.utils.synchro.Mutex;
import art.servers.ServerException;
import art.servers.Shared;
import art.servers.rtzserver.controller.RTZ32.RTZ32_Talker;
import art.servers.rtzserver.controller.RTZ32.RTZ32_Talker_Listener;
import art.servers.rtzserver.gui.RTZ32_Window;
import art.servers.rtzserver.gui.RTZ32_Window_Realtime;

import java.awt.Dimension;
import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class Controller_RTZ32 extends Controller
{
	/**
	 * Used as the thread name and as the prefix of every trace and console line; built from the
	 * localised word "Controller" and the device name.
	 */
	public String name = null;
	/**
	 * The live device held by the model; the talker keeps a separate copy that update() merges
	 * into it.
	 */
	protected RTZ32_Controller device_rtz32 = null;
	
	/**
	 * Owns the link to the controller and the copy returned by getRTZ32().
	 */
	protected RTZ32_Talker		talker = null;
	/**
	 * Held for writing by update(), table reads and table writes, so that only one of them runs at
	 * a time.
	 */
	protected Mutex				mutexUpdate = new Mutex();
	/**
	 * Set by the talker's connect and disconnect callbacks so that run() polls on its next pass
	 * instead of waiting out the interval.
	 */
	boolean						forceUpdate = false; 

	
	/**
	 * When set, it is copied into the talker copy's status on every update, whether or not the
	 * link is open.
	 */
	protected RTZ32_Status_Centralized	centralized = null;
	
	
	/**
	 * These three flags are applied only when at least one is non-null and the talker's copy has
	 * no realtime status yet; a null flag is left at its default.
	 */
	protected Boolean					realtime_junction = null;
	protected Boolean					realtime_groups = null;
	protected Boolean					realtime_phases = null;
	
	
	public Controller_RTZ32(RTZ32_Controller device_rtz32)
	{
		super(device_rtz32);
		
		this.device_rtz32 = device_rtz32;
		name = Shared.getMessage("Controller") + " " + this.device_rtz32.getDeviceInformation().name;
		
		this.setName(name);			
		
		
		// Loads the configuration from the device's own local file and opens the realtime window
		try
		{
			// Everything in this block shares one try, so if the file can't be read, the status
			// setup and both windows are skipped as well.
			device_rtz32.configuration = ((RTZ32_Controller)Serialization.deserialize(RTZ32_Controller.class, new File(device_rtz32.getIdentifier() + "_v1.json"))).configuration;
			device_rtz32.status = new RTZ32_ControllerStatus();
			device_rtz32.getDeviceStatus().rtz32 = new RTZ32_Status();
			device_rtz32.getDeviceStatus().rtz32.realtime = new RTZ32_Status_Realtime();
			// Starting with junction on makes the first connected update() send the junction and
			// phase realtime orders.
			device_rtz32.getDeviceStatus().rtz32.realtime.junction = true;
			RTZ32_Window_Realtime window = new RTZ32_Window_Realtime(device_rtz32);
			window.setSize(new Dimension(1024, 768));
			window.setLocation(0, 0);
			window.setVisible(true);
			new RTZ32_Window(device_rtz32, null).setVisible(true);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		
		
		// Runs whether or not the load succeeded, so later code can read getDeviceStatus().rtz32,
		// getDeviceRealtime().rtz32 and getDeviceConfiguration().rtz32 without null checks.
		if (device_rtz32.status==null || device_rtz32.getDeviceStatus().rtz32==null)
		{
			device_rtz32.status = new RTZ32_ControllerStatus();
			device_rtz32.getDeviceStatus().rtz32 = new RTZ32_Status();
		}
		
		if (device_rtz32.realtime==null || device_rtz32.getDeviceRealtime().rtz32==null)
		{
			device_rtz32.realtime = new RTZ32_ControllerRealtime();
			device_rtz32.getDeviceRealtime().rtz32 = new RTZ32_Realtime();
		}
		
		if (device_rtz32.configuration==null || device_rtz32.getDeviceConfiguration().rtz32==null)
		{
			device_rtz32.configuration = new RTZ32_ControllerConfiguration();
			device_rtz32.getDeviceConfiguration().rtz32 = new RTZ32_Configuration();
		}
		
		
		try
		{
			// A successful read replaces the default configuration just set; a failure is ignored
			// and keeps the defaults.
			device_rtz32.configuration = ((RTZ32_Controller)Serialization.deserialize(RTZ32_Controller.class, new File(device_rtz32.getIdentifier() + "_v1.json"))).configuration;
		}
		catch(Exception exception)
		{
			
		}
		
				
		// ------------------------------------------------------------
		
		
		talker = new RTZ32_Talker(name, device_rtz32, (RTZ32_Controller)Serialization.clone(device_rtz32));
		
		// Both link events drop the live realtime data, so readings from before the change are not
		// shown, and force an immediate poll.
		talker.setListener(new RTZ32_Talker_Listener()
		{
			@Override public void connected()
			{
				device_rtz32.realtime = null;
				forceUpdate = true;
			}
			
			@Override public void disconnected()
			{
				device_rtz32.realtime = null;
				forceUpdate = true;
			}
		});
	}
	
	public RTZ32_Controller getController()
	{
		// Returns the live device, not the talker's copy.
		return device_rtz32;
	}
	
	// --------------------------------------------------------------------------------
	
	public void run()
	{
		Shared.traceInformation(name, "Starting");
		
		try
		{
			// The first poll runs at once, but only when the server is enabled; the interval is
			// counted from this moment.
			if (Shared.isServerEnabled()) update();
			long when = System.currentTimeMillis();
			
			
			while(!isInterrupted() && !exit)
			{
				// The polling period is read again on every pass, so a change applies at once.
				// With polling 5, a poll fires once more than 5000 ms have passed since when.
				// Because when moves forward by one interval instead of being reset to now, a late
				// poll is followed by catch-up polls one second apart, and a forced poll also
				// pushes the next scheduled one later. With polling 0, a poll runs on every pass.
				long interval = device_rtz32.getDeviceInformation().polling * 1000; // In milliseconds
				if (System.currentTimeMillis()>when+interval || forceUpdate)
				{
					try
					{
						forceUpdate = false;
						// Failures inside update() are swallowed so the loop keeps polling.
						if (Shared.isServerEnabled()) update();
					}
					catch(Exception exception)
					{
					}
					
					when += device_rtz32.getDeviceInformation().polling * 1000;
				}
				
				// The one-second sleep sets the loop's resolution; an interrupt throws here and
				// ends the loop through the outer catch.
				sleep(1000);

				// ------------------------------------------------------------
				
				if(Shared.model.existsDevice(device_rtz32.getIdentifier())==false)
				{
					Shared.println(name, Shared.getMessage("Device no longer exists"));
					Shared.traceInformation(name, "Device no longer exists");
					exit = true;
				}
			}
		}
		catch(Exception exception)
		{
		}
		
		Shared.traceInformation(name, "Finishing");
	}

	// --------------------------------------------------------------------------------
	
	@Override public DeviceAction[] sendCommands(InteropParameters parameters) throws ServerException, SerializationException, Exception
	{
		RTZ32_ControllerCommands commands = (RTZ32_ControllerCommands)parameters.getBodyContentValue(RTZ32_ControllerCommands.class);
		
		// Actions run on a serialised clone, so the live device is never handed to the command
		// code.
		RTZ32_Controller clon = (RTZ32_Controller)Serialization.clone(device_rtz32);
		
		return Controller_RTZ32_Actions.sendCommands(this, clon, parameters, commands);
	}
	
	// ------------------------------------------------------------------------------------------------
	
	boolean init = true;
	
	/**
	 * Prepares the talker's copy under the write lock. When connected, it clears the offline
	 * alarm, sends the plan request and realtime orders and refreshes the realtime timestamp; when
	 * disconnected or on any error, it raises the offline alarm and drops live realtime data. The
	 * finally block merges the copy into the live device in every case, so the alarm state always
	 * reaches the model before the lock is released.
	 */
	protected void update() throws Exception
	{
		RTZ32_Controller rtz32 = getController();
		RTZ32_Controller clon = talker.getRTZ32();

		mutexUpdate.lockWrite();
		
		try
		{				
			// Applied also while the link is closed, so that the talker can open it again
			if (centralized!=null)
			{
				clon.getDeviceStatus().rtz32.centralized = centralized;
			}
			
			if (talker.isConnected())
			{
				clon.setAlarm("alarm_offline", false);
				
				talker.writer.PET_PLAN_DESFASE();
				
				if (rtz32.getDeviceStatus().rtz32.realtime!=null)
				{
					RTZ32_Status_Realtime realtime = rtz32.getDeviceStatus().rtz32.realtime;
					
					// Maps the live realtime flags to two orders: junction on sends both on; all
					// off sends both off; phases only sends phases only; groups only sends the
					// junction order only. Any other mix, such as phases and groups both on, sends
					// no order.
					if (realtime.junction) 		{ talker.writer.ORD_TIEMPO_REAL_CRUCE(true); talker.writer.ORD_TIEMPO_REAL_FASES(true); }
					else if (realtime.junction==false && realtime.phases==false && realtime.groups==false) { talker.writer.ORD_TIEMPO_REAL_CRUCE(false); talker.writer.ORD_TIEMPO_REAL_FASES(false); }
					else if (realtime.junction==false && realtime.phases==true && realtime.groups==false) { talker.writer.ORD_TIEMPO_REAL_CRUCE(false); talker.writer.ORD_TIEMPO_REAL_FASES(true); }
					else if (realtime.junction==false && realtime.phases==false && realtime.groups==true) { talker.writer.ORD_TIEMPO_REAL_CRUCE(true); talker.writer.ORD_TIEMPO_REAL_FASES(false); }
				}
				
				if (rtz32.getDeviceRealtime().rtz32!=null)
				{
					// The live realtime timestamp becomes the newest of its own value and each
					// non-null section's value; for example base 1000, counters 1500 and clock
					// 1200 give 1500.
					long timestamp = rtz32.getDeviceRealtime().getLastTimestampUpdate();
					if (rtz32.getDeviceRealtime().rtz32.counters!=null) timestamp = Math.max(timestamp, rtz32.getDeviceRealtime().rtz32.counters.lastTimestampUpdate);
					if (rtz32.getDeviceRealtime().rtz32.groups!=null) timestamp = Math.max(timestamp, rtz32.getDeviceRealtime().rtz32.groups.lastTimestampUpdate);
					if (rtz32.getDeviceRealtime().rtz32.detectors!=null) timestamp = Math.max(timestamp, rtz32.getDeviceRealtime().rtz32.detectors.lastTimestampUpdate);
					if (rtz32.getDeviceRealtime().rtz32.phase!=null) timestamp = Math.max(timestamp, rtz32.getDeviceRealtime().rtz32.phase.lastTimestampUpdate);
					if (rtz32.getDeviceRealtime().rtz32.clock!=null) timestamp = Math.max(timestamp, rtz32.getDeviceRealtime().rtz32.clock.lastTimestampUpdate);
					rtz32.getDeviceRealtime().setLastTimestampUpdate(timestamp);
				}
				
				if ((realtime_junction!=null || realtime_phases!=null || realtime_groups!=null) && clon.getDeviceStatus().rtz32.realtime==null)
				{
					clon.getDeviceStatus().rtz32.realtime = new RTZ32_Status_Realtime(); 
				
					if (realtime_junction!=null) clon.getDeviceStatus().rtz32.realtime.junction = realtime_junction;
					if (realtime_phases!=null) clon.getDeviceStatus().rtz32.realtime.phases = realtime_phases;
					if (realtime_groups!=null) clon.getDeviceStatus().rtz32.realtime.groups = realtime_groups;
				}
			}
			else
			{
				clon.setAlarm("alarm_offline", true);
				// Realtime data is dropped only when present, so repeated offline polls leave it
				// untouched.
				if (device_rtz32.realtime!=null)
				{
					device_rtz32.realtime = null;
					device_rtz32.getDeviceRealtime().setLastTimestampUpdate(System.currentTimeMillis());
				}
			}
		}
		catch(Exception exception)
		{							
			// Any failure while talking is handled like a lost link.
			Shared.printerr(name, exception.getMessage());
			
			clon.setAlarm("alarm_offline", true);
			if (device_rtz32.realtime!=null)
			{
				device_rtz32.realtime = null;
				device_rtz32.getDeviceRealtime().setLastTimestampUpdate(System.currentTimeMillis());
			}
		}
		
		finally
		{
			// The merge runs before the lock is released, so a table transfer never sees a
			// half-merged device.
			update(rtz32, clon);
			
			mutexUpdate.releaseWrite();
		}
	}
	
	/**
	 * Merges the copy into the live device and writes "<identifier>.json" only when updateDevice
	 * reports a change. Errors are printed, not thrown, so the caller's finally block still
	 * releases the lock.
	 */
	private void update(RTZ32_Controller rtz32, RTZ32_Controller clon)
	{
		try
		{
			// The device's file seeds the copy's configuration on the first update only: later
			// updates keep the tables read from the controller.
			if (init)
			{
				init = false;
				clon.configuration = ((RTZ32_Controller)Serialization.deserialize(RTZ32_Controller.class, new File(rtz32.getIdentifier() + "_v1.json"))).configuration;
			}

			if (Shared.model.updateDevice(rtz32, clon))
			{
				Serialization.serialize(rtz32, new File(rtz32.getIdentifier()+".json"));
				Shared.println(name, "Updated");
			}
		}
		catch(Exception exception)
		{	
			Shared.printerr(name, exception.getMessage());
		}
	}

	// ------------------------------------------------------------------------------------------------
	
	protected void configurationRead(String username) throws Exception
	{
		RTZ32_Controller rtz32 = getController();
		// Table data is requested through the talker, and the copy's configuration is recorded
		// once all requests are done.
		RTZ32_Controller clon = talker.getRTZ32();
		
		configurationRead(username, rtz32, clon);
	}
	
	private void configurationRead(String username, RTZ32_Controller rtz32, RTZ32_Controller clon) throws ServerException
	{
		// These checks run before the lock is taken; they turn away a read while another read or a
		// write is marked.
		if (rtz32.getDeviceRealtime().rtz32!=null && rtz32.getDeviceRealtime().rtz32.reading!=null) throw new ServerException("Already reading tables");
		if (rtz32.getDeviceRealtime().rtz32!=null && rtz32.getDeviceRealtime().rtz32.writing!=null) throw new ServerException("Controller is writing tables");

		// The reading marker is set under the lock, so configurationWrite's checks see it while
		// the tables are being requested.
		mutexUpdate.lockWrite();
		rtz32.getDeviceRealtime().rtz32.reading = new RTZ32_Realtime_Reading();
		rtz32.getDeviceRealtime().rtz32.reading.timestamp = System.currentTimeMillis();
		rtz32.getDeviceRealtime().setLastTimestampUpdate(System.currentTimeMillis());
		
		try
		{	
			// Sent once before any table request.
			talker.writer.CTRL_DC1();
			
			// Reading tables...
			for(int number=1; number<=7; number+=1) PET_TABLA(number, rtz32.getDeviceRealtime().rtz32.reading);
			// The ranges cover 75 tables in all: 7 + 18 + 10 + 5 + 11 + 11 + 8 + 5. The first
			// failure or timeout stops the whole read.
			for(int number=11; number<=28; number+=1) PET_TABLA(number, rtz32.getDeviceRealtime().rtz32.reading);
			for(int number=31; number<=40; number+=1) PET_TABLA(number, rtz32.getDeviceRealtime().rtz32.reading);
			for(int number=42; number<=46; number+=1) PET_TABLA(number, rtz32.getDeviceRealtime().rtz32.reading);
			for(int number=50; number<=60; number+=1) PET_TABLA(number, rtz32.getDeviceRealtime().rtz32.reading);
			for(int number=65; number<=75; number+=1) PET_TABLA(number, rtz32.getDeviceRealtime().rtz32.reading);
			for(int number=78; number<=85; number+=1) PET_TABLA(number, rtz32.getDeviceRealtime().rtz32.reading);
			for(int number=91; number<=95; number+=1) PET_TABLA(number, rtz32.getDeviceRealtime().rtz32.reading);
			
			
			// Each successful read is stored as a download record tagged with the user and the
			// time.
			RTZ32_Persistent_Configuration perstCfg = new RTZ32_Persistent_Configuration();
			perstCfg.device = rtz32.getIdentifier();
			perstCfg.datetime = new Date();
			perstCfg.username = username;
			perstCfg.action = "Download tables";
			perstCfg.operation = "All";
			perstCfg.distribution = "All";
			perstCfg.description = "Download tables from controller";

			perstCfg.configuration = clon.getDeviceConfiguration();
			
			Controller_RTZ32_Database.addConfiguration(perstCfg);
		}
		catch(Exception exception)
		{
			// On failure, the copy's configuration is reset to a clone of the live one, so a
			// partial read is not merged on the next update; only the message is kept in the
			// rethrown error.
			clon.configuration = (DeviceConfiguration)Serialization.clone(rtz32.configuration);
			throw new ServerException(exception.getMessage());
		}
		finally
		{
			// The marker is cleared even on failure, so a later read or write is allowed again.
			rtz32.getDeviceRealtime().rtz32.reading = null;
			rtz32.getDeviceRealtime().setLastTimestampUpdate(System.currentTimeMillis());
			mutexUpdate.releaseWrite();
		}
	}
	
	/**
	 * Publishes the table number being read, then times the blocking request. The request itself
	 * is not cut short: if it took longer than the connection's read timeout, the whole read is
	 * aborted afterwards.
	 */
	private void PET_TABLA(int number, RTZ32_Realtime_Reading reading) throws Exception
	{
		reading.table = number;

		long t1 = System.currentTimeMillis();
		talker.writer.PET_TABLA(number);
		long t2 = System.currentTimeMillis();
		
		if (t2-t1>talker.rtz32_current.getDeviceInformation().connection.readTimeout) throw new Exception("Timeout");
		
		// Each table adds 1.3 to the progress, so all 75 tables add 97.5 in total.
		reading.progress += 1.3f;
		this.device_rtz32.getDeviceRealtime().setLastTimestampUpdate(System.currentTimeMillis());
	}

	// ------------------------------------------------------------------------------------------------
	
	public void configurationWrite(String username, RTZ32_Commands_Configuration_Write command) throws ServerException
	{
		// Turns away a write while another write or a read is marked; the checks run before the
		// lock is taken.
		if (device_rtz32.getDeviceRealtime().rtz32.writing!=null) throw new ServerException("Already writing tables");
		if (device_rtz32.getDeviceRealtime().rtz32.reading!=null) throw new ServerException("Conntroller is reading tables");

		mutexUpdate.lockWrite();
		RTZ32_Controller rtz32 = getController();
		RTZ32_Controller clon = talker.getRTZ32();
		// The writing marker is set under the lock so that configurationRead's checks see it for
		// the whole upload.
		rtz32.getDeviceRealtime().rtz32.writing = new RTZ32_Realtime_Writing();
		rtz32.getDeviceRealtime().rtz32.writing.timestamp = System.currentTimeMillis();
		rtz32.getDeviceRealtime().setLastTimestampUpdate(System.currentTimeMillis());
		
		try
		{	
			// Sends the tables the command selects, encoded from its configuration, in ascending
			// order. Merged with an empty current configuration, the others are null.
			Controller_RTZ32_Factory_Configuration factory = new Controller_RTZ32_Factory_Configuration(command.configuration);
			factory.serialize();
			ListenerImplementation.merge(command, factory, new Controller_RTZ32_Factory_Configuration(null));
			for (Map.Entry<Integer, byte[]> table : new TreeMap<Integer, byte[]>(factory.tables).entrySet())
			{
				if (table.getValue()!=null) talker.writer.ORD_TABLA(new RTZ32_Configuration_Table(table.getKey()), table.getValue());
			}
			
			RTZ32_Persistent_Configuration perstCfg = new RTZ32_Persistent_Configuration();
			perstCfg.device = rtz32.getIdentifier();
			perstCfg.datetime = new Date();
			perstCfg.username = username;
			perstCfg.action = "Uploaded tables";
			// Operation is "All" or "None". Distribution is "All" when distribution tables are
			// chosen with no program list, the command's program tables when a list is given, and
			// "None" otherwise.
			if (command.operationTables) perstCfg.operation = "All"; else perstCfg.operation = "None";
			if (command.distributionTables)
			{
				if (command.programs==null || command.programs.size()==0) perstCfg.distribution = "All";
				else perstCfg.distribution = command.getProgramsTables();
			}
			else perstCfg.distribution = "None";
			perstCfg.description = "Uploaded tables to controller";

			// The record stores the talker copy's configuration, not the configuration carried by
			// the command.
			perstCfg.configuration = clon.getDeviceConfiguration();
			
			Controller_RTZ32_Database.addConfiguration(perstCfg);
		}
		catch(Exception exception)
		{
			// Unlike a read, a failed write leaves the copy's configuration as it was; only the
			// message is rethrown.
			throw new ServerException(exception.getMessage());
		}
		finally
		{
			// Cleared even on failure, so the next transfer is not turned away.
			rtz32.getDeviceRealtime().rtz32.writing = null;
			rtz32.getDeviceRealtime().setLastTimestampUpdate(System.currentTimeMillis());
			mutexUpdate.releaseWrite();
		}
	}
	
	// ------------------------------------------------------------------------------------------------
	
}
