/*
 * Converts an RTZ32_Configuration to and from a map of byte arrays keyed by table number.
 * serialize() builds one table object per number and stores what each table's
 * serialize(configuration) returns under that table's number. deserialize() walks the same
 * numbers, picks the matching table class through the private dispatcher, and lets each table fill
 * one fresh RTZ32_Configuration from its stored bytes. The map is the state the two directions
 * share, so it must be filled, by serialize() or by a caller through getTables(), before
 * deserialize() reads it. Both directions cover the numbers 1–7, 11–28, 31–40, 42–46, 50–60,
 * 65–75, 78–85 and 91–95.
 */
package art.servers.rtzserver.utils;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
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

import java.util.HashMap;

public class ConfigurationSerializer {
	/**
	 * Starts empty and is only ever added to. Because put replaces an existing key, a second
	 * serialize() overwrites each table it reaches, and entries from an earlier run stay where a
	 * later run stops early.
	 */
	private HashMap<Integer,byte[]> tables = new HashMap<>();
	/**
	 * Source model for serialize() only. deserialize() never reads or changes this field; it
	 * builds its own object instead.
	 */
	private RTZ32_Configuration configuration = null;
	
	/**
	 * Only stores the reference, with no check for null. A null configuration is handed to every
	 * table's serialize call on the first serialize().
	 */
	public ConfigurationSerializer(RTZ32_Configuration configuration) {
		this.configuration = configuration;
	}
	
	/**
	 * The stored bytes by table number: what serialize() writes and deserialize() reads.
	 */
	public HashMap<Integer,byte[]> getTables() {
		// Returns the live map, not a copy. Entries a caller puts into it are exactly what the
		// next deserialize() reads.
		return tables;
	}
	
	/**
	 * Each table object is built with its own number and handed to the private overload, which
	 * keys the map by that table's number field. The order of calls does not change the final map,
	 * only which tables exist when one of them fails.
	 */
	public void serialize() throws Exception {
		// One try wraps every call, so the first failing table stops all later ones and its
		// error reaches the caller. Tables already stored stay in the map and the rest stay absent.
		try {
			serialize(new RTZ32_Configuration_Table_1(1));
			serialize(new RTZ32_Configuration_Table_2(2));
			serialize(new RTZ32_Configuration_Table_3(3));
			serialize(new RTZ32_Configuration_Table_4(4));
			serialize(new RTZ32_Configuration_Table_5(5));
			serialize(new RTZ32_Configuration_Table_6(6));
			serialize(new RTZ32_Configuration_Table_7(7));
			
			serialize(new RTZ32_Configuration_Table_31(31));
			serialize(new RTZ32_Configuration_Table_32(32));
			serialize(new RTZ32_Configuration_Table_33(33));
			serialize(new RTZ32_Configuration_Table_34(34));
			serialize(new RTZ32_Configuration_Table_35(35));
			serialize(new RTZ32_Configuration_Table_36(36));
			serialize(new RTZ32_Configuration_Table_37(37));
			
			serialize(new RTZ32_Configuration_Table_42(42));
			serialize(new RTZ32_Configuration_Table_43(43));
			serialize(new RTZ32_Configuration_Table_44(44));
			serialize(new RTZ32_Configuration_Table_45(45));
			serialize(new RTZ32_Configuration_Table_46(46));
			
			serialize(new RTZ32_Configuration_Table_50(50));
			serialize(new RTZ32_Configuration_Table_51(51));
			serialize(new RTZ32_Configuration_Table_52(52));
			
			serialize(new RTZ32_Configuration_Table_65(65));
			serialize(new RTZ32_Configuration_Table_66(66));
			serialize(new RTZ32_Configuration_Table_67(67));
			serialize(new RTZ32_Configuration_Table_68(68));
			serialize(new RTZ32_Configuration_Table_69(69));
			
			serialize(new RTZ32_Configuration_Table_70(70));
			serialize(new RTZ32_Configuration_Table_71(71));
			serialize(new RTZ32_Configuration_Table_72(72));
			serialize(new RTZ32_Configuration_Table_73(73));
			serialize(new RTZ32_Configuration_Table_74(74));
			serialize(new RTZ32_Configuration_Table_75(75));
			
			serialize(new RTZ32_Configuration_Table_78(78));
			serialize(new RTZ32_Configuration_Table_79(79));
			serialize(new RTZ32_Configuration_Table_80(80));
			serialize(new RTZ32_Configuration_Table_81(81));
			
			serialize(new RTZ32_Configuration_Table_91(91));
			serialize(new RTZ32_Configuration_Table_92(92));
			serialize(new RTZ32_Configuration_Table_93(93));
			serialize(new RTZ32_Configuration_Table_94(94));
			serialize(new RTZ32_Configuration_Table_95(95));
			
			// One class serves each of these ranges and is told which member it is by the number
			// passed in. For example, i=15 builds RTZ32_Configuration_Table_11_28(15), whose bytes
			// land under key 15.
			for(int i=11;i<=28;i++) {
				serialize(new RTZ32_Configuration_Table_11_28(i));				
			}
			for(int i=38;i<=40;i++) {
				serialize(new RTZ32_Configuration_Table_38_40(i));				
			}
			for(int i=53;i<=60;i++) {
				serialize(new RTZ32_Configuration_Table_53_60(i));				
			}
			for(int i=82;i<=85;i++) {
				serialize(new RTZ32_Configuration_Table_82_85(i));				
			}
		} catch (Exception e) {
			// The error is printed and thrown on, so callers know that the map is incomplete.
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Returns a new configuration on every call and leaves the map unchanged, so repeated calls on
	 * the same map give separate objects.
	 */
	public RTZ32_Configuration deserialize() throws Exception {
		// This local shadows the field of the same name, so every table below writes into this new
		// object and the source given to the constructor stays untouched.
		RTZ32_Configuration configuration = new RTZ32_Configuration();
		
		// Each table is applied to the same object, in ascending number order. tables.get returns
		// null for a number the map lacks, for example before any serialize() or after one that
		// stopped early, and that null is passed on as the data argument.
		for(int i=1;i<=7;i++) deserialize(configuration,i,tables.get(i));
		for(int i=11;i<=28;i++) deserialize(configuration,i,tables.get(i));
		// This range spans two kinds of dispatch: 31–37 each map to their own class through the
		// switch, while 38–40 share RTZ32_Configuration_Table_38_40 through the range checks.
		for(int i=31;i<=40;i++) deserialize(configuration,i,tables.get(i));
		for(int i=42;i<=46;i++) deserialize(configuration,i,tables.get(i));
		// Likewise, 50–52 go to their own classes and 53–60 share RTZ32_Configuration_Table_53_60.
		for(int i=50;i<=60;i++) deserialize(configuration,i,tables.get(i));
		for(int i=65;i<=75;i++) deserialize(configuration,i,tables.get(i));
		for(int i=78;i<=85;i++) deserialize(configuration,i,tables.get(i));
		
		// The eprom tables 91..95, all of them written by serialize().
		for(int i=91;i<=94;i++) deserialize(configuration,i,tables.get(i));
		deserialize(configuration,95,tables.get(95));
		
		// If a table throws, no partly filled object is returned; the exception reaches the caller
		// through the throws clause, with no printing here.
		return configuration;
	}
	
	/**
	 * The map key comes from the table object itself, not from an argument, so the number given to
	 * each constructor in serialize() decides where its bytes are stored.
	 */
	private void serialize(RTZ32_Configuration_Table table) throws Exception {
		tables.put(table.number, table.serialize(configuration));
	}
	/**
	 * Maps a table number to its table class, then lets that table read data into the given
	 * configuration. The range checks run before the switch, so a number inside 11–28, 38–40,
	 * 53–60 or 82–85 never reaches a case label.
	 */
	@SuppressWarnings("incomplete-switch")
	private void deserialize(RTZ32_Configuration configuration,int tableNumber, byte[] data) throws Exception {
		RTZ32_Configuration_Table table = null;

		// Inclusive bounds on both ends: 11 and 28 both take this branch, while 29 falls through
		// to the switch.
		if(tableNumber>=11 && tableNumber<=28) table = new RTZ32_Configuration_Table_11_28(tableNumber);
		else
		if(tableNumber>=38 && tableNumber<=40) table = new RTZ32_Configuration_Table_38_40(tableNumber);
		else
		if(tableNumber>=53 && tableNumber<=60) table = new RTZ32_Configuration_Table_53_60(tableNumber);
		else
		if(tableNumber>=82 && tableNumber<=85) table = new RTZ32_Configuration_Table_82_85(tableNumber);
		else
		switch(tableNumber) {
			case 1: table = new RTZ32_Configuration_Table_1(tableNumber);break;
			case 2: table = new RTZ32_Configuration_Table_2(tableNumber);break;
			case 3: table = new RTZ32_Configuration_Table_3(tableNumber);break;
			case 4: table = new RTZ32_Configuration_Table_4(tableNumber);break;
			case 5: table = new RTZ32_Configuration_Table_5(tableNumber);break;
			case 6: table = new RTZ32_Configuration_Table_6(tableNumber);break;
			case 7: table = new RTZ32_Configuration_Table_7(tableNumber);break;
			case 31: table = new RTZ32_Configuration_Table_31(tableNumber);break;
			case 32: table = new RTZ32_Configuration_Table_32(tableNumber);break;
			case 33: table = new RTZ32_Configuration_Table_33(tableNumber);break;
			case 34: table = new RTZ32_Configuration_Table_34(tableNumber);break;
			case 35: table = new RTZ32_Configuration_Table_35(tableNumber);break;
			case 36: table = new RTZ32_Configuration_Table_36(tableNumber);break;
			case 37: table = new RTZ32_Configuration_Table_37(tableNumber);break;
			case 42: table = new RTZ32_Configuration_Table_42(tableNumber);break;
			case 43: table = new RTZ32_Configuration_Table_43(tableNumber);break;
			case 44: table = new RTZ32_Configuration_Table_44(tableNumber);break;
			case 45: table = new RTZ32_Configuration_Table_45(tableNumber);break;
			case 46: table = new RTZ32_Configuration_Table_46(tableNumber);break;
			case 50: table = new RTZ32_Configuration_Table_50(tableNumber);break;
			case 51: table = new RTZ32_Configuration_Table_51(tableNumber);break;
			case 52: table = new RTZ32_Configuration_Table_52(tableNumber);break;
			case 65: table = new RTZ32_Configuration_Table_65(tableNumber);break;
			case 66: table = new RTZ32_Configuration_Table_66(tableNumber);break;
			case 67: table = new RTZ32_Configuration_Table_67(tableNumber);break;
			case 68: table = new RTZ32_Configuration_Table_68(tableNumber);break;
			case 69: table = new RTZ32_Configuration_Table_69(tableNumber);break;
			case 70: table = new RTZ32_Configuration_Table_70(tableNumber);break;
			case 71: table = new RTZ32_Configuration_Table_71(tableNumber);break;
			case 72: table = new RTZ32_Configuration_Table_72(tableNumber);break;
			case 73: table = new RTZ32_Configuration_Table_73(tableNumber);break;
			case 74: table = new RTZ32_Configuration_Table_74(tableNumber);break;
			case 75: table = new RTZ32_Configuration_Table_75(tableNumber);break;
			case 78: table = new RTZ32_Configuration_Table_78(tableNumber);break;
			case 79: table = new RTZ32_Configuration_Table_79(tableNumber);break;
			case 80: table = new RTZ32_Configuration_Table_80(tableNumber);break;
			case 81: table = new RTZ32_Configuration_Table_81(tableNumber);break;
			
			case 91: table = new RTZ32_Configuration_Table_91(tableNumber);break;	
			case 92: table = new RTZ32_Configuration_Table_92(tableNumber);break;
			case 93: table = new RTZ32_Configuration_Table_93(tableNumber);break;
			case 94: table = new RTZ32_Configuration_Table_94(tableNumber);break;
			case 95: table = new RTZ32_Configuration_Table_95(tableNumber);break;
			
			// Any number matched by no branch gets the base RTZ32_Configuration_Table. The loops
			// in deserialize() pass only numbers that some branch above matches.
			default: 
				table = new RTZ32_Configuration_Table(tableNumber);
		}
		
		// Sets the number after construction, so the table carries the requested number whatever
		// its constructor did with the argument, including in the default case.
		table.number=tableNumber;
		// The only call that reads bytes. Any exception it raises leaves this method unchanged and
		// stops the loop in deserialize() at this table number.
		table.deserialize(configuration, data);
	}
}
