/*
 * Plays the controller on loopback: a thread accepts one data and one control connection, reads
 * STX/ETX frames from the data socket, queues each as {method, values...} and writes back whatever
 * answer returns. send and control need both accepts done, and await drains the queue up to a
 * given method.
 */
package art.servers.rtzserver.controller;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * The controller end of the talker's two sockets for the protocol tests: it keeps the frames
 * received ({method, values...}) and answers a frame with what answer gives.
 */
class RTZ32_Peer implements AutoCloseable
{
	ServerSocket data, control;
	Socket dataSocket, controlSocket;
	final BlockingQueue<int[]> frames = new LinkedBlockingQueue<>();
	/**
	 * The serve thread reads it and tests replace it, hence volatile; a null result means no reply
	 * is sent.
	 */
	volatile Function<int[], int[]> answer = frame -> null;

	/** Port 0 takes any free port */
	RTZ32_Peer(int dataPort, int controlPort) throws Exception
	{
		data = new ServerSocket(dataPort, 1, InetAddress.getLoopbackAddress());
		control = new ServerSocket(controlPort, 1, InetAddress.getLoopbackAddress());
		new Thread(this::serve).start();
	}

	private void serve()
	{
		try
		{
			dataSocket = data.accept();
			controlSocket = control.accept();
			InputStream frame = dataSocket.getInputStream();
			for (int b; (b = frame.read()) >= 0;)
			{
				if (b != 0x02) continue;
				ByteArrayOutputStream values = new ByteArrayOutputStream();
				while ((b = frame.read()) != 0x03 && b >= 0) values.write(b & 0x7F);
				byte[] raw = values.toByteArray();
				// The last byte is the checksum and is dropped without a check: 0x02 0xC1 0x82
				// 0x85 0xC6 0x03 gives {0x41, 2, 5}.
				int[] received = new int[raw.length - 1];
				for (int i = 0; i < received.length; i++) received[i] = raw[i];
				frames.add(received);
				int[] reply = answer.apply(received);
				if (reply != null) send(reply[0], java.util.Arrays.copyOfRange(reply, 1, reply.length));
			}
		}
		catch (Exception e)
		{
		}
	}

	/** A frame as RTZ32_Talker_Writer builds it: STX, 0x80+method, 0x80+values, 0x80+XOR, ETX */
	synchronized void send(int method, int... values) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The checksum is the XOR of the method and the values: method 0x36 with 3 and 10 gives
		// 0x3F, written as 0xBF.
		int crc = method;
		out.write(0x02);
		out.write(0x80 + method);
		for (int value : values)
		{
			crc ^= value;
			out.write(0x80 + value);
		}
		out.write(0x80 + crc);
		out.write(0x03);
		dataSocket.getOutputStream().write(out.toByteArray());
	}

	void control(int... values) throws Exception
	{
		OutputStream out = controlSocket.getOutputStream();
		for (int value : values) out.write(value);
	}

	/** Next received frame of that method, earlier others dropped */
	int[] await(int method) throws Exception
	{
		// Each poll waits up to 5 seconds, so the wait restarts with every frame, and frames of
		// other methods are lost.
		for (int[] frame; (frame = frames.poll(5, TimeUnit.SECONDS)) != null;)
		{
			if (frame[0] == method) return frame;
		}
		return fail("No frame " + Integer.toHexString(method));
	}

	@Override public void close() throws Exception
	{
		// The accepted sockets close first, then the listeners, and closing them ends the serve
		// thread's read.
		for (AutoCloseable socket : new AutoCloseable[] {dataSocket, controlSocket, data, control})
		{
			if (socket != null) socket.close();
		}
	}
}
