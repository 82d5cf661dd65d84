/*
 * Serves requests as soon as it is built: the constructor binds, registers one root context and
 * starts a cached thread pool, so every path reaches handle. handle reads the implementation once
 * and resolves a public method by reflection. It builds the parameters from the query, the body
 * and the Authorization header, invokes the method and writes one reply. Until an implementation
 * is set, each request gets 503.
 */
package art.servers.controller;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import javax.net.ssl.SSLContext;

/**
 * HTTP listener, HTTPS when given an SSL context. The last segment of the path names the method
 * of the implementation; the query parameters and the body become its InteropParameters; the
 * answer is the JSON of the response, or its bytes with its mime. A SerializationException
 * answers 400 with its message.
 */
public class ControllerListener implements HttpHandler
{
	private HttpServer server = null;
	private volatile ListenerImplementation implementation = null;
	
	public ControllerListener(String address, int port, SSLContext context) throws IOException
	{
		// Backlog 0 means the system default.
		if (context == null) server = HttpServer.create(new InetSocketAddress(address, port), 0);
		else
		{
			HttpsServer https = HttpsServer.create(new InetSocketAddress(address, port), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(context));
			server = https;
		}
		
		server.createContext("/", this);
		// A cached pool runs requests concurrently, one pooled thread per request in flight.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}
	
	public void setListenerImplementation(ListenerImplementation implementation)
	{
		this.implementation = implementation;
	}
	
	public ListenerImplementation getListenerImplementation()
	{
		return implementation;
	}
	
	public void handle(HttpExchange exchange) throws IOException
	{
		// Reading the volatile field once means the check and the call use the same object even if
		// it is replaced meanwhile.
		ListenerImplementation implementation = this.implementation;
		// "/a/status" splits to "", "a", "status", so "status" is the method name; "/" splits to
		// an empty array, which gives the name "".
		String[] path = exchange.getRequestURI().getPath().split("/");
		// find runs before the null check; with no implementation it returns null, and the 503
		// branch is taken first.
		Method method = find(implementation, path.length == 0 ? "" : path[path.length - 1]);
		
		if (implementation == null) reply(exchange, 503, "Not ready");
		else if (method == null) reply(exchange, 404, "Not found");
		else
		{
			try
			{
				InteropParameters parameters = new InteropParameters();
				String query = exchange.getRequestURI().getRawQuery();
				if (query != null)
				{
					for (String parameter : query.split("&"))
					{
						// Limit 2 keeps "=" inside a value: "a=b=c" gives name a and value "b=c";
						// without "=" the value is "".
						String[] pair = parameter.split("=", 2);
						parameters.addParameter(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
					}
				}
				// The whole body is read into memory and added only when non-empty.
				byte[] body = exchange.getRequestBody().readAllBytes();
				if (body.length > 0) parameters.addBodycontent(body);
				parameters.authorization = exchange.getRequestHeaders().getFirst("Authorization");
				
				// A null response throws here and is answered with 500.
				InteropResponse response = (InteropResponse)method.invoke(implementation, parameters);
				// With a mime set, the response must be a byte array; anything else throws and
				// becomes 500.
				if (response.mime != null) reply(exchange, 200, response.mime, (byte[])response.getResponse());
				else reply(exchange, 200, "application/json; charset=UTF-8", Serialization.serialize(response.getResponse()));
			}
			catch (Exception exception)
			{
				// Unwrapping the reflection wrapper lets the method's own exception choose between
				// 400 and 500.
				Throwable cause = exception instanceof InvocationTargetException ? exception.getCause() : exception;
				reply(exchange, cause instanceof SerializationException ? 400 : 500, String.valueOf(cause.getMessage()));
			}
		}
	}
	
	private static void reply(HttpExchange exchange, int status, String text) throws IOException
	{
		reply(exchange, status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}
	
	private static void reply(HttpExchange exchange, int status, String mime, byte[] data) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", mime);
		// -1 tells HttpExchange there is no body, so an empty reply is sent without content.
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream output = exchange.getResponseBody())
		{
			output.write(data);
		}
	}
	
	private static Method find(ListenerImplementation implementation, String name)
	{
		try
		{
			// getMethod finds only public methods, inherited ones included; a missing method or a
			// null implementation ends in null, which means 404 or 503.
			Method method = implementation.getClass().getMethod(name, InteropParameters.class);
			// The return type must be exactly InteropResponse; a method declared to return a
			// subtype is treated as not found.
			return method.getReturnType() == InteropResponse.class ? method : null;
		}
		catch (Exception exception)
		{
			return null;
		}
	}
}
