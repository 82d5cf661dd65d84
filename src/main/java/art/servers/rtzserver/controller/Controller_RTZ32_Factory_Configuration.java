/*
 * Converts an RTZ32 configuration to and from a map of byte arrays keyed by table number.
 * serialize() builds one table object per number and stores the bytes it encodes from the held
 * configuration in the tables map. deserialize() reads the same numbers back out of that map into
 * a fresh configuration. Both go through private helpers, and the decoding helper picks the table
 * class for each number. The map must be filled, by serialize() or by writing to tables directly,
 * before deserialize() is called. The two public methods cover the same set of numbers: 1-7,
 * 11-28, 31-40, 42-46, 50-60, 65-75, 78-85 and 95.
 */
package art.servers.rtzserver.controller;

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

public class Controller_RTZ32_Factory_Configuration {
    /**
     * Encoded tables, one entry per table number. The map is public and is never cleared here.
     * serialize() overwrites the entries for the numbers it writes, and deserialize() reads
     * whatever is present, so bytes put in from outside are decoded the same way.
     */
    public HashMap<Integer, byte[]> tables = new HashMap<>();
    /**
     * Source for encoding; only the private serialize helper reads it. deserialize() ignores this
     * field and builds a new object, so decoding never changes it.
     */
    public RTZ32_Configuration configuration = null;
    
    /**
     * Keeps a reference to the configuration without copying it. The tables map starts empty, so
     * deserialize() on a new instance has nothing to read until the map is filled.
     */
    public Controller_RTZ32_Factory_Configuration(RTZ32_Configuration configuration){
        this.configuration = configuration;
    }
    
    /**
     * Encodes every table of the configuration into the tables map. A single try covers all calls,
     * so the first exception stops the remaining tables. The entries written before it stay in the
     * map, and the error is printed and rethrown, so no caller takes the map for a whole one.
     */
    public void serialize() throws Exception{
        try {
            // Table classes that cover a single number are encoded first. The order of writes does
            // not matter to the map, since each entry goes under its own number.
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
            // Table 95 is the only eprom-group table written here; 91 to 94 are not, and
            // deserialize() does not ask for them either.
            serialize(new RTZ32_Configuration_Table_95(95));
            
            // Classes that span a range are built once per number, each given its own number: 18
            // tables for 11 to 28, 3 for 38 to 40, 8 for 53 to 60 and 4 for 82 to 85.
            for(int i=11;i<=28;i++){
                serialize(new RTZ32_Configuration_Table_11_28(i));
            }
            for(int i=38;i<=40;i++){ 
                serialize(new RTZ32_Configuration_Table_38_40(i));
            }
            for(int i=53;i<=60;i++){ 
                serialize(new RTZ32_Configuration_Table_53_60(i));
            }
            for(int i=82;i<=85;i++){  
                serialize(new RTZ32_Configuration_Table_82_85(i));
            }
            
        }catch(Exception ex){
            ex.printStackTrace();
            throw ex;
        }
    }
    
    /**
     * Decodes the tables map into a new RTZ32_Configuration, asking for each number in ascending
     * order. A number absent from the map is passed on as null data, because HashMap.get returns
     * null for a missing key; what happens then depends on the table class. There is no catch, so
     * the first exception leaves the method and the partly filled configuration is dropped.
     */
    public RTZ32_Configuration deserialize() throws Exception{
        // This local shadows the field of the same name, so the result is independent of the
        // configuration held for encoding.
        RTZ32_Configuration configuration = new RTZ32_Configuration();
        for(int i=1;i<=7;i++) deserialize(configuration, i, tables.get(i));  
        for(int i=11;i<=28;i++) deserialize(configuration, i, tables.get(i)); 
        // The range 31 to 40 mixes single classes for 31-37 with the shared class for 38-40. The
        // helper tells them apart by number, so one loop serves both. The same holds for 50-60 and
        // for 78-85.
        for(int i=31;i<=40;i++) deserialize(configuration, i, tables.get(i)); 
        for(int i=42;i<=46;i++) deserialize(configuration, i, tables.get(i)); 
        for(int i=50;i<=60;i++) deserialize(configuration, i, tables.get(i)); 
        for(int i=65;i<=75;i++) deserialize(configuration, i, tables.get(i));
        for(int i=78;i<=85;i++) deserialize(configuration, i, tables.get(i));
        // Table 95 is requested on its own, matching the single eprom table that serialize()
        // writes.
        deserialize(configuration, 95, tables.get(95));
        return configuration;
    }
    
    /**
     * Encodes one table from the held configuration and stores the bytes under the table's number
     * field. Putting the same number again replaces the earlier bytes.
     */
    private void serialize(RTZ32_Configuration_Table table) throws Exception{
        tables.put(table.number, table.serialize(configuration));
    }
    
    /**
     * Picks the table class for a number, then lets that table read data into the given
     * configuration. The ranged classes are tested before the switch, so 20 gives
     * RTZ32_Configuration_Table_11_28(20) and 39 gives RTZ32_Configuration_Table_38_40(39), and
     * neither reaches a case.
     */
    private void deserialize(RTZ32_Configuration configuration, int tableNumber, byte[] data) throws Exception{    
        RTZ32_Configuration_Table table = null;
        if(tableNumber >=11 && tableNumber <= 28) table = new RTZ32_Configuration_Table_11_28(tableNumber);
        else if(tableNumber >=38 && tableNumber <= 40) table = new RTZ32_Configuration_Table_38_40(tableNumber);
        else if(tableNumber >=53 && tableNumber <= 60) table = new RTZ32_Configuration_Table_53_60(tableNumber);
        else if(tableNumber >=82 && tableNumber <= 85) table = new RTZ32_Configuration_Table_82_85(tableNumber);
        else 
            switch(tableNumber){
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
                // Any number outside the ranges and the cases, such as 8 or 41, falls to the base
                // RTZ32_Configuration_Table, so the method never ends up with a null table.
                default: table = new RTZ32_Configuration_Table(tableNumber);break;
          }
          // Sets the number on the object after construction, so every chosen class, the base one
          // included, carries the number it was asked for before decoding starts.
          table.number = tableNumber;
          // Decoding writes into the configuration passed in, so all tables fill one shared object
          // in the order that deserialize() calls them.
          table.deserialize(configuration, data);
    }
}
