/*
 * Builds one device per element of the information array read from a JSON file. Each device is
 * created by reflection and given its information. Methods that touch the device list lock the
 * model. The action log is a copy-on-write list, so it is appended to without that lock.
 * updateDevice compares parts by their serialized bytes.
 */
package art.servers;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceStatus;
import art.servers.configuration.Configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The devices of the server, one per entry of data/<application>/<name>.json, and the log of the
 * actions sent to them.
 */
public class Model
{
	protected List<Device> devices = new ArrayList<>();
	protected List<DeviceAction> actions = new CopyOnWriteArrayList<>();
	
	public Model(Configuration configuration, String name, String deviceClassName, String informationClassName) throws Exception
	{
		// Class.forName throws when the name is unknown, so the model is not built.
		Class<?> deviceClass = Class.forName(deviceClassName);
		// The path is relative to the working folder; the application name must be set before, or
		// the text null goes into the path.
		File file = new File("data/" + Shared.getApplicationName() + "/" + name + ".json");
		
		// arrayType gives the array class of the information type, so the deserializer returns an
		// array that can be cast to Object[] and walked.
		for (Object information : (Object[])Serialization.deserialize(Class.forName(informationClassName).arrayType(), file))
		{
			// getConstructor needs a public no-argument constructor on the device class, otherwise
			// construction fails with an exception.
			Device device = (Device)deviceClass.getConstructor().newInstance();
			device.information = (DeviceInformation)information;
			devices.add(device);
		}
	}
	
	/**
	 * Returns a new array, so callers can iterate while devices are added, but the Device objects
	 * are shared.
	 */
	public synchronized Device[] getDevices()
	{
		return devices.toArray(new Device[0]);
	}
	
	public synchronized boolean existsDevice(String identifier)
	{
		for (Device device : devices)
		{
			if (device.getIdentifier().equals(identifier)) return true;
		}
		return false;
	}
	
	/**
	 * Copies the status, alarms and configuration of the clone into the device where they differ;
	 * realtime and information stay. Returns whether anything was copied.
	 */
	public synchronized boolean updateDevice(Device device, Device clone)
	{
		boolean changed = false;
		
		// Parts count as the same when they serialize to identical bytes, whatever their equals
		// methods say.
		if (!same(device.status, clone.status))
		{
			device.status = (DeviceStatus)Serialization.clone(clone.status);
			changed = true;
		}
		
		if (!same(device.alarms, clone.alarms))
		{
			device.alarms = (DeviceAlarms)Serialization.clone(clone.alarms);
			changed = true;
		}
		
		if (!same(device.configuration, clone.configuration))
		{
			device.configuration = (DeviceConfiguration)Serialization.clone(clone.configuration);
			changed = true;
		}
		
		return changed;
	}
	
	private static boolean same(Object object1, Object object2)
	{
		return Arrays.equals(Serialization.serialize(object1), Serialization.serialize(object2));
	}
	
	/**
	 * Not synchronized: the copy-on-write list takes concurrent appends and lets readers iterate a
	 * stable snapshot.
	 */
	public void addAction(DeviceAction action)
	{
		actions.add(action);
	}
}
