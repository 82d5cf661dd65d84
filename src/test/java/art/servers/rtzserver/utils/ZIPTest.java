/*
 * Zips one detection with one image under a password and checks the result: the file path built
 * from the device identifier and the timestamp, a .sha file holding the SHA-512 of the zip, AES
 * encryption of the image entry and a detection.json that names the device but not the image.
 */
package art.servers.rtzserver.utils;

import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerInformation;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_Image;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.xml.bind.DatatypeConverter;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A detection is stored as an AES zip under its device and day, with its SHA-512 beside it.
 */
public class ZIPTest
{
	@Test
	public void detectionIsZippedEncryptedWithItsHash(@TempDir Path folder) throws Exception
	{
		RTZ32_Controller device = new RTZ32_Controller();
		device.information = new RTZ32_ControllerInformation();
		// The identifier names the device folder that the zip goes under.
		device.information.identifier = "controller-zaragoza-90020";
		RedEnforcement_Detection detection = new RedEnforcement_Detection();
		detection.device = device;
		detection.timestamp = System.currentTimeMillis();
		RedEnforcement_Detection_Image image = new RedEnforcement_Detection_Image();
		image.name = "front";
		image.format = "jpg";
		image.data = new byte[] {1, 2, 3, 4};
		detection.images = new ArrayList<>(List.of(image));

		ZIP.zip(detection, "secret", folder.toString());

		// The layout checked is the folder, the identifier, the day as yyyyMMdd, then the
		// timestamp down to milliseconds as the file name, with the .zip and the .sha side by
		// side.
		String base = folder + "/controller-zaragoza-90020/" + new SimpleDateFormat("yyyyMMdd").format(detection.timestamp) + "/" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(detection.timestamp);
		File zip = new File(base + ".zip");
		// printHexBinary gives uppercase hex, so the .sha text must match in that case exactly.
		String sha = DatatypeConverter.printHexBinary(MessageDigest.getInstance("SHA-512").digest(Files.readAllBytes(zip.toPath())));
		assertEquals(sha, Files.readString(Path.of(base + ".sha")));
		// After zipping, the detection's image list still holds the same object.
		assertSame(image, detection.images.get(0));

		try (ZipFile file = new ZipFile(zip, "secret".toCharArray()))
		{
			FileHeader header = file.getFileHeader("front.jpg");
			assertEquals(EncryptionMethod.AES, header.getEncryptionMethod());
			assertArrayEquals(image.data, file.getInputStream(header).readAllBytes());
			String json = new String(file.getInputStream(file.getFileHeader("detection.json")).readAllBytes());
			assertTrue(json.contains("controller-zaragoza-90020"));
			// The image is stored as its own entry named name.format, not inside the JSON.
			assertFalse(json.contains("front"));
		}
	}
}
