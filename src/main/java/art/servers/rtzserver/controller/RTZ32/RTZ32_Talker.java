package art.servers.rtzserver.controller.RTZ32;

import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.utils.synchro.Mutex;
import art.servers.Shared;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Holds two TCP sockets to one controller, a data channel and a control channel, each read by its
 * own thread. Both threads share one connection, so whichever thread reconnects first serves the
 * other.
 */
public class RTZ32_Talker
{
	//Caracteres utilizados
	public static final byte STX = 0x02;                        //Start of Text.
	public static final byte ETX = 0x03;                        //End of Text
	public static final byte DC1 = 0x11;                        //DC1 .- [Punto de verde maximo]
	public static final byte DC3 = 0x13;                        //DC3 .- [Punto de verde mínimo]
	public static final byte ACK = 0x06;                        //Acknownledge .- [Asentimiento]
	public static final byte NACK = 0x15;                       //Negative Acknownledge .- [Retransmision]
	public static final byte DET = 0x20;                        //Detección de objetos
	public static final byte HTR = 0x33;                        //Actuacion Pulsador peatón o cambio de variable de tipo
	public static final byte SYNC = 0x40;                       //Sincronización de comandos
	public static final byte SYNCD = 0x50;                      //Desincronizado
	public static final byte SCYCLE = 0x60;                     //Fin de ciclo
	
	protected String name = null;
	protected RTZ32_Talker_Listener listener = null;
	protected Thread threadReadData = null;
	protected Thread threadReadControl = null;
	protected RTZ32_Talker_Reader_Data readerData = null;
	protected RTZ32_Talker_Reader_Control readerControl = null;
	protected Socket socketData = null;
	protected Socket socketControl = null;
	public RTZ32_Talker_Writer writer = null;
	
	public RTZ32_Controller rtz32_current = null;
	public RTZ32_Controller rtz32_clon = null;
	
	/**
	 * Connects before the readers start; if this first attempt fails, each reader loop retries.
	 * The listener is still null here, so a connection made now never reaches connected().
	 */
	public RTZ32_Talker(String name, RTZ32_Controller rtz32_current, RTZ32_Controller rtz32_clon)
	{
		this.name = name;
		this.rtz32_current = rtz32_current;
		this.rtz32_clon = rtz32_clon;
		
		// Conexión -------------
		
		connect();
		
		// Hilo de lectura de datos -------------
		
		threadReadData = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				readData();
			}
		});
		
		// Hilo de lectura de control -------------
		
		threadReadControl = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				readControl();
			}
		});
		
		// Iniciar los hilos -------------
		
		threadReadData.start();
		threadReadControl.start();
	}
	
	// Listeners -----------------
	
	public void setListener(RTZ32_Talker_Listener listener)
	{
		this.listener = listener;
	}
	
	public RTZ32_Controller getRTZ32()
	{
		return rtz32_clon;
	}
	
	// Lectura ------------------
	
	private void readData()
	{		
		// While the controller is centralized the link is kept up and read; otherwise it is held
		// closed. Read timeouts are normal idle periods. Any other error waits 5 s and then
		// rebuilds both sockets, unless the other reader has already rebuilt them.
		Socket socket = null;
		while (!threadReadData.isInterrupted())
		{
			try
			{
				if (isCentralized())
				{
					connect();
					
					socket = socketData;
					readerData.read(rtz32_current, rtz32_clon);
				}
				else
				{
					disconnect();
					Thread.sleep(1000);
				}
			}
			catch (SocketTimeoutException e)
			{
				// Timeout de lectura: se ignora y se vuelve a leer
			}
			catch (Exception e)
			{
				Shared.println(name, e.getMessage());
				
				try
				{
					Thread.sleep(5000);
				}
				catch (Exception ee)
				{
					
				}
				
				disconnect(socket);
				connect();
			}
		}
	}
	
	/**
	 * Same policy as readData. An error on the control channel also rebuilds the data socket.
	 */
	private void readControl()
	{		
		Socket socket = null;
		while (!threadReadControl.isInterrupted())
		{
			try
			{
				if (isCentralized())
				{
					connect();
					
					socket = socketControl;
					readerControl.read();
				}
				else
				{
					disconnect();
					Thread.sleep(1000);
				}
				
			}
			catch (SocketTimeoutException e)
			{
				// Timeout de lectura: se ignora y se vuelve a leer
			}
			catch (Exception e)
			{
				Shared.println(name, e.getMessage());
				
				try
				{
					Thread.sleep(5000);
				}
				catch (Exception ee)
				{
					
				}

				disconnect(socket);
				connect();
			}
		}
	}
	
	// Conexión -----------------
	
	private Mutex mutexConnection = new Mutex();
	
	/**
	 * If the status cannot be read, for example before any status exists, the controller counts as
	 * centralized, so the link stays open by default.
	 */
	private boolean isCentralized()
	{
		try
		{
			return rtz32_current.getDeviceStatus().rtz32.isCentralized();
		}
		catch (Exception exception)
		{
			return true;
		}
	}
	
	/**
	 * Both sockets must be present. Having only one counts as disconnected and causes a full
	 * reconnect.
	 */
	public boolean isConnected()
	{
		return socketData != null && socketData.isConnected() &&
				socketControl != null && socketControl.isConnected();
	}
	
	/**
	 * The write lock serializes both reader threads, so only one pair of sockets is ever opened.
	 * The second caller finds isConnected true and does nothing.
	 */
	private void connect()
	{
		mutexConnection.lockWrite();
		
		try
		{
			if (!isConnected() && isCentralized())
			{
				// Closes a half-open pair, such as data connected but control not, before opening
				// new sockets.
				disconnect();

				Shared.println(name, Shared.getMessage("Connecting"));

				socketData = new Socket();
				socketData.connect(new InetSocketAddress(rtz32_current.getDeviceInformation().connection.address, rtz32_current.getDeviceInformation().connection.dataPort), rtz32_current.getDeviceInformation().connection.connectionTimeout);
				// The connect timeout doubles as the read timeout, so an idle channel throws
				// SocketTimeoutException at that interval.
				socketData.setSoTimeout(rtz32_current.getDeviceInformation().connection.connectionTimeout);

				socketControl = new Socket();
				socketControl.connect(new InetSocketAddress(rtz32_current.getDeviceInformation().connection.address, rtz32_current.getDeviceInformation().connection.controlPort), rtz32_current.getDeviceInformation().connection.connectionTimeout);
				socketControl.setSoTimeout(rtz32_current.getDeviceInformation().connection.connectionTimeout);

				// Utilitarios ---------------

				writer = new RTZ32_Talker_Writer(this, socketData, socketControl);
				readerData = new RTZ32_Talker_Reader_Data(this, socketData, socketControl);
				readerControl = new RTZ32_Talker_Reader_Control(this, socketControl);

				Shared.println(name, Shared.getMessage("Connected"));

				// Listener -------------

				if (listener != null)
				{
					// Runs while the connection lock is still held.
					listener.connected();
				}
			}
		}
		catch (Exception e)
		{
			Shared.println(name, e.getMessage());

			// A failed attempt leaves both sockets null, so the next loop pass tries again.
			disconnect();
		}
		
		mutexConnection.releaseWrite();
	}
	
	/**
	 * Closes the link only while the socket a reader failed on is still part of it: under the
	 * connection lock, so a pair the other reader has just opened is left alone.
	 */
	private void disconnect(Socket socket)
	{
		mutexConnection.lockWrite();
		if (socket == socketData || socket == socketControl) disconnect();
		mutexConnection.releaseWrite();
	}
	
	/**
	 * Notifies the listener on every call, even when no socket was open.
	 */
	protected void disconnect()
	{
		try
		{
			socketData.close();
		}
		catch (Exception e)
		{
		
		}
		
		try
		{
			socketControl.close();
		}
		catch (Exception e)
		{
		
		}
		
		socketData = null;
		socketControl = null;
		
		readerData = null;
		writer = null;
		
		// Listener -------------
		
		if (listener != null)
		{
			listener.disconnected();
		}
	}
	
	// Mutex
	
	protected Mutex mutex_PET_DETECTORES = null;
	protected Mutex mutex_PET_PLAN_DESFASE = null;
	protected Mutex mutex_PET_ESTADO = null;
	protected Mutex mutex_PET_ALARMAS = null;
	protected Mutex mutex_PET_FH = null;
	protected Mutex mutex_PET_CONTADORES = null;
	protected Mutex mutex_PET_GRUPO = null;
	protected Mutex mutex_PET_TABLA = null;
	protected Mutex mutex_PET_VERSION = null;
	protected Mutex mutex_PET_CAMBIO_FASE = null;
	protected Mutex mutex_PET_TIEMPO_REAL = null;
}
