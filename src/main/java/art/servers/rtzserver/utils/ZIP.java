/*
 * Packs a red-light enforcement detection into an in-memory zip that is deflate-compressed and
 * AES-256 encrypted. The zip holds a detection.json entry with the serialized detection and one
 * entry per image, named from the image's name and format. The archive is written to
 * storageFolder/identifier/day/timestamp.zip, with an upper-case hex SHA-512 digest of the same
 * bytes beside it as .sha. The detection's images list is detached for serialization and restored
 * in every case.
 */
package art.servers.rtzserver.utils;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_Image;
import art.library.utils.licence.Licence;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.zip.CRC32;

import javax.xml.bind.DatatypeConverter;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class ZIP 
{
    public static void zip( RedEnforcement_Detection detection, String password, String storageFolder ) throws Exception
    {
    	ByteArrayOutputStream bos = null;
    	ZipOutputStream zos = null;
    	List<RedEnforcement_Detection_Image> images = detection.images;
    	try
    	{
    		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    		SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    	
	    	byte[] data;
	    	
	    	CRC32 crc = new CRC32();
	    	
    		bos = new ByteArrayOutputStream();
            // The stored password goes through Licence.decrypt, and its characters become the zip
            // password.
            zos = new ZipOutputStream( new BufferedOutputStream( bos ), Licence.decrypt( password ).toCharArray() );
            
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod( CompressionMethod.DEFLATE );
            zipParameters.setCompressionLevel( CompressionLevel.FAST );
        	zipParameters.setEncryptFiles( true );
        	zipParameters.setEncryptionMethod( EncryptionMethod.AES );
        	zipParameters.setAesKeyStrength( AesKeyStrength.KEY_STRENGTH_256 );

            // Images are detached so the JSON leaves out their data. Each image is stored as its
            // own entry, and the list is put back in the finally block, also when a step throws.
            detection.images = null;
            
        	// getBytes without a charset uses the platform default encoding.
        	data = Serialization.toPrettyString( detection ).getBytes();
        	zipParameters.setFileNameInZip( "detection.json" );
        	crc.reset();
        	crc.update( data );
		    // One ZipParameters object is reused, so each entry must set its own file name and CRC
		    // before putNextEntry. The CRC is taken over the uncompressed bytes.
		    zipParameters.setEntryCRC( crc.getValue() );
        	zos.putNextEntry( zipParameters );
        	zos.write( data );
        	zos.closeEntry();        	        	
        	
            for( RedEnforcement_Detection_Image image:images )
            {        	                	
            	zipParameters.setFileNameInZip( image.name+"."+image.format );
            	
            	crc.reset();
            	crc.update( image.data );
            	
            	zipParameters.setEntryCRC( crc.getValue() );
		    	zos.putNextEntry( zipParameters );            	
	        	zos.write( image.data );
	        	zos.closeEntry();
            }
                              
    		bos.flush();
    		bos.close();    		
    		zos.flush();
    		zos.close();
    		
            // zos is closed before this read so that the buffered zip trailer reaches bos. Closing
            // a ByteArrayOutputStream has no effect, so reading it afterwards still works.
            byte[] zipdata = bos.toByteArray();
	    		        
    		// The day folder and file name both come from the detection timestamp, formatted in
    		// the JVM's default time zone.
    		File destination = new File( storageFolder+"/"+detection.device.getIdentifier()+"/"+dayFormat.format(detection.timestamp)+"/"+timestampFormat.format(detection.timestamp)+".zip");
    		destination.getParentFile().mkdirs();    		
    		Files.write( destination.toPath(), zipdata );

    		File shaDestination = new File( storageFolder+"/"+detection.device.getIdentifier()+"/"+dayFormat.format(detection.timestamp)+"/"+timestampFormat.format(detection.timestamp)+".sha");
    		MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
        	messageDigest.reset();
        	messageDigest.update( zipdata );
        	// The digest covers exactly the bytes written to the .zip, as upper-case hex text.
        	String sha512 = (DatatypeConverter.printHexBinary(messageDigest.digest()));
    		Files.write( shaDestination.toPath(), sha512.getBytes() );
    	}
    	finally
    	{
    		detection.images = images;
    		
        	try
        	{
        		// If setup failed before a stream was created, bos or zos is still null, and the
        		// resulting exception is swallowed along with any close failure.
        		bos.close();
        	}
        	catch(Exception e)
        	{ 
        	}
            
        	try
        	{
        		zos.close();
        	}
        	catch(Exception e)
        	{
        	}            
    	}
    }
}
