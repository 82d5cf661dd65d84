/*
 * Every public method is static and synchronized, so calls from any thread take turns on one
 * connection that is opened only when first needed. Each method builds its SQL through prepare,
 * which reconnects when necessary and binds the arguments in order. Reads turn the data column
 * back into objects through read, and writes store the text from json. Adds overwrite an existing
 * row with the same key rather than fail, and deletes report whether a row matched.
 */
package art.servers.rtzserver.controller;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Programs;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Persistent_Configuration;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Persistent_Configurations;
import art.servers.Shared;
import art.servers.rtzserver.configuration.ConfigurationDetail_Database;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

/**
 * Programs (one per device and program) and configurations (one per device and time) kept in
 * PostgreSQL as the JSON of their objects. The connection comes from the Database section of the
 * settings; the schema of data/<application>/database.sql is applied when it opens.
 */
public class Controller_RTZ32_Database
{
	/**
	 * This is used only through prepare, and prepare is called only from the synchronized methods,
	 * so two threads never use or replace the connection at the same time.
	 */
	private static Connection connection = null;
	
	private static PreparedStatement prepare(String sql, Object... values) throws Exception
	{
		// A connection is opened when none exists yet or when isValid fails within 5 seconds. The
		// schema script then runs on every new connection, so each statement in database.sql has
		// to succeed against tables that already exist; otherwise the call that reconnected
		// throws.
		if (connection == null || !connection.isValid(5))
		{
			ConfigurationDetail_Database database = Shared.configuration.detail.database;
			connection = DriverManager.getConnection(database.url, database.user, database.password);
			try (Statement schema = connection.createStatement())
			{
				// The path is relative to the working directory. For example, with the application
				// name art.servers.rtzserver it is data/art.servers.rtzserver/database.sql.
				schema.execute(Files.readString(Path.of("data", Shared.getApplicationName(), "database.sql")));
			}
		}
		
		// Callers close the statement with try-with-resources, and closing a JDBC statement also
		// closes its open ResultSet.
		PreparedStatement statement = connection.prepareStatement(sql);
		// JDBC parameters are numbered from 1, so values[0] fills the first ?. setObject leaves
		// the SQL type to the driver, based on the Java type: String, Integer or Long here.
		for (int i = 0; i < values.length; i++) statement.setObject(i + 1, values[i]);
		return statement;
	}
	
	/**
	 * Objects are stored as the UTF-8 text of their serialized bytes, and read turns the data
	 * column back into bytes with the same charset, so the two must stay in step.
	 */
	private static String json(Object object)
	{
		return new String(Serialization.serialize(object), StandardCharsets.UTF_8);
	}
	
	private static Object read(Class<?> type, ResultSet result) throws Exception
	{
		return Serialization.deserialize(type, result.getString("data").getBytes(StandardCharsets.UTF_8));
	}
	
	// Programs ---------------------------------------------------------------------------------
	
	public static synchronized RTZ32_Information_Programs listPrograms(String device) throws Exception
	{
		// Rows come back ordered by program number; a device with no rows gives an empty list, not
		// null.
		RTZ32_Information_Programs programs = new RTZ32_Information_Programs();
		try (PreparedStatement statement = prepare("SELECT data FROM rtz32_program WHERE device = ? ORDER BY program", device))
		{
			ResultSet result = statement.executeQuery();
			while (result.next()) programs.programs.add((RTZ32_Information_Program)read(RTZ32_Information_Program.class, result));
		}
		return programs;
	}
	
	/**
	 * The stored program, or null when there is none.
	 */
	public static synchronized RTZ32_Information_Program getProgram(String device, String program) throws Exception
	{
		// The program number arrives as text and is parsed before prepare runs, so a non-numeric
		// value throws NumberFormatException without touching the database.
		try (PreparedStatement statement = prepare("SELECT data FROM rtz32_program WHERE device = ? AND program = ?", device, Integer.parseInt(program)))
		{
			ResultSet result = statement.executeQuery();
			return result.next() ? (RTZ32_Information_Program)read(RTZ32_Information_Program.class, result) : null;
		}
	}
	
	/**
	 * Stores the program, replacing the one with the same device and number.
	 */
	public static synchronized boolean addProgram(RTZ32_Information_Program program) throws Exception
	{
		// A program without a creation date is given the current time before it is serialized, so
		// the stored JSON always carries one.
		if (program.creation == null) program.creation = new Date();
		try (PreparedStatement statement = prepare("INSERT INTO rtz32_program (device, program, data) VALUES (?, ?, ?) ON CONFLICT (device, program) DO UPDATE SET data = EXCLUDED.data", program.device, program.program, json(program)))
		{
			// In PostgreSQL an upsert reports one row whether it inserted or updated, so true does
			// not tell the two cases apart.
			return statement.executeUpdate() > 0;
		}
	}
	
	public static synchronized boolean deleteProgram(String device, String program) throws Exception
	{
		try (PreparedStatement statement = prepare("DELETE FROM rtz32_program WHERE device = ? AND program = ?", device, Integer.parseInt(program)))
		{
			// False means no row matched that device and number.
			return statement.executeUpdate() > 0;
		}
	}
	
	// Configurations ---------------------------------------------------------------------------
	
	/**
	 * The device's configurations from min to max (ms, both included), oldest first.
	 */
	public static synchronized RTZ32_Persistent_Configurations listConfigurations(String device, long min, long max) throws Exception
	{
		RTZ32_Persistent_Configurations configurations = new RTZ32_Persistent_Configurations();
		try (PreparedStatement statement = prepare("SELECT data FROM rtz32_configuration WHERE device = ? AND datetime BETWEEN ? AND ? ORDER BY datetime", device, min, max))
		{
			ResultSet result = statement.executeQuery();
			while (result.next()) configurations.configurations.add((RTZ32_Persistent_Configuration)read(RTZ32_Persistent_Configuration.class, result));
		}
		return configurations;
	}
	
	/**
	 * The timestamp must equal the stored milliseconds exactly; no nearest match is looked for.
	 */
	public static synchronized RTZ32_Persistent_Configuration getConfiguration(String device, long timestamp) throws Exception
	{
		try (PreparedStatement statement = prepare("SELECT data FROM rtz32_configuration WHERE device = ? AND datetime = ?", device, timestamp))
		{
			ResultSet result = statement.executeQuery();
			return result.next() ? (RTZ32_Persistent_Configuration)read(RTZ32_Persistent_Configuration.class, result) : null;
		}
	}
	
	/**
	 * Stores the configuration as it is now, dated now when it has no date, replacing the one of
	 * the same device and time.
	 */
	public static synchronized boolean addConfiguration(RTZ32_Persistent_Configuration configuration) throws Exception
	{
		if (configuration.datetime == null) configuration.datetime = new Date();
		// The key is datetime.getTime(), in milliseconds since 1970, and getConfiguration and
		// deleteConfiguration need exactly that value. The date is also kept inside the JSON
		// itself.
		try (PreparedStatement statement = prepare("INSERT INTO rtz32_configuration (device, datetime, data) VALUES (?, ?, ?) ON CONFLICT (device, datetime) DO UPDATE SET data = EXCLUDED.data", configuration.device, configuration.datetime.getTime(), json(configuration)))
		{
			return statement.executeUpdate() > 0;
		}
	}
	
	public static synchronized boolean deleteConfiguration(String device, long timestamp) throws Exception
	{
		try (PreparedStatement statement = prepare("DELETE FROM rtz32_configuration WHERE device = ? AND datetime = ?", device, timestamp))
		{
			return statement.executeUpdate() > 0;
		}
	}
}
