package art.library.model.devices;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A device handled by a server: its information, configuration, status, realtime and alarms sections.
 */
public abstract class Device
{
	public DeviceInformation information;
	public DeviceConfiguration configuration;
	public DeviceStatus status;
	public DeviceRealtime realtime;
	public DeviceAlarms alarms;

	@JsonIgnore
	public DeviceInformation getDeviceInformation()
	{
		return information;
	}

	@JsonIgnore
	public DeviceConfiguration getDeviceConfiguration()
	{
		return configuration;
	}

	@JsonIgnore
	public DeviceStatus getDeviceStatus()
	{
		return status;
	}

	@JsonIgnore
	public DeviceRealtime getDeviceRealtime()
	{
		return realtime;
	}

	@JsonIgnore
	public DeviceAlarms getDeviceAlarms()
	{
		return alarms;
	}

	@JsonIgnore
	public String getIdentifier()
	{
		return information == null ? null : information.identifier;
	}

	/** New empty alarms section of this kind of device */
	protected DeviceAlarms newAlarms()
	{
		return new DeviceAlarms();
	}

	/**
	 * Sets the alarm field of that name: since when it is active (epoch ms, kept while active), 0 when not.
	 * An unknown name changes nothing.
	 */
	public void setAlarm(String name, boolean active)
	{
		try
		{
			if (alarms == null) alarms = newAlarms();
			java.lang.reflect.Field field = alarms.getClass().getField(name);
			if (!active) field.setLong(alarms, 0);
			else if (field.getLong(alarms) == 0) field.setLong(alarms, System.currentTimeMillis());
		}
		catch (Exception exception)
		{
		}
	}
}
