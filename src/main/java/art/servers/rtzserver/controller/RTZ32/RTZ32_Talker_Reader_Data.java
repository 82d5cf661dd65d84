/*
 * Reads one framed reply at a time from an RTZ32 controller on a data socket, checks its XOR
 * checksum, and unpacks it into the in-memory controller model. A bad checksum gets a NACK on the
 * control socket; a handled frame gets an ACK through the talker's writer. read parses the frame
 * and dispatches on the command byte to one private handler per reply kind. Handlers write
 * fast-changing realtime values into rtz32_current and status, alarm, configuration and table data
 * into rtz32_clon, and RES_ESTADO writes both. All ten handlers release the write lock of a talker
 * mutex tied to their reply kind in a finally block, so the lock is freed even when parsing
 * throws.
 */
package art.servers.rtzserver.controller.RTZ32;

import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerAlarms;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerRealtime;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerStatus;
import art.library.model.devices.colors.controller.RTZ32.alarms.RTZ32_Alarms;
import art.library.model.devices.colors.controller.RTZ32.alarms.RTZ32_Alarms_Flashing;
import art.library.model.devices.colors.controller.RTZ32.alarms.RTZ32_Alarms_Normal;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.constants.RTZ32_Constants;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_1;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_11_28;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_2;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_3;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_31;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_32;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_33;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_34;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_35;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_36;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_37;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_38_40;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_4;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_42;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_43;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_44;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_45;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_46;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_5;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_6;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table_7;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.eprom.RTZ32_Configuration_Table_91;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.eprom.RTZ32_Configuration_Table_92;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.eprom.RTZ32_Configuration_Table_93;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.eprom.RTZ32_Configuration_Table_94;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.eprom.RTZ32_Configuration_Table_95;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.microregulation.RTZ32_Configuration_Table_65;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.microregulation.RTZ32_Configuration_Table_66;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.microregulation.RTZ32_Configuration_Table_67;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.microregulation.RTZ32_Configuration_Table_68;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.microregulation.RTZ32_Configuration_Table_69;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.timetables.RTZ32_Configuration_Table_50;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.timetables.RTZ32_Configuration_Table_51;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.timetables.RTZ32_Configuration_Table_52;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.timetables.RTZ32_Configuration_Table_53_60;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups.RTZ32_Configuration_Table_70;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups.RTZ32_Configuration_Table_71;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups.RTZ32_Configuration_Table_72;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups.RTZ32_Configuration_Table_73;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups.RTZ32_Configuration_Table_74;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups.RTZ32_Configuration_Table_75;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups.RTZ32_Configuration_Table_78;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups.RTZ32_Configuration_Table_79;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups.RTZ32_Configuration_Table_80;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups.RTZ32_Configuration_Table_81;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.trolleygroups.RTZ32_Configuration_Table_82_85;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Clock;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Counters;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Detector;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Detectors;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Groups;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Groups;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Phase;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Saturation;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Phase;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Trolley;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Card;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_General;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Group;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_GroupTrolley;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Plan;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Table;
import art.library.utils.synchro.Mutex;
import art.servers.Shared;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds the input stream of the data socket and the output stream of the control socket for one
 * talker, whose name, writer and mutexes it uses while reading.
 */
public class RTZ32_Talker_Reader_Data {
	// Talker
	private RTZ32_Talker talker = null;
	private DataInputStream disData = null; // To receive the data
	private DataOutputStream dosControl = null; // To send the ACK/NACK

	// Constructor

	public RTZ32_Talker_Reader_Data(RTZ32_Talker talker, Socket socketData, Socket socketControl) throws Exception {
		// The talker supplies the log name, the writer used to send the ACK, and the per-reply
		// mutexes that the handlers release.
		this.talker = talker;

		// The streams are taken once here, and nothing in this class closes them or the sockets.
		this.disData = new DataInputStream(socketData.getInputStream());
		this.dosControl = new DataOutputStream(socketControl.getOutputStream());
	}

	// Public methods

	/**
	 * Read from the socket and treat the information received
	 * 
	 * @param rtz32_current: RTZ32_Controller
	 * @param rtz32_clon: RTZ32_Controller
	 * @throws Exception
	 */
	public void read(RTZ32_Controller rtz32_current, RTZ32_Controller rtz32_clon) throws Exception {
		// Holds each byte as read, in 0..255, or -1 once the stream has ended. The first byte must
		// be STX; anything else, including -1, aborts before any buffering.
		int value = 0;

		// Read port
		if ((value = this.disData.read()) != RTZ32_Talker.STX)
			throw new Exception("STX was expected. Received " + value);

		// The buffer keeps STX, every byte up to ETX, and ETX itself, so for a frame of n bytes
		// the indices below are: 0 STX, 1 command, 2 to n-3 data, n-2 checksum, n-1 ETX.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
		bos.write(RTZ32_Talker.STX);
		// Blocks until ETX arrives; any byte equal to ETX ends the frame, and end of stream before
		// it throws.
		while ((value = this.disData.read()) != RTZ32_Talker.ETX) {
			if (value == -1)
				throw new Exception("ETX was expected. End of stream reached");
			bos.write(value);
		}
		bos.write(RTZ32_Talker.ETX);

		// Closing a ByteArrayOutputStream has no effect, and toByteArray still works afterwards.
		bos.close();

		byte[] response = bos.toByteArray();

		// Logs the frame as hex with the high bit of each byte cleared, so a raw byte 0xB7 prints
		// as 37.
		String message = "< ";
		for (int i = 0; i < response.length; i++)
			message += String.format("%02X", response[i] & 0x7F) + " ";
		Shared.println(this.talker.name, message);

		// Check integrity
		int receivedCRC = response[response.length - 2] & 0x7F;
		// The checksum is the XOR of every byte between STX and the checksum byte, each reduced to
		// 7 bits, and the received checksum is reduced the same way. Example: command 0x37 with
		// one data byte 0x05 gives 0x37 ^ 0x05 = 0x32.
		int computedCRC = 0;

		for (int i = 1; i < response.length - 2; i++) {
			// Clears the high bit in place before the copy below, so the command byte and every
			// data byte the handlers see are in 0..127, and their byte arithmetic never meets a
			// negative value.
			response[i] &= 0x7F;
			computedCRC ^= response[i];
		}

		// Data is the frame minus STX, command, checksum and ETX, so it has n-4 bytes. A frame
		// shorter than four bytes gives a negative size, and the allocation throws before the
		// checksum is compared.
		byte[] data = new byte[response.length - 4];
		System.arraycopy(response, 2, data, 0, response.length - 4);

		// On mismatch the NACK is written and the exception skips both dispatch and the ACK, so no
		// handler runs and none of the handler mutexes is released in this call.
		if (receivedCRC != computedCRC) {
			// Error: Respond with NACK
			this.dosControl.write(RTZ32_Talker.NACK);

			// Throw an exception
			throw new Exception("Checksum error");
		}

		// Dispatches on the 7-bit command code. Codes 31 and 79 share the counter handler, and 80
		// and 82 share the group handler. Codes 60 and 90 log from inside their handlers, where
		// the table number or alarm kind is known. Unknown codes are only logged and still get the
		// ACK.
		switch (response[1] & 0x7F) {
			case 31:
				// Respuesta Petición contadores
				Shared.println(this.talker.name, "< RES_CONTADORES");

				// Deserealize data
				this.RES_CONTADORES(rtz32_current, rtz32_clon, data);
				break;

			case 51:
				// Respuesta Petición último detectores de entrada activados
				Shared.println(this.talker.name, "< RES_DETECTORES");

				// Deserealize data
				this.RES_DETECTORES(rtz32_current, rtz32_clon, data);
				break;

			case 54:
				// Respuesta Petición desfase
				Shared.println(this.talker.name, "< RES_PLAN");

				// Deserealize data
				this.RES_PLAN(rtz32_current, rtz32_clon, data);
				break;

			case 55:
				// Respuesta Petición estado del controlador
				Shared.println(this.talker.name, "< RES_ESTADO");

				// Deserealize data
				this.RES_ESTADO(rtz32_current, rtz32_clon, data);
				break;

			case 56:
				// Respuesta Petición fecha y hora
				Shared.println(this.talker.name, "< RES_FH");

				// Deserealize data
				this.RES_FH(rtz32_current, rtz32_clon, data);
				break;

			case 60:
				// Respuesta Petición tablas de datos del controlador

				// Deserealize data
				this.RES_TABLA(rtz32_current, rtz32_clon, data);
				break;

			case 63:
				// Respuesta Petición versión firmware del controlador
				Shared.println(this.talker.name, "< RES_VERSION");

				// Deserealize data
				this.RES_VERSION(rtz32_current, rtz32_clon, data);
				break;

			case 79:
				// Respuesta Petición de contadores de los cambios de fase
				Shared.println(this.talker.name, "< RES_CONTADORES");

				// Deserealize data
				this.RES_CONTADORES(rtz32_current, rtz32_clon, data);
				break;

			case 80:
				// Respuesta Petición del estado de los grupos semafóricos
				Shared.println(this.talker.name, "< RES_GRUPOS");

				// Deserealize data
				this.RES_GRUPOS(rtz32_current, rtz32_clon, data);
				break;

			case 82:
				// Respuesta Petición en tiempo real del estado de los grupos semafóricos
				Shared.println(this.talker.name, "< RES_TIEMPO_REAL");

				// Deserealize data
				this.RES_GRUPOS(rtz32_current, rtz32_clon, data);
				break;

			case 84:
				// Respuesta Petición del estado de la variable de cambio de fase
				Shared.println(this.talker.name, "< RES_CAMBIO_FASE");

				// Deserealize data
				this.RES_CAMBIO_FASE(rtz32_current, rtz32_clon, data);
				break;

			case 90:
				// Respuesta Petición del estado de las alarmas

				// Deserealize data
				this.RES_ALARMAS(rtz32_current, rtz32_clon, data);
				break;

			default:
				Shared.println(this.talker.name,
						Shared.getMessage("< Unknown") + " " + String.format("%02X", response[1] & 0x7F));
				break;
		}

		// Reached only when the handler returned normally; an exception from a handler propagates
		// to the caller and no ACK is sent. RES_GRUPOS catches its own exceptions, so its parse
		// errors do not stop the ACK.
		this.talker.writer.CTRL_ACK();
	}

	// Private methods

	private void RES_DETECTORES(RTZ32_Controller rtz32_current, RTZ32_Controller rtz32_clon, byte[] data)
			throws Exception {
		// Replaces the whole detector list on each reply rather than merging into it, and an empty
		// payload sets the list to null.
		try {
			long timestamp = System.currentTimeMillis();

			RTZ32_Realtime realtime = this.getRealtime(rtz32_current);

			if (data.length == 0) {
				realtime.detectors = null;

			} else {
				realtime.detectors = new RTZ32_Realtime_Detectors();
				realtime.detectors.lastTimestampUpdate = System.currentTimeMillis();
				realtime.detectors.detectors = new ArrayList<RTZ32_Realtime_Detector>();

				// Each detector takes two bytes, high byte first, and numbering starts at 1, so
				// bytes 4 and 5 belong to detector 3. Example: bytes 0x01 0x2C give 256 + 44 = 300
				// for intensity and 30.0 for occupancy.
				for (int i = 0; i < data.length; i += 2) {
					RTZ32_Realtime_Detector detector = new RTZ32_Realtime_Detector();

					detector.number = i / 2 + 1;
					detector.intensity = ((data[i] & 0xFF) << 8) + data[i + 1];
					detector.occupancy = (((data[i] & 0xFF) << 8) + data[i + 1]) / 10.0;

					realtime.detectors.detectors.add(detector);
				}
			}

			// The device-wide realtime timestamp is set even when the list was cleared.
			rtz32_current.getDeviceRealtime().setLastTimestampUpdate(timestamp);

		} finally {
			this.releaseWrite(this.talker.mutex_PET_DETECTORES);
		}
	}

	private void RES_PLAN(RTZ32_Controller rtz32_current, RTZ32_Controller rtz32_clon, byte[] data) throws Exception {
		// Writes into the cloned status: data[0] is the plan number and data[1] the offset, each a
		// 7-bit value, and any further bytes are ignored.
		try {
			// Get current status
			RTZ32_Status status = this.getStatus(rtz32_clon);

			if (status.plan == null)
				status.plan = new RTZ32_Status_Plan();

			status.plan.number = data[0];
			status.plan.offset = data[1];
			status.plan.timestampUpdated = System.currentTimeMillis();

		} finally {
			this.releaseWrite(this.talker.mutex_PET_PLAN_DESFASE);
		}
	}

	private void RES_ESTADO(RTZ32_Controller rtz32_current, RTZ32_Controller rtz32_clon, byte[] data) throws Exception {
		long timestamp = System.currentTimeMillis();

		try {
			// Get current objects
			RTZ32_Status status = this.getStatus(rtz32_clon);
			// Status and alarms come from the clone while realtime comes from the current
			// controller. One timestamp taken above is used for the status, for every alarm and
			// for the realtime mark, so all values set by this reply carry the same time.
			RTZ32_Alarms alarms = this.getAlarms(rtz32_clon);
			RTZ32_Realtime realtime = this.getRealtime(rtz32_current);

			if (status.general == null)
				status.general = new RTZ32_Status_General();

			if (alarms.flashing == null)
				alarms.flashing = new RTZ32_Alarms_Flashing();

			if (alarms.normal == null)
				alarms.normal = new RTZ32_Alarms_Normal();

			if (realtime.trolley == null)
				realtime.trolley = new RTZ32_Realtime_Trolley();

			status.general.timestampUpdated = timestamp;

			// Current recording status
			if ((data[0] & 0x03) != realtime.recording) {
				// Bits 0-1 of data[0] hold the recording state, and the device realtime timestamp
				// moves only when that state changes, so a repeated value leaves it untouched.
				realtime.recording = data[0] & 0x03;
				rtz32_current.getDeviceRealtime().setLastTimestampUpdate(timestamp);
			}

			// Bit 2 takes priority over bit 3: 0x0C gives state 1, 0x08 gives state 2, and neither
			// bit gives state 3.
			if ((data[0] & 0x04) > 0) {
				status.general.state = 1;

			} else if ((data[0] & 0x08) > 0) {
				status.general.state = 2;

			} else {
				status.general.state = 3;

			}

			status.general.emergency = (data[0] & 0x10) > 0;

			// Bit 5 selects control 1; otherwise control is 0.
			if ((data[0] & 0x20) > 0) {
				status.general.control = 1;

			} else {
				status.general.control = 0;
			}

			// Bits 0-1 of data[1] give the synchronism type 0..3. The mode checks run from bit 2
			// up to bit 6, so when several bits are set the highest one wins (0x24 gives mode 4),
			// and when none are set the previous mode is kept.
			status.general.synchronismType = (data[1] & 0x03);

			if ((data[1] & 0x04) > 0)
				status.general.synchronismMode = 1;

			if ((data[1] & 0x08) > 0)
				status.general.synchronismMode = 2;

			if ((data[1] & 0x10) > 0)
				status.general.synchronismMode = 3;

			if ((data[1] & 0x20) > 0)
				status.general.synchronismMode = 4;

			if ((data[1] & 0x40) > 0)
				status.general.synchronismMode = 5;

			// Real time information
			boolean realtime_changes = false;

			// Flags in data[5]: bit 0 tmax, bit 1 saturation, bit 2 algorithm, bit 3 message
			// reception error. demandsInhibition reads bits 2-3 together, so 0x0C sets both of
			// those flags and gives 3.
			boolean tmax = (data[5] & 0x1) > 0;
			boolean saturation = (data[5] & 0x2) > 0;
			boolean algorithm = (data[5] & 0x4) > 0;
			boolean messageReceptionError = (data[5] & 0x8) > 0;
			int demandsInhibition = (data[5] >> 2) & 0x3;

			// Each trolley field is written only when it differs from the stored one, and any
			// difference marks the device realtime as updated below.
			if (realtime.trolley.tmax != tmax) {
				realtime.trolley.tmax = tmax;
				realtime_changes = true;
			}

			if (realtime.trolley.saturation != saturation) {
				realtime.trolley.saturation = saturation;
				realtime_changes = true;

				// A saturation change in either direction records an impulse whose time is floored
				// to the second (1234567 ms becomes 1234000), but only once counters exist to
				// supply the real cycle.
				if (realtime.counters != null) {
					RTZ32_Realtime_Impulse_Saturation impulse = new RTZ32_Realtime_Impulse_Saturation();

					impulse.timestamp = Math.floorDiv(timestamp, 1000) * 1000;
					impulse.cycleReal = realtime.counters.getCurrentCycleReal();

					realtime.addImpulse(impulse);
				}
			}

			if (realtime.trolley.algorithm != algorithm) {
				realtime.trolley.algorithm = algorithm;
				realtime_changes = true;
			}

			if (realtime.trolley.messageReceptionError != messageReceptionError) {
				realtime.trolley.messageReceptionError = messageReceptionError;
				realtime_changes = true;
			}

			if (realtime.trolley.demandsInhibition != demandsInhibition) {
				realtime.trolley.demandsInhibition = demandsInhibition;
				realtime_changes = true;
			}

			if (realtime_changes == true)
				rtz32_current.getDeviceRealtime().setLastTimestampUpdate(timestamp);

			// Alarms

			// Flashing
			switch (data[2] & 0x03) {
				// Bits 0-1 of data[2] name a single flashing source: 0 none, 1 key, 2 computer, 3
				// timetable. The chosen source keeps its first-seen time through getTimestamp, and
				// the other two are zeroed.
				case 0:
					alarms.flashing.alarm_inputs_key = 0;
					alarms.flashing.alarm_inputs_computer = 0;
					alarms.flashing.alarm_inputs_timetable = 0;

					status.general.flashing = 0;
					break;

				case 1:
					alarms.flashing.alarm_inputs_key = this.getTimestamp(alarms.flashing.alarm_inputs_key,
							status.general.timestampUpdated, true);
					alarms.flashing.alarm_inputs_computer = 0;
					alarms.flashing.alarm_inputs_timetable = 0;

					status.general.flashing = 1;
					break;

				case 2:
					alarms.flashing.alarm_inputs_key = 0;
					alarms.flashing.alarm_inputs_computer = this.getTimestamp(alarms.flashing.alarm_inputs_computer,
							status.general.timestampUpdated, true);
					alarms.flashing.alarm_inputs_timetable = 0;

					status.general.flashing = 2;
					break;

				case 3:
					alarms.flashing.alarm_inputs_key = 0;
					alarms.flashing.alarm_inputs_computer = 0;
					alarms.flashing.alarm_inputs_timetable = this.getTimestamp(alarms.flashing.alarm_inputs_timetable,
							status.general.timestampUpdated, true);

					status.general.flashing = 3;
					break;

				default:
					break;
			}

			// The remaining flashing alarms map bits 2-6 of data[2] and bits 2-5 of data[3]. Each
			// stays 0 while off and keeps the time it was first seen while on.
			alarms.flashing.alarm_incompatibility = this.getTimestamp(alarms.flashing.alarm_incompatibility,
					status.general.timestampUpdated, (data[2] & 0x4) > 0);
			alarms.flashing.alarm_outputs = this.getTimestamp(alarms.flashing.alarm_outputs,
					status.general.timestampUpdated, (data[2] & 0x8) > 0);
			alarms.flashing.alarm_lamp_red = this.getTimestamp(alarms.flashing.alarm_lamp_red,
					status.general.timestampUpdated, (data[2] & 0x10) > 0);
			alarms.flashing.alarm_table_checksum = this.getTimestamp(alarms.flashing.alarm_table_checksum,
					status.general.timestampUpdated, (data[2] & 0x20) > 0);
			alarms.flashing.alarm_bus_I2C = this.getTimestamp(alarms.flashing.alarm_bus_I2C,
					status.general.timestampUpdated, (data[2] & 0x40) > 0);

			alarms.flashing.alarm_program = this.getTimestamp(alarms.flashing.alarm_program,
					status.general.timestampUpdated, (data[3] & 0x4) > 0);
			alarms.flashing.alarm_cycle_error = this.getTimestamp(alarms.flashing.alarm_cycle_error,
					status.general.timestampUpdated, (data[3] & 0x8) > 0);
			alarms.flashing.alarm_incompatibilities_unprotected = this.getTimestamp(
					alarms.flashing.alarm_incompatibilities_unprotected, status.general.timestampUpdated,
					(data[3] & 0x10) > 0);
			alarms.flashing.alarm_watchdog = this.getTimestamp(alarms.flashing.alarm_watchdog,
					status.general.timestampUpdated, (data[3] & 0x20) > 0);

			// Normal
			alarms.normal.alarm_lamp_green = this.getTimestamp(alarms.normal.alarm_lamp_green,
					status.general.timestampUpdated, (data[4] & 0x1) > 0);
			// Normal alarms use bits 0-6 of data[4] in the order written: bit 0 green, bit 1
			// yellow, and so on up to bit 6 correlation.
			alarms.normal.alarm_lamp_yellow = this.getTimestamp(alarms.normal.alarm_lamp_yellow,
					status.general.timestampUpdated, (data[4] & 0x2) > 0);
			alarms.normal.alarm_lamp_red = this.getTimestamp(alarms.normal.alarm_lamp_red,
					status.general.timestampUpdated, (data[4] & 0x4) > 0);
			alarms.normal.alarm_incompatibilities_unprotected = this.getTimestamp(
					alarms.normal.alarm_incompatibilities_unprotected, status.general.timestampUpdated,
					(data[4] & 0x8) > 0);

			alarms.normal.alarm_synchronism = this.getTimestamp(alarms.normal.alarm_synchronism,
					status.general.timestampUpdated, (data[4] & 0x10) > 0);
			alarms.normal.alarm_synchronized = this.getTimestamp(alarms.normal.alarm_synchronized,
					status.general.timestampUpdated, (data[4] & 0x20) > 0);
			alarms.normal.alarm_correlation = this.getTimestamp(alarms.normal.alarm_correlation,
					status.general.timestampUpdated, (data[4] & 0x40) > 0);

			// The synchronism state follows the synchronized alarm: 2 while it is active, 1
			// otherwise.
			if (alarms.normal.alarm_synchronized > 0) {
				status.general.synchronismState = 2;

			} else {
				status.general.synchronismState = 1;
			}

			// Any active flashing fault replaces the source code set by the switch with flashing
			// state 4, which is why this check has to run after the switch.
			if (alarms.flashing.alarm_incompatibility > 0 || alarms.flashing.alarm_outputs > 0
					|| alarms.flashing.alarm_lamp_red > 0 || alarms.flashing.alarm_table_checksum > 0
					|| alarms.flashing.alarm_bus_I2C > 0 || alarms.flashing.alarm_program > 0
					|| alarms.flashing.alarm_cycle_error > 0 || alarms.flashing.alarm_incompatibilities_unprotected > 0
					|| alarms.flashing.alarm_watchdog > 0) {
				status.general.flashing = 4;
			}

		} finally {
			this.releaseWrite(this.talker.mutex_PET_ESTADO);
		}
	}

	private void RES_FH(RTZ32_Controller rtz32_current, RTZ32_Controller rtz32_clon, byte[] data) throws Exception {
		long timestamp = System.currentTimeMillis();

		try {
			// Controller date and time
			Calendar calendar = Calendar.getInstance();

			// Starts from the server's current local time and overwrites the fields that were
			// sent, clearing milliseconds; data[3] is not used. The month arrives 1-based and the
			// year as an offset from 2000, so month 5 becomes Calendar month 4 and an offset n
			// becomes year 2000 + n.
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, data[0]);
			calendar.set(Calendar.MINUTE, data[1]);
			calendar.set(Calendar.HOUR_OF_DAY, data[2]);
			calendar.set(Calendar.DAY_OF_MONTH, data[4]);
			calendar.set(Calendar.MONTH, data[5] - 1);
			calendar.set(Calendar.YEAR, data[6] + 2000);

			RTZ32_Realtime realtime = this.getRealtime(rtz32_current);

			if (realtime.clock == null)
				realtime.clock = new RTZ32_Realtime_Clock();

			realtime.clock.lastTimestampUpdate = timestamp;
			// The delay is server time minus controller time. A server at 12:00:05 and a
			// controller reporting 12:00:00 give 5000 ms, and a controller that is ahead gives a
			// negative delay.
			realtime.clock.delay = timestamp - calendar.getTimeInMillis();

			rtz32_current.getDeviceRealtime().setLastTimestampUpdate(timestamp);

		} finally {
			this.releaseWrite(this.talker.mutex_PET_FH);
		}
	}

	private void RES_VERSION(RTZ32_Controller rtz32_current, RTZ32_Controller rtz32_clon, byte[] data)
			throws Exception {
		try {
			// Get current configuration
			RTZ32_Configuration configuration = rtz32_clon.getDeviceConfiguration().rtz32;

			// Only the first byte is kept. This reads the clone's configuration without the lazy
			// helper, so a missing configuration throws here, and the finally still releases the
			// mutex.
			configuration.firmwareVersion = data[0];

		} finally {
			this.releaseWrite(this.talker.mutex_PET_VERSION);
		}
	}

	private void RES_TABLA(RTZ32_Controller rtz32_current, RTZ32_Controller rtz32_clon, byte[] data) throws Exception {
		try {
			// Get current objects
			RTZ32_Status status = this.getStatus(rtz32_clon);
			RTZ32_Configuration configuration = this.getConfiguration(rtz32_clon);

			RTZ32_Configuration_Table table = null;
			// The first data byte is the table number, and a reply with no data throws here before
			// any table is built.
			int tableNumber = data[0];

			Shared.println(this.talker.name, "< RES_TABLA " + tableNumber);

			// Numbers in the four ranges map to one class per range, which receives the exact
			// number. These ranges are checked before the switch, and a number not listed anywhere
			// falls back to the base table class.
			if (tableNumber >= 11 && tableNumber <= 28) {
				table = new RTZ32_Configuration_Table_11_28(tableNumber);

			} else if (tableNumber >= 38 && tableNumber <= 40) {
				table = new RTZ32_Configuration_Table_38_40(tableNumber);

			} else if (tableNumber >= 53 && tableNumber <= 60) {
				table = new RTZ32_Configuration_Table_53_60(tableNumber);

			} else if (tableNumber >= 82 && tableNumber <= 85) {
				table = new RTZ32_Configuration_Table_82_85(tableNumber);

			} else {
				switch (tableNumber) {
					case 1:
						table = new RTZ32_Configuration_Table_1(tableNumber);
						break;
					case 2:
						table = new RTZ32_Configuration_Table_2(tableNumber);
						break;
					case 3:
						table = new RTZ32_Configuration_Table_3(tableNumber);
						break;
					case 4:
						table = new RTZ32_Configuration_Table_4(tableNumber);
						break;
					case 5:
						table = new RTZ32_Configuration_Table_5(tableNumber);
						break;
					case 6:
						table = new RTZ32_Configuration_Table_6(tableNumber);
						break;
					case 7:
						table = new RTZ32_Configuration_Table_7(tableNumber);
						break;

					case 31:
						table = new RTZ32_Configuration_Table_31(tableNumber);
						break;
					case 32:
						table = new RTZ32_Configuration_Table_32(tableNumber);
						break;
					case 33:
						table = new RTZ32_Configuration_Table_33(tableNumber);
						break;
					case 34:
						table = new RTZ32_Configuration_Table_34(tableNumber);
						break;
					case 35:
						table = new RTZ32_Configuration_Table_35(tableNumber);
						break;
					case 36:
						table = new RTZ32_Configuration_Table_36(tableNumber);
						break;
					case 37:
						table = new RTZ32_Configuration_Table_37(tableNumber);
						break;
					case 42:
						table = new RTZ32_Configuration_Table_42(tableNumber);
						break;
					case 43:
						table = new RTZ32_Configuration_Table_43(tableNumber);
						break;
					case 44:
						table = new RTZ32_Configuration_Table_44(tableNumber);
						break;
					case 45:
						table = new RTZ32_Configuration_Table_45(tableNumber);
						break;
					case 46:
						table = new RTZ32_Configuration_Table_46(tableNumber);
						break;

					case 50:
						table = new RTZ32_Configuration_Table_50(tableNumber);
						break;
					case 51:
						table = new RTZ32_Configuration_Table_51(tableNumber);
						break;
					case 52:
						table = new RTZ32_Configuration_Table_52(tableNumber);
						break;

					case 65:
						table = new RTZ32_Configuration_Table_65(tableNumber);
						break;
					case 66:
						table = new RTZ32_Configuration_Table_66(tableNumber);
						break;
					case 67:
						table = new RTZ32_Configuration_Table_67(tableNumber);
						break;
					case 68:
						table = new RTZ32_Configuration_Table_68(tableNumber);
						break;
					case 69:
						table = new RTZ32_Configuration_Table_69(tableNumber);
						break;

					case 70:
						table = new RTZ32_Configuration_Table_70(tableNumber);
						break;
					case 71:
						table = new RTZ32_Configuration_Table_71(tableNumber);
						break;
					case 72:
						table = new RTZ32_Configuration_Table_72(tableNumber);
						break;
					case 73:
						table = new RTZ32_Configuration_Table_73(tableNumber);
						break;
					case 74:
						table = new RTZ32_Configuration_Table_74(tableNumber);
						break;
					case 75:
						table = new RTZ32_Configuration_Table_75(tableNumber);
						break;
					case 78:
						table = new RTZ32_Configuration_Table_78(tableNumber);
						break;
					case 79:
						table = new RTZ32_Configuration_Table_79(tableNumber);
						break;
					case 80:
						table = new RTZ32_Configuration_Table_80(tableNumber);
						break;
					case 81:
						table = new RTZ32_Configuration_Table_81(tableNumber);
						break;

					case 91:
						table = new RTZ32_Configuration_Table_91(tableNumber);
						break;
					case 92:
						table = new RTZ32_Configuration_Table_92(tableNumber);
						break;
					case 93:
						table = new RTZ32_Configuration_Table_93(tableNumber);
						break;
					case 94:
						table = new RTZ32_Configuration_Table_94(tableNumber);
						break;
					case 95:
						table = new RTZ32_Configuration_Table_95(tableNumber);
						break;

					default:
						table = new RTZ32_Configuration_Table(tableNumber);
						break;
				}
			}

			table.number = tableNumber;

			// Deserialize data
			byte[] tabledata = new byte[data.length - 1];
			// The table class sees only the bytes after the table number and writes what it
			// decodes into the clone's configuration. The status then records the table number
			// together with the time the table arrived.
			System.arraycopy(data, 1, tabledata, 0, data.length - 1);

			// Call deserialize and update configuration
			table.deserialize(configuration, tabledata);

			// Add to status
			status.tables.put(tableNumber, new RTZ32_Status_Table(tableNumber, System.currentTimeMillis()));

		} finally {
			this.releaseWrite(this.talker.mutex_PET_TABLA);
		}
	}

	private void RES_CONTADORES(RTZ32_Controller rtz32_current, RTZ32_Controller rtz32_clon, byte[] data)
			throws Exception {
		long timestamp = System.currentTimeMillis();

		try {
			RTZ32_Realtime realtime = this.getRealtime(rtz32_current);

			if (realtime.counters == null)
				realtime.counters = new RTZ32_Realtime_Counters();

			realtime.counters.lastTimestampUpdate = timestamp;
			// Both counters are two bytes, high byte first, and each byte is already 7-bit. So
			// 0x01 0x2C gives 300, and the largest value is 127*256 + 127 = 32639. Used for
			// command codes 31 and 79.
			realtime.counters.cycle = ((data[0] & 0xFF) << 8) + data[1];
			realtime.counters.cycleReal = ((data[2] & 0xFF) << 8) + data[3];

			rtz32_current.getDeviceRealtime().setLastTimestampUpdate(timestamp);

		} finally {
			this.releaseWrite(this.talker.mutex_PET_CONTADORES);
		}
	}

	/**
	 * Public and declared without throws. Any exception inside, such as a payload shorter than the
	 * group count, is caught and dropped. In that case the impulse and the timestamps are skipped,
	 * but the mutex is still released.
	 */
	public void RES_GRUPOS(RTZ32_Controller rtz32_current, RTZ32_Controller rtz32_clon, byte[] data) {
		long timestamp = System.currentTimeMillis();

		try {
			RTZ32_Realtime realtime = this.getRealtime(rtz32_current);

			if (realtime.counters == null)
				realtime.counters = new RTZ32_Realtime_Counters();

			if (realtime.groups == null)
				realtime.groups = new RTZ32_Realtime_Groups();

			// One impulse per reply captures the colour codes, with its time floored to the
			// second.
			RTZ32_Realtime_Impulse_Groups impulse = new RTZ32_Realtime_Impulse_Groups();
			impulse.timestamp = Math.floorDiv(timestamp, 1000) * 1000;

			// In case of fixed color
			if (data.length == 1) {
				// A one-byte payload sets every group to the same code. The values 31, 47, 63 and
				// 79 are kept as sent, and any other value becomes 0xFF.
				int color = 0xFF;

				switch (data[0]) {
					case 31:
						color = 31;
						break;
					case 47:
						color = 47;
						break;
					case 63:
						color = 63;
						break;
					case 79:
						color = 79;
						break;
				}

				// Update all colors
				for (int i = 0; i < RTZ32_Constants.MAXIMUM_NUMBER_GROUPS; i++) {
					realtime.groups.colors[i] = color;
					impulse.colors[i] = color;
				}

			} else {
				// Update all colors
				for (int i = 0; i < RTZ32_Constants.MAXIMUM_NUMBER_GROUPS; i++) {
					// Otherwise the first MAXIMUM_NUMBER_GROUPS bytes are the per-group codes in
					// group order, with index 0 for the first group.
					realtime.groups.colors[i] = data[i];
					impulse.colors[i] = data[i];
				}

				// Update cycle counters
				if (data.length == RTZ32_Constants.MAXIMUM_NUMBER_GROUPS + 3) {
					if (realtime.counters == null)
						realtime.counters = new RTZ32_Realtime_Counters();

					realtime.counters.lastTimestampUpdate = timestamp;
					// The trailing bytes rebuild two 8-bit counters from 7-bit bytes: bit 6 of
					// data[34] becomes bit 7 of cycle, and bit 5 becomes bit 7 of cycleReal.
					// Example: data[32] 0x10 and data[34] 0x40 give cycle 128 + 16 = 144.
					realtime.counters.cycle = (((data[34] >> 6) & 0x1) << 7) + (data[32] & 0x7F);
					realtime.counters.cycleReal = (((data[34] >> 5) & 0x1) << 7) + (data[33] & 0x7F);

					// Without the three trailing bytes, the impulse keeps its default cycle fields
					// and the stored counters are left as they were.
					impulse.cycle = realtime.counters.cycle;
					impulse.cycleReal = realtime.counters.cycleReal;
				}
			}

			realtime.addImpulse(impulse);

			// The group and device timestamps are reached only when parsing and addImpulse both
			// succeeded.
			realtime.groups.lastTimestampUpdate = timestamp;
			rtz32_current.getDeviceRealtime().setLastTimestampUpdate(timestamp);

		} catch (Exception ex) {

		} finally {
			this.releaseWrite(this.talker.mutex_PET_GRUPO);
		}
	}

	private void RES_CAMBIO_FASE(RTZ32_Controller rtz32_current, RTZ32_Controller rtz32_clon, byte[] data)
			throws Exception {
		long timestamp = System.currentTimeMillis();

		try {
			RTZ32_Realtime realtime = this.getRealtime(rtz32_current);

			if (realtime.phase == null)
				realtime.phase = new RTZ32_Realtime_Phase();

			if (realtime.counters == null)
				realtime.counters = new RTZ32_Realtime_Counters();

			// In data[0], bits 0-2 are the phase index stored 1-based, bit 3 is variable, bit 4
			// wait algorithm, bit 5 cancellation and bit 6 correlation. For example, 0x0A gives
			// phase 3 with variable set.
			realtime.phase.phaseNumber = (data[0] & 0x07) + 1;
			realtime.phase.variable = ((data[0] >> 3) & 0x01) > 0;
			realtime.phase.waitAlgorithm = ((data[0] >> 4) & 0x01) > 0;
			realtime.phase.cancellation = ((data[0] >> 5) & 0x01) > 0;
			realtime.phase.correlation = ((data[0] >> 6) & 0x01) > 0;

			// In data[1], bits 0-1 are the phase type and bit 2 is retractable; bits 5 and 6 are
			// the high bits of cycleReal and cycle.
			realtime.phase.phaseType = (data[1] & 0x03);
			realtime.phase.retractable = ((data[1] >> 2) & 0x01) > 0;

			realtime.phase.lastTimestampUpdate = timestamp;

			realtime.counters.lastTimestampUpdate = timestamp;
			// The counters are rebuilt as in RES_GRUPOS: cycle is bit 6 of data[1] times 128 plus
			// data[2], so data[1] 0x40 with data[2] 0x05 gives 133.
			realtime.counters.cycleReal = (((data[1] >> 5) & 0x1) << 7) + (data[3] & 0x7F);
			realtime.counters.cycle = (((data[1] >> 6) & 0x1) << 7) + (data[2] & 0x7F);

			// Add impulse
			RTZ32_Realtime_Impulse_Phase impulse = new RTZ32_Realtime_Impulse_Phase();
			// The impulse copies the phase and counter values just stored, so it records this
			// reply as a single event.
			impulse.timestamp = Math.floorDiv(timestamp, 1000) * 1000;

			impulse.cycle = realtime.counters.cycle;
			impulse.cycleReal = realtime.counters.cycleReal;

			impulse.phaseNumber = realtime.phase.phaseNumber;
			impulse.variable = realtime.phase.variable;
			impulse.waitAlgorithm = realtime.phase.waitAlgorithm;
			impulse.cancellation = realtime.phase.cancellation;
			impulse.correlation = realtime.phase.correlation;
			impulse.phaseType = realtime.phase.phaseType;
			impulse.retractable = realtime.phase.retractable;

			realtime.addImpulse(impulse);

			rtz32_current.getDeviceRealtime().setLastTimestampUpdate(timestamp);

		} finally {
			this.releaseWrite(this.talker.mutex_PET_CAMBIO_FASE);
		}
	}

	private void RES_ALARMAS(RTZ32_Controller rtz32_current, RTZ32_Controller rtz32_clon, byte[] data) throws Exception {
		try {
			long timestamp = System.currentTimeMillis();

			// Get current objects
			RTZ32_Status status = this.getStatus(rtz32_clon);
			RTZ32_Alarms alarms = this.getAlarms(rtz32_clon);
			RTZ32_Configuration configuration = this.getConfiguration(rtz32_clon);

			// Check the groups are created on the device status: a list that does not match the
			// configuration is built again
			if (configuration.groups != null && status.groups.size() != configuration.groups.length) {
				// The list is cleared and refilled in configuration order, so per-group state held
				// in the old entries is lost. With no configured groups the list is left as it is.
				status.groups.clear();
				for (RTZ32_Configuration_Group configurationGroup : configuration.groups)
					status.groups.add(new RTZ32_Status_Group(configurationGroup.number));
			}

			// An empty list receives trolley entries 1 to 4, and the card list below gets entries
			// 1 to 16 in the same way.
			if (status.trolleys.size() != 4)
				for (int number = 1; number <= 4; number++)
					status.trolleys.add(new RTZ32_Status_GroupTrolley(number));

			if (status.cards.size() != 16)
				for (int number = 1; number <= 16; number++)
					status.cards.add(new RTZ32_Status_Card(number));

			Shared.println(this.talker.name, "< RES_ALARMAS " + data[0]);

			// data[0] picks the alarm kind. Kinds not listed, and 0xF, change nothing beyond the
			// list setup above. In every listed kind the summary alarm gets the current time when
			// any of bits 0-6 is set in any byte read, and 0 otherwise, so unlike getTimestamp it
			// does not keep the first-seen time.
			switch (data[0]) {
				case 0x1:
					// Table checksum
					long alarm_checksum_table = 0;

					// Bytes 1 to 14 carry seven flags each, and bit b of byte i maps to number
					// 7*(i-1) + b + 1, giving numbers 1 through 98. For example, byte 2 bit 0x04
					// is number 10. The payload must hold at least 15 bytes.
					for (int i = 1; i < 15; i++) {
						if ((data[i] & 0x7F) > 0)
							alarm_checksum_table = timestamp;

						status.setInout(1 + 7 * (i - 1), (data[i] & 0x01) > 0, timestamp);
						status.setInout(2 + 7 * (i - 1), (data[i] & 0x02) > 0, timestamp);
						status.setInout(3 + 7 * (i - 1), (data[i] & 0x04) > 0, timestamp);
						status.setInout(4 + 7 * (i - 1), (data[i] & 0x08) > 0, timestamp);
						status.setInout(5 + 7 * (i - 1), (data[i] & 0x10) > 0, timestamp);
						status.setInout(6 + 7 * (i - 1), (data[i] & 0x20) > 0, timestamp);
						status.setInout(7 + 7 * (i - 1), (data[i] & 0x40) > 0, timestamp);
					}

					alarms.alarm_checksum_table = alarm_checksum_table;
					break;

				case 0x2:
					// Incompatibility lamp_green ON
					long alarm_icompatibility_green = 0;

					// Bytes 1 to 8 carry four flags each in bits 0-3, giving numbers 1 to 32. For
					// example, byte 3 bit 0x02 is number 10.
					for (int i = 1; i < 9; i++) {
						if ((data[i] & 0x7F) > 0)
							alarm_icompatibility_green = timestamp;

						status.setIncompatibilityGreen(1 + 4 * (i - 1), (data[i] & 0x01) > 0, timestamp);
						status.setIncompatibilityGreen(2 + 4 * (i - 1), (data[i] & 0x02) > 0, timestamp);
						status.setIncompatibilityGreen(3 + 4 * (i - 1), (data[i] & 0x04) > 0, timestamp);
						status.setIncompatibilityGreen(4 + 4 * (i - 1), (data[i] & 0x08) > 0, timestamp);
					}

					alarms.alarm_icompatibility_green = alarm_icompatibility_green;
					break;

				case 0x3:
					// Incompatibility green lamps without red
					long alarm_icompatibility_not_red = 0;

					// Same layout as the green case: four flags per byte across bytes 1 to 8.
					for (int i = 1; i < 9; i++) {
						if ((data[i] & 0x7F) > 0)
							alarm_icompatibility_not_red = timestamp;

						status.setIncompatibilityNoRed(1 + 4 * (i - 1), (data[i] & 0x01) > 0, timestamp);
						status.setIncompatibilityNoRed(2 + 4 * (i - 1), (data[i] & 0x02) > 0, timestamp);
						status.setIncompatibilityNoRed(3 + 4 * (i - 1), (data[i] & 0x04) > 0, timestamp);
						status.setIncompatibilityNoRed(4 + 4 * (i - 1), (data[i] & 0x08) > 0, timestamp);
					}

					alarms.alarm_icompatibility_not_red = alarm_icompatibility_not_red;
					break;

				case 0x4:
					// Detector boards - Group damage
					long alarm_damage_group = 0;

					// Bytes 1 to 32 carry seven flags each, numbered 1 to 224 as in the checksum
					// case, so the payload needs 33 bytes.
					for (int i = 1; i < 33; i++) {
						if ((data[i] & 0x7F) > 0)
							alarm_damage_group = timestamp;

						status.setInout(1 + 7 * (i - 1), (data[i] & 0x01) > 0, timestamp);
						status.setInout(2 + 7 * (i - 1), (data[i] & 0x02) > 0, timestamp);
						status.setInout(3 + 7 * (i - 1), (data[i] & 0x04) > 0, timestamp);
						status.setInout(4 + 7 * (i - 1), (data[i] & 0x08) > 0, timestamp);
						status.setInout(5 + 7 * (i - 1), (data[i] & 0x10) > 0, timestamp);
						status.setInout(6 + 7 * (i - 1), (data[i] & 0x20) > 0, timestamp);
						status.setInout(7 + 7 * (i - 1), (data[i] & 0x40) > 0, timestamp);
					}

					alarms.alarm_damage_group = alarm_damage_group;
					break;

				case 0x5:
					// Error card read/write in/out
					long alarm_inout_card = 0;

					// There are two bytes, for indices 1 and 2. Within each byte green is bit 1
					// (0x02), yellow is bit 3 (0x08) and red is bit 5 (0x20), which is how the
					// shifts by 2 and 4 followed by the mask 0x2 work out.
					for (int i = 1; i < 3; i++) {
						if ((data[i] & 0x7F) > 0)
							alarm_inout_card = timestamp;

						boolean green = (data[i] & 0x2) > 0;
						boolean yellow = (((data[i] >> 2) & 0x2) > 0);
						boolean red = (((data[i] >> 4) & 0x2) > 0);

						status.setDamageGroup(i, green, yellow, red, timestamp);
					}

					alarms.alarm_inout_card = alarm_inout_card;
					break;

				case 0x6:
					// Flashing red lamps
					long alarm_flashing_red_lamp = 0;

					// Bytes 1 to 4 carry seven flags each, giving numbers 1 to 28. The blown
					// green, yellow and red cases below use the same layout.
					for (int i = 1; i < 5; i++) {
						if ((data[i] & 0x7F) > 0)
							alarm_flashing_red_lamp = timestamp;

						status.setFlashingRedLamp(1 + 7 * (i - 1), (data[i] & 0x01) > 0, timestamp);
						status.setFlashingRedLamp(2 + 7 * (i - 1), (data[i] & 0x02) > 0, timestamp);
						status.setFlashingRedLamp(3 + 7 * (i - 1), (data[i] & 0x04) > 0, timestamp);
						status.setFlashingRedLamp(4 + 7 * (i - 1), (data[i] & 0x08) > 0, timestamp);
						status.setFlashingRedLamp(5 + 7 * (i - 1), (data[i] & 0x10) > 0, timestamp);
						status.setFlashingRedLamp(6 + 7 * (i - 1), (data[i] & 0x20) > 0, timestamp);
						status.setFlashingRedLamp(7 + 7 * (i - 1), (data[i] & 0x40) > 0, timestamp);
					}

					alarms.alarm_flashing_red_lamp = alarm_flashing_red_lamp;
					break;

				case 0x7:
					// Blown green light
					long alarm_blown_green_lamp = 0;

					// Same seven-flags-per-byte layout as the flashing red case, numbers 1 to 28.
					for (int i = 1; i < 5; i++) {
						if ((data[i] & 0x7F) > 0)
							alarm_blown_green_lamp = timestamp;

						status.setBlownGreen(1 + 7 * (i - 1), (data[i] & 0x01) > 0, timestamp);
						status.setBlownGreen(2 + 7 * (i - 1), (data[i] & 0x02) > 0, timestamp);
						status.setBlownGreen(3 + 7 * (i - 1), (data[i] & 0x04) > 0, timestamp);
						status.setBlownGreen(4 + 7 * (i - 1), (data[i] & 0x08) > 0, timestamp);
						status.setBlownGreen(5 + 7 * (i - 1), (data[i] & 0x10) > 0, timestamp);
						status.setBlownGreen(6 + 7 * (i - 1), (data[i] & 0x20) > 0, timestamp);
						status.setBlownGreen(7 + 7 * (i - 1), (data[i] & 0x40) > 0, timestamp);
					}

					alarms.alarm_blown_green_lamp = alarm_blown_green_lamp;
					break;

				case 0x8:
					// Blown yellow light
					long alarm_blown_yellow_lamp = 0;

					for (int i = 1; i < 5; i++) {
						if ((data[i] & 0x7F) > 0)
							alarm_blown_yellow_lamp = timestamp;

						status.setBlownYellow(1 + 7 * (i - 1), (data[i] & 0x01) > 0, timestamp);
						status.setBlownYellow(2 + 7 * (i - 1), (data[i] & 0x02) > 0, timestamp);
						status.setBlownYellow(3 + 7 * (i - 1), (data[i] & 0x04) > 0, timestamp);
						status.setBlownYellow(4 + 7 * (i - 1), (data[i] & 0x08) > 0, timestamp);
						status.setBlownYellow(5 + 7 * (i - 1), (data[i] & 0x10) > 0, timestamp);
						status.setBlownYellow(6 + 7 * (i - 1), (data[i] & 0x20) > 0, timestamp);
						status.setBlownYellow(7 + 7 * (i - 1), (data[i] & 0x40) > 0, timestamp);
					}

					alarms.alarm_blown_yellow_lamp = alarm_blown_yellow_lamp;
					break;

				case 0x9:
					// Blown red light
					long alarm_blown_red_lamp = 0;

					for (int i = 1; i < 5; i++) {
						if ((data[i] & 0x7F) > 0)
							alarm_blown_red_lamp = timestamp;

						status.setBlownRed(1 + 7 * (i - 1), (data[i] & 0x01) > 0, timestamp);
						status.setBlownRed(2 + 7 * (i - 1), (data[i] & 0x02) > 0, timestamp);
						status.setBlownRed(3 + 7 * (i - 1), (data[i] & 0x04) > 0, timestamp);
						status.setBlownRed(4 + 7 * (i - 1), (data[i] & 0x08) > 0, timestamp);
						status.setBlownRed(5 + 7 * (i - 1), (data[i] & 0x10) > 0, timestamp);
						status.setBlownRed(6 + 7 * (i - 1), (data[i] & 0x20) > 0, timestamp);
						status.setBlownRed(7 + 7 * (i - 1), (data[i] & 0x40) > 0, timestamp);
					}

					alarms.alarm_blown_red_lamp = alarm_blown_red_lamp;
					break;

				case 0xA:
					// Blown Trolley light
					long alarm_blown_TW_lamp = 0;

					// One byte per trolley 1 to 4: bits 0-2 are three lamp flags, and bits 3-5 are
					// the same three flags for the opposite side.
					for (int i = 1; i < 5; i++) {
						if ((data[i] & 0x7F) > 0)
							alarm_blown_TW_lamp = timestamp;

						status.setBlownTrolley(i, (data[i] & 0x01) > 0, (data[i] & 0x02) > 0, (data[i] & 0x04) > 0,
								timestamp);
						status.setBlownTrolleyOpposite(i, (data[i] & 0x08) > 0, (data[i] & 0x10) > 0,
								(data[i] & 0x20) > 0, timestamp);
					}

					alarms.alarm_blown_TW_lamp = alarm_blown_TW_lamp;
					break;

				case 0xF:
					// Automatic command resended
					break;
			}

		} finally {
			this.releaseWrite(this.talker.mutex_PET_ALARMAS);
		}
	}

	// Private auxiliar methods

	private long getTimestamp(long alarmTimestamp, long updateTimestamp, boolean value) {
		// Keeps the earliest time an alarm was seen active. Off returns 0, newly on returns the
		// update time, and still on keeps the smaller of the two. Example: stored 1000 and update
		// 2000 with the flag set give 1000; with the flag clear the result is 0.
		if (value == false)
			return 0;

		if (alarmTimestamp == 0)
			return updateTimestamp;

		return Math.min(alarmTimestamp, updateTimestamp);
	}

	private void releaseWrite(Mutex mutex) {
		// Skips a null mutex instead of throwing, so a handler's finally block cannot fail at this
		// point.
		if (mutex != null)
			mutex.releaseWrite();
	}

	private RTZ32_Status getStatus(RTZ32_Controller rtz32) {
		// Creates any missing level of the status tree on the given controller and returns its
		// inner RTZ32 part, so repeated calls return the same object.
		if (rtz32.getDeviceStatus() == null)
			rtz32.status = new RTZ32_ControllerStatus();

		if (rtz32.getDeviceStatus().rtz32 == null)
			rtz32.getDeviceStatus().rtz32 = new RTZ32_Status();

		return rtz32.getDeviceStatus().rtz32;
	}

	private RTZ32_Alarms getAlarms(RTZ32_Controller rtz32) {
		// Same lazy creation for the alarms tree.
		if (rtz32.getDeviceAlarms() == null)
			rtz32.alarms = new RTZ32_ControllerAlarms();

		if (rtz32.getDeviceAlarms().rtz32 == null)
			rtz32.getDeviceAlarms().rtz32 = new RTZ32_Alarms();

		return rtz32.getDeviceAlarms().rtz32;
	}

	/**
	 * Same lazy creation for the configuration tree.
	 */
	private RTZ32_Configuration getConfiguration(RTZ32_Controller rtz32) {
		if (rtz32.getDeviceConfiguration() == null)
			rtz32.configuration = new RTZ32_ControllerConfiguration();

		if (rtz32.getDeviceConfiguration().rtz32 == null)
			rtz32.getDeviceConfiguration().rtz32 = new RTZ32_Configuration();

		return rtz32.getDeviceConfiguration().rtz32;
	}

	/**
	 * Same lazy creation for the realtime tree, which handlers use on the current controller
	 * rather than the clone.
	 */
	private RTZ32_Realtime getRealtime(RTZ32_Controller rtz32) {
		if (rtz32.getDeviceRealtime() == null)
			rtz32.realtime = new RTZ32_ControllerRealtime();

		if (rtz32.getDeviceRealtime().rtz32 == null)
			rtz32.getDeviceRealtime().rtz32 = new RTZ32_Realtime();

		return rtz32.getDeviceRealtime().rtz32;
	}
}
