/*
 * Encodes commands and requests for an RTZ32 controller and writes them to two sockets. Handshake
 * bytes go raw to the control stream. Every other message is framed by the inner Writer and sent
 * on the data stream. Each public method calls initialise with a command code, then write for any
 * arguments, then flush, which appends the checksum and terminator, logs the frame in hex and
 * sends it. PET_ request methods also install a new mutex on the shared talker and block on it
 * after sending, bounded by a timeout.
 */
package art.servers.rtzserver.controller.RTZ32;

import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Computer;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Plan;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.tables.RTZ32_Configuration_Table;
import art.library.utils.synchro.Mutex;
import art.servers.Shared;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Calendar;

public class RTZ32_Talker_Writer {

	private RTZ32_Talker talker = null;
	/**
	 * Handshake bytes are written to the control socket's stream and framed messages to the data
	 * socket's stream.
	 */
	private DataOutputStream dosData = null, dosControl = null;
	private Writer writer = null;

	public RTZ32_Talker_Writer(RTZ32_Talker talker, Socket socketData, Socket socketControl) throws Exception {
		this.talker = talker;
		this.dosData = new DataOutputStream( socketData.getOutputStream());
		this.dosControl = new DataOutputStream( socketControl.getOutputStream());
		writer = new Writer();
	}
		
	/**
	 * Each CTRL_ method logs, then writes one unframed byte constant from RTZ32_Talker and flushes
	 * at once so the byte is not held in the stream buffer.
	 */
	public void CTRL_DC1() throws Exception {
		Shared.println(talker.name, "> DC1");
		
        dosControl.write(RTZ32_Talker.DC1);
        dosControl.flush();
	}
	
	public void CTRL_ACK() throws Exception {
		Shared.println(talker.name, "> ACK");
		
        dosControl.write(RTZ32_Talker.ACK);
        dosControl.flush();
	}

	public void CTRL_NACK() throws Exception {
		Shared.println(talker.name, "> NACK");
		
        dosControl.write(RTZ32_Talker.NACK);
        dosControl.flush();
	}
	
	public void CTRL_DET() throws Exception {
		Shared.println(talker.name, "> DET");
		
        dosControl.write(RTZ32_Talker.DET);
        dosControl.flush();
	}
	
	public void CTRL_HTR() throws Exception {
		Shared.println(talker.name, "> HTR");
		
        dosControl.write(RTZ32_Talker.HTR);
        dosControl.flush();
	}
	
	public void CTRL_SYNC() throws Exception {
		Shared.println(talker.name, "> SYN");
		
        dosControl.write(RTZ32_Talker.SYNC);
        dosControl.flush();
	}
	
	/**
	 * Only 1 and 2 produce a frame (codes 0x31 and 0x32); any other value sends nothing, and a
	 * null control throws when it is unboxed for the comparison.
	 */
	public void ORD_LOCAL_ORDENADOR(Integer control) throws Exception {
		if (control == 1) {
			writer.initialise(0x31);
			writer.flush(dosData);
		}
		else if (control == 2) {
			writer.initialise(0x32);
			writer.flush(dosData);
		}
	}
	
	public void ORD_GRABACION(boolean value) throws Exception {
		if (value == true) {
			writer.initialise(0x34);
			writer.flush(dosData);
		} else {
			writer.initialise(0x35);
			writer.flush(dosData);
		}
	}
	
	/**
	 * Sends seven fields from a Calendar in the default time zone. DAY_OF_WEEK keeps Calendar's
	 * numbering, which starts at 1 for Sunday; MONTH is zero-based, so 1 is added; the year goes
	 * out as its offset from 2000.
	 */
	public void ORD_FH(long timestamp) throws Exception {
		writer.initialise(0x39);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		
		writer.write(calendar.get(Calendar.SECOND));
		writer.write(calendar.get(Calendar.MINUTE));
		writer.write(calendar.get(Calendar.HOUR_OF_DAY));
		writer.write(calendar.get(Calendar.DAY_OF_WEEK));
		writer.write(calendar.get(Calendar.DAY_OF_MONTH));
		writer.write(calendar.get(Calendar.MONTH)+1);
		writer.write(calendar.get(Calendar.YEAR)-2000);
		
		writer.flush(dosData);
	}
	
	/**
	 * Only false produces a frame (0x3b); true sends nothing.
	 */
	public void ORD_DETECTORES(boolean value) throws Exception {
		if (! value) {
			writer.initialise(0x3b);
			writer.flush(dosData);
		}
	}
	
	/**
	 * The plan number and offset each become one payload byte. For number 3 and offset 5 the frame
	 * is STX, 0xC1, 0x83, 0x85, then the checksum 0x41^3^5 = 0x47 sent as 0xC7, then ETX.
	 */
	public void ORD_PLAN(RTZ32_Commands_Plan plan) throws Exception {
		writer.initialise(0x41);
		writer.write(plan.number);
		writer.write(plan.offset);
		writer.flush(dosData);
	}
	
	public void ORD_COLORES(int value) throws Exception {
		switch(value) {
			case 1:
				writer.initialise(0x44);
				writer.flush(dosData);
				break;
	
			case 2:
				writer.initialise(0x43);
				writer.flush(dosData);
				break;
	
			default:
				break;
		}
	}
	
	public void ORD_BORRADO_ALARMAS(boolean value) throws Exception {
		if (value) {
			writer.initialise(0x45);
			writer.flush(dosData);
		}
	}
	
	public void ORD_COMMS(boolean value) throws Exception {
		if (value) {
			writer.initialise(0x4C);
			writer.flush(dosData);
		} else {
			writer.initialise(0x4B);
			writer.flush(dosData);
		}
	}
	
	/**
	 * Values 1 to 3 map to codes 0x4D, 0x4E and 0x5D; any other value sends nothing.
	 */
	public void ORD_RESET(int value) throws Exception {
		switch(value) {
			case 1:
				writer.initialise(0x4D);
				writer.flush(dosData);
				break;
	
			case 2:
				writer.initialise(0x4E);
				writer.flush(dosData);
				break;
				
			case 3:
				writer.initialise(0x5D);
				writer.flush(dosData);
				break;
				
			default:
				break;
		}
	}
	
	public void ORD_TIEMPO_REAL_CRUCE(boolean value) throws Exception {
		if (value) {
			writer.initialise(0x52);
			writer.flush(dosData);
		} else {
			writer.initialise(0x53);
			writer.flush(dosData);
		}
	}
	
	public void ORD_TIEMPO_REAL_FASES(boolean value) throws Exception {
		if (value != false) {
			writer.initialise(0x54);
			writer.flush(dosData);
		}
	}
	
	/**
	 * Packs the mode into one value: synchronism in the low bits, plus 8 for semiactuated and 16
	 * for actuated, plus trolleyDemands shifted to bit 6. Synchronism 2, semiactuated only and
	 * trolleyDemands 1 give 2 + 8 + 64 = 74 (0x4A), sent as 0xCA.
	 */
	public void ORD_ORDENADOR(RTZ32_Commands_Computer computer) throws Exception {
		writer.initialise(0x55);
		
		int value = computer.synchronism;
		
		if (computer.semiactuated) {
			value+= 8;
		}
		
		if (computer.actuated) {
			value+= 16;
		}
		
		value+= computer.trolleyDemands << 6;
		
		writer.write(value);
		writer.flush(dosData);
	}
	
	/**
	 * True sends one 0x58 frame per configured group carrying its number, so an empty group list
	 * sends nothing; false sends a single 0x59 frame.
	 */
	public void ORD_TIEMPO_REAL_GRUPOS(boolean value) throws Exception {
		if (value) {
			for (RTZ32_Configuration_Group group : talker.rtz32_current.getDeviceConfiguration().rtz32.groups) {
				writer.initialise(0x58);
				writer.write(group.number);
				writer.flush(dosData);
			}
		} else {
			writer.initialise(0x59);
			writer.flush(dosData);
		}
	}
	
	/**
	 * Shares code 0x3c with PET_TABLA, but here the table number is followed by the table bytes,
	 * each passed through write(int).
	 */
	public void ORD_TABLA(RTZ32_Configuration_Table table, byte[] data) throws Exception {
		writer.initialise(0x3c);
		writer.write(table.number);
		writer.write(data);
		writer.flush(dosData);
	}
	
	/**
	 * Each PET_ request replaces its talker mutex with a new one and takes the write lock before
	 * the frame goes out. It then calls lockWrite again with the device's read timeout, and that
	 * second call is where the request blocks after sending.
	 */
	public void PET_DETECTORES() throws Exception {
		talker.mutex_PET_DETECTORES = new Mutex();
		
		talker.mutex_PET_DETECTORES.lockWrite();
		writer.initialise(0x33);
		writer.flush(dosData);
		talker.mutex_PET_DETECTORES.lockWrite(talker.rtz32_current.getDeviceInformation().connection.readTimeout);
	}
	
	public void PET_PLAN_DESFASE() throws Exception {
		talker.mutex_PET_PLAN_DESFASE = new Mutex();
		
		talker.mutex_PET_PLAN_DESFASE.lockWrite();
		writer.initialise(0x36);
		writer.flush(dosData);
		talker.mutex_PET_PLAN_DESFASE.lockWrite(talker.rtz32_current.getDeviceInformation().connection.readTimeout);
	}
	
	public void PET_ESTADO() throws Exception {
		talker.mutex_PET_ESTADO = new Mutex();
		
		talker.mutex_PET_ESTADO.lockWrite();
		writer.initialise(0x37);
		writer.flush(dosData);
		talker.mutex_PET_ESTADO.lockWrite(talker.rtz32_current.getDeviceInformation().connection.readTimeout);
	}
	
	/**
	 * The wait here is a fixed 10000 ms rather than the connection read timeout.
	 */
	public void PET_ALARMAS(int code) throws Exception {
		Shared.println( talker.name, "> PET_ALARMAS "+code);

		talker.mutex_PET_ALARMAS = new Mutex();
		
		talker.mutex_PET_ALARMAS.lockWrite();
		writer.initialise(0x5a);
		writer.write(code);
		writer.flush(dosData);
		talker.mutex_PET_ALARMAS.lockWrite( 10000L);
	}
	
	public void PET_FH() throws Exception {
		talker.mutex_PET_FH = new Mutex();
		
		talker.mutex_PET_FH.lockWrite();
		writer.initialise(0x38);
		writer.flush(dosData);
		talker.mutex_PET_FH.lockWrite(talker.rtz32_current.getDeviceInformation().connection.readTimeout);
	}
	
	public void PET_TABLA(int tabla) throws Exception {
		talker.mutex_PET_TABLA = new Mutex();
		
		talker.mutex_PET_TABLA.lockWrite();
		writer.initialise(0x3c);
		writer.write(tabla);
		writer.flush(dosData);
		talker.mutex_PET_TABLA.lockWrite(talker.rtz32_current.getDeviceInformation().connection.readTimeout);
	}
	
	public void PET_VERSION() throws Exception {
		talker.mutex_PET_VERSION = new Mutex();
		
		talker.mutex_PET_VERSION.lockWrite();
		writer.initialise(0x3f);
		writer.flush(dosData);
		talker.mutex_PET_VERSION.lockWrite(talker.rtz32_current.getDeviceInformation().connection.readTimeout);
	}
	
	public void PET_CONTADORES() throws Exception {
		talker.mutex_PET_CONTADORES = new Mutex();
		
		talker.mutex_PET_CONTADORES.lockWrite();
		writer.initialise(0x4f);
		writer.flush(dosData);
		talker.mutex_PET_CONTADORES.lockWrite(talker.rtz32_current.getDeviceInformation().connection.readTimeout);
	}

	/**
	 * PET_GRUPOS and PET_GRUPO both use code 0x50 and the same talker mutex; this one sends no
	 * group number.
	 */
	public void PET_GRUPOS() throws Exception {
		talker.mutex_PET_GRUPO = new Mutex();

		talker.mutex_PET_GRUPO.lockWrite();
		writer.initialise(0x50);
		writer.flush(dosData);
		talker.mutex_PET_GRUPO.lockWrite(talker.rtz32_current.getDeviceInformation().connection.readTimeout);		
	}
	
	public void PET_GRUPO(int grupo) throws Exception {
		talker.mutex_PET_GRUPO = new Mutex();
		
		talker.mutex_PET_GRUPO.lockWrite();
		writer.initialise(0x50);
		writer.write(grupo);
		writer.flush(dosData);
		talker.mutex_PET_GRUPO.lockWrite(talker.rtz32_current.getDeviceInformation().connection.readTimeout);
	}
	
	/**
	 * Builds one frame at a time in a reused 8192-byte buffer. initialise must come first for each
	 * frame because it resets position and seeds the checksum, and flush completes the frame.
	 */
	private class Writer {
		
		private byte [] data = new byte[8192];
		private int position = 0, CRC = 0;
		
		public Writer() {
			
		}

		public void initialise(int method) {
			position = 0;
			CRC = method;
			data[position++] = RTZ32_Talker.STX;
			data[position++] = (byte) (0x80 + method);
		}
		
		public void write(int value) throws Exception {
			
	    	// Each payload value is sent as 0x80 plus the value, but is XORed into the checksum
	    	// unoffset, just as the checksum was seeded with the bare command code.
	    	CRC = CRC ^ value;
			data[position++] = (byte) (0x80 + value);
			
		}
		
		public void write(int [] value) throws Exception {
			for (int reg = 0; reg < value.length; reg++) {
				write(value[reg]);
			}
		}
		
		public void write(byte [] value) throws Exception {
			for (int reg = 0; reg < value.length; reg++) {
				write(value[reg]);
			}
		}
		
		
		public void flush(DataOutputStream dosData) throws Exception {

			try {
				// The checksum byte carries the same 0x80 offset and is followed by the
				// terminator.
				data[position++] = (byte) (0x80 + CRC);
				data[position++] = RTZ32_Talker.ETX;
				
				// The hex dump is logged before the write, so it appears even when sending fails.
				String message = "> ";
				for (int i = 0; i < position; i++) {
					message+= String.format("%02X", data[i])+" ";
				}
				
				Shared.println( talker.name, message);
				
				dosData.write(data, 0, position);
				dosData.flush();
			}
			catch(Exception e) {
				talker.disconnect();
				throw e;
			}
		}
		
	}
	
}
