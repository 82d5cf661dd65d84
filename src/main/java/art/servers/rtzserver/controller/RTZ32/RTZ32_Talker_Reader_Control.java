package art.servers.rtzserver.controller.RTZ32;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Trolley_Demand;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Trolley_Detector;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status;
import art.servers.Shared;

import java.io.DataInputStream;
import java.net.Socket;

/**
 * Decodes single bytes from the control socket: acknowledgements, cycle end, and tram demand and
 * detector impulses for four signal groups.
 */
public class RTZ32_Talker_Reader_Control
{
	private RTZ32_Talker talker = null;
	
	private DataInputStream disControl = null;
	
	/**
	 * Wraps only the control socket's input. A new instance is built in connect() for each
	 * connection.
	 */
	public RTZ32_Talker_Reader_Control(RTZ32_Talker talker, Socket socketControl) throws Exception
	{
		this.talker = talker;
		
		disControl = new DataInputStream(socketControl.getInputStream());
	}
	
	/**
	 * Each call reads one byte and handles it fully before returning. A read timeout propagates as
	 * SocketTimeoutException to the caller's loop.
	 */
	public void read() throws Exception
	{
		int value = disControl.read();
		if (value == -1) throw new Exception("End of stream reached");
		
		// The time is taken right after the byte arrives and before any logging, so impulses and
		// cycle starts carry the receive time.
		long timestamp = System.currentTimeMillis();
		
		switch (value)
		{
			// ACK, NACK, SYNC and SYNCD are only logged and change no state.
			case RTZ32_Talker.ACK: // [ACK]
				
				Shared.println(talker.name, "< ACK");
				return;
				
			case RTZ32_Talker.NACK: // [NACK]
				
				Shared.println(talker.name, "< NACK");
				return;
				
			case RTZ32_Talker.SYNC: // [SYNC]
				
				Shared.println(talker.name, "< SYNC");
				return;
				
			case RTZ32_Talker.SYNCD: // [SYNCD]
				
				Shared.println(talker.name, "< SYNCD");
				return;
				
			case RTZ32_Talker.SCYCLE: // [SCYCLE] - Fin de ciclo programado [0x60]
				
				try
				{
					// If the status, plan or program lookup fails, only a plain "< SCYCLE" is
					// logged. The timestamp and counter resets made before the failure stay
					// applied.
					RTZ32_Realtime realtime = talker.rtz32_current.getDeviceRealtime().rtz32;
					
					realtime.counters.lastTimestampUpdate = timestamp;
					
					// The cycle counters restart at zero at every programmed cycle end.
					realtime.counters.cycle = 0;
					realtime.counters.cycleReal = 0;

					RTZ32_Status status = talker.rtz32_current.getDeviceStatus().rtz32;
					RTZ32_Configuration configuration = talker.rtz32_current.getDeviceConfiguration().rtz32;

					// This is the cycle length of the program for the running plan; scycle
					// receives it.
					int cycleDuration = configuration.getProgram(status.plan.number).cycle;
					
					realtime.scycle(cycleDuration);
					
					// The previous start must be copied before the current one is overwritten, or
					// the last cycle start is lost.
					realtime.counters.previousCycleStartTimestamp = realtime.counters.currentCycleStartTimestamp;
					realtime.counters.currentCycleStartTimestamp = timestamp;
					
					Shared.println(talker.name, "< SCYCLE, finished cycle = " + cycleDuration);
				}
				catch (Exception e)
				{
					Shared.println(talker.name, "< SCYCLE");
				}
				
				return;
		}
		
		// Every byte not handled above is logged in hex, e.g. 75 shows as "< CTRL 4B", whether or
		// not a block below uses it.
		Shared.println(talker.name, "< CTRL " + String.format("%02X", value));
		
		// Each group has a block of four values, 16 apart, starting at 75. The first three values
		// activate demand and the fourth deactivates it; for group 3 that is 107–109 and 110. This
		// runs before the impulse is recorded, so the flag read below already includes this byte.
		// A failure here is ignored so the impulse can still be recorded.
		try // Activación/desactivación de la demanda de tranvía por grupo [75-78,91-94,107-110,123-126]
		{
			RTZ32_Realtime realtime = talker.rtz32_current.getDeviceRealtime().rtz32;
			
			if (value >= 75  && value <= 77 ) { realtime.trolleyDemands.activation(1); }
			if (value >= 91  && value <= 93 ) { realtime.trolleyDemands.activation(2); }
			if (value >= 107 && value <= 109) { realtime.trolleyDemands.activation(3); }
			if (value >= 123 && value <= 125) { realtime.trolleyDemands.activation(4); }
			
			if (value == 78 ) { realtime.trolleyDemands.deactivation(1); }
			if (value == 94 ) { realtime.trolleyDemands.deactivation(2); }
			if (value == 110) { realtime.trolleyDemands.deactivation(3); }
			if (value == 126) { realtime.trolleyDemands.deactivation(4); }
		}
		catch (Exception e)
		{
		}
		
		try
		{
			RTZ32_Realtime realtime = talker.rtz32_current.getDeviceRealtime().rtz32;
			
			int cycleReal = realtime.counters.getCurrentCycleReal();
			// This is one flag, read after this byte's activation or deactivation, and the same
			// for every group.
			boolean active = realtime.trolleyDemands.active;
			
			// Aqui registramos la llegada de los impulsos de demanda de tranvía para calcular los datos de realtime
			
			switch (value)
			{
				case 75: // Impulso 0 de demanda de tranvía del primer grupo-semaforico [0x4B]
					realtime.addImpulse(1, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 0, active));
					
					update(timestamp);
					
					return;
				
				case 76: // Impulso 1 de demanda de tranvía del primer grupo-semaforico [0x4C]
					realtime.addImpulse(1, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 1, active));
					
					update(timestamp);
					
					return;
				
				case 77: // Impulso 2 de demanda de tranvía del primer grupo-semaforico [0x4D]
					realtime.addImpulse(1, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 2, active));
					
					update(timestamp);
					
					return;
				
				case 78: // Impulso 3 de demanda de tranvía del primer grupo-semaforico [0x4E]
					realtime.addImpulse(1, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 3, active));
					
					update(timestamp);
					
					return;
				
				case 91: // Impulso 0 de demanda de tranvía del segundo grupo-semaforico [0x5B]
					realtime.addImpulse(2, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 0, active));
					
					update(timestamp);
					
					return;
					
				case 92: // Impulso 1 de demanda de tranvía del segundo grupo-semaforico [0x5C]
					realtime.addImpulse(2, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 1, active));
					
					update(timestamp);
					
					return;
				
				case 93: // Impulso 2 de demanda de tranvía del segundo grupo-semaforico [0x5D]
					realtime.addImpulse(2, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 2, active));
					
					update(timestamp);
					
					return;
				
				case 94: // Impulso 3 de demanda de tranvía del segundo grupo-semaforico [0x5E]
					realtime.addImpulse(2, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 3, active));
					
					update(timestamp);
					
					return;
				
				case 107: // Impulso 0 de demanda de tranvía del tercer grupo-semaforico [0x6B]
					realtime.addImpulse(3, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 0, active));
					
					update(timestamp);
					
					return;
					
				case 108: // Impulso 1 de demanda de tranvía del tercer grupo-semaforico [0x6C]
					realtime.addImpulse(3, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 1, active));
					
					update(timestamp);
					
					return;
				
				case 109: // Impulso 2 de demanda de tranvía del tercer grupo-semaforico [0x6D]
					realtime.addImpulse(3, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 2, active));
					
					update(timestamp);
					
					return;
				
				case 110: // Impulso 3 de demanda de tranvía del tercer grupo-semaforico [0x6E]
					realtime.addImpulse(3, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 3, active));
					
					update(timestamp);
					
					return;
				
				case 123: // Impulso 0 de demanda de tranvía del cuarto grupo-semaforico [0x7B]
					realtime.addImpulse(4, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 0,  active));
					
					update(timestamp);
					
					return;
					
				case 124: // Impulso 1 de demanda de tranvía del cuarto grupo-semaforico [0x7C]
					realtime.addImpulse(4, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 1,  active));
					
					update(timestamp);
					
					return;
				
				case 125: // Impulso 2 de demanda de tranvía del cuarto grupo-semaforico [0x7D]
					realtime.addImpulse(4, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 2,  active));
					
					update(timestamp);
					
					return;
				
				case 126: // Impulso 3 de demanda de tranvía del cuarto grupo-semaforico [0x7E]
					realtime.addImpulse(4, new RTZ32_Realtime_Impulse_Trolley_Demand(timestamp, cycleReal, 3,  active));
					
					update(timestamp);
					
					return;
			}
		}
		catch (Exception e)
		{
		}
		
		// This is reached by bytes that the demand switch did not consume or that failed there.
		// Demand values match no case below.
		try
		{
			RTZ32_Realtime realtime = talker.rtz32_current.getDeviceRealtime().rtz32;
			
			int cycleReal = realtime.counters.getCurrentCycleReal();
			
			// Aqui registramos la llegada de los impulsos de los detectores para calcular los datos de realtime
			
			switch (value)
			{
				case 65: // Impulso de detección en el detector 0 del primer grupo-semaforico
					realtime.addImpulse(1,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 0));
					
					update(timestamp);
					
					return;
					
				case 66: // Impulso de detección en el detector 1 del primer grupo-semaforico
					realtime.addImpulse(1,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 1));
					
					update(timestamp);
					
					return;
					
				case 67: // Impulso de detección en el detector 2 del primer grupo-semaforico
					realtime.addImpulse(1,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 2));
					
					update(timestamp);
					
					return;
				
				case 68: // Impulso de detección en el detector 3 del primer grupo-semaforico
					realtime.addImpulse(1,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 3));
					
					update(timestamp);
					
					return;
				
				case 69: // Impulso de detección en el detector 4 del primer grupo-semaforico
					realtime.addImpulse(1,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 4));
					
					update(timestamp);
					
					return;
				
				case 70: // Impulso de detección en el detector 5 del primer grupo-semaforico
					realtime.addImpulse(1,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 5));
					
					update(timestamp);
					
					return;
				
				case 71: // Impulso de detección en el detector 6 del primer grupo-semaforico
					realtime.addImpulse(1,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 6));
					
					update(timestamp);
					
					return;
					
				case 72: // Impulso de detección en el detector 7 del primer grupo-semaforico
					realtime.addImpulse(1,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 7));
					
					update(timestamp);
					
					return;
				
				case 73: // Impulso de detección en el detector 8 del primer grupo-semaforico
					realtime.addImpulse(1,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 8));
					
					update(timestamp);
					
					return;
				
				case 74: // Impulso de detección en el detector 9 del primer grupo-semaforico
					realtime.addImpulse(1,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 9));
					
					update(timestamp);
					
					return;
					
					
					
					
					
				
				case 81: // Impulso de detección en el detector 0 del segundo grupo-semaforico
					realtime.addImpulse(2,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 0));
					
					update(timestamp);
					
					return;
					
				case 82: // Impulso de detección en el detector 1 del segundo grupo-semaforico
					realtime.addImpulse(2,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 1));
					
					update(timestamp);
					
					return;
				
				case 83: // Impulso de detección en el detector 2 del segundo grupo-semaforico
					realtime.addImpulse(2,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 2));
					
					update(timestamp);
					
					return;
					
				case 84: // Impulso de detección en el detector 3 del segundo grupo-semaforico
					realtime.addImpulse(2,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 3));
					
					update(timestamp);
					
					return;
				
				case 85: // Impulso de detección en el detector 4 del segundo grupo-semaforico
					realtime.addImpulse(2,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 4));
					
					update(timestamp);
					
					return;
				
				case 86: // Impulso de detección en el detector 5 del segundo grupo-semaforico
					realtime.addImpulse(2,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 5));
					
					update(timestamp);
					
					return;
					
				case 87: // Impulso de detección en el detector 6 del segundo grupo-semaforico
					realtime.addImpulse(2,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 6));
					
					update(timestamp);
					
					return;
					
				case 88: // Impulso de detección en el detector 7 del segundo grupo-semaforico
					realtime.addImpulse(2,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 7));
					
					update(timestamp);
					
					return;
					
				case 89: // Impulso de detección en el detector 8 del segundo grupo-semaforico
					realtime.addImpulse(2,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 8));
					
					update(timestamp);
					
					return;
				
				case 90: // Impulso de detección en el detector 9 del segundo grupo-semaforico
					realtime.addImpulse(2,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 9));
					
					update(timestamp);
					
					return;
					
					
					
					
					
				
				case 97: // Impulso de detección en el detector 0 del tercer grupo-semaforico
					realtime.addImpulse(3,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 0));
					
					update(timestamp);
					
					return;
				
				case 98: // Impulso de detección en el detector 1 del tercer grupo-semaforico
					realtime.addImpulse(3,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 1));
					
					update(timestamp);
					
					return;
				
				case 99: // Impulso de detección en el detector 2 del tercer grupo-semaforico
					realtime.addImpulse(3,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 2));
					
					update(timestamp);
					
					return;
					
				case 100: // Impulso de detección en el detector 3 del tercer grupo-semaforico
					realtime.addImpulse(3,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 3));
					
					update(timestamp);
					
					return;
				
				case 101: // Impulso de detección en el detector 4 del tercer grupo-semaforico
					realtime.addImpulse(3,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 4));
					
					update(timestamp);
					
					return;
				
				case 102: // Impulso de detección en el detector 5 del tercer grupo-semaforico
					realtime.addImpulse(3,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 5));
					
					update(timestamp);
					
					return;
				
				case 103: // Impulso de detección en el detector 6 del tercer grupo-semaforico
					realtime.addImpulse(3,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 6));
					
					update(timestamp);
					
					return;
					
				case 104: // Impulso de detección en el detector 7 del tercer grupo-semaforico
					realtime.addImpulse(3,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 7));
					
					update(timestamp);
					
					return;
				
				case 105: // Impulso de detección en el detector 8 del tercer grupo-semaforico
					realtime.addImpulse(3,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 8));
					
					update(timestamp);
					
					return;
				
				case 106: // Impulso de detección en el detector 9 del tercer grupo-semaforico
					realtime.addImpulse(3,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 9));
					
					update(timestamp);
					
					return;
					
					
					
					
					
				
				case 113: // Impulso de detección en el detector 0 del cuarto grupo-semaforico
					realtime.addImpulse(4,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 0));
					
					update(timestamp);
					
					return;
					
				case 114: // Impulso de detección en el detector 1 del cuarto grupo-semaforico
					realtime.addImpulse(4,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 1));
					
					update(timestamp);
					
					return;
				
				case 115: // Impulso de detección en el detector 2 del cuarto grupo-semaforico
					realtime.addImpulse(4,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 2));
					
					update(timestamp);
					
					return;
					
				case 116: // Impulso de detección en el detector 3 del cuarto grupo-semaforico
					realtime.addImpulse(4,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 3));
					
					update(timestamp);
					
					return;
				
				case 117: // Impulso de detección en el detector 4 del cuarto grupo-semaforico
					realtime.addImpulse(4,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 4));
					
					update(timestamp);
					
					return;
				
				case 118: // Impulso de detección en el detector 5 del cuarto grupo-semaforico
					realtime.addImpulse(4,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 5));
					
					update(timestamp);
					
					return;
				
				case 119: // Impulso de detección en el detector 6 del cuarto grupo-semaforico
					realtime.addImpulse(4,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 6));
					
					update(timestamp);
					
					return;
					
				case 120: // Impulso de detección en el detector 7 del cuarto grupo-semaforico
					realtime.addImpulse(4,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 7));
					
					update(timestamp);
					
					return;
				
				case 121: // Impulso de detección en el detector 8 del cuarto grupo-semaforico
					realtime.addImpulse(4,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 8));
					
					update(timestamp);
					
					return;
					
				case 122: // Impulso de detección en el detector 9 del cuarto grupo-semaforico
					realtime.addImpulse(4,  new RTZ32_Realtime_Impulse_Trolley_Detector(timestamp, cycleReal, 9));
					
					update(timestamp);
					
					return;
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Stamps the device-level realtime. SCYCLE stamps only the counters and never calls this.
	 */
	private void update(long timestamp)
	{
		talker.rtz32_current.getDeviceRealtime().setLastTimestampUpdate(timestamp);
	}
}
