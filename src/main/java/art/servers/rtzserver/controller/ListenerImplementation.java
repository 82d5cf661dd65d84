/*
 * Serves the RTZ32 traffic-controller endpoints: sending commands, stored programs and persistent
 * configurations, configuration previews and per-controller SVG maps. Each handler reads its
 * arguments from the InteropParameters, resolves the controller through Shared or calls
 * Controller_RTZ32_Database, and wraps the outcome in an InteropResponse. Failures are rethrown as
 * SerializationException with a message translated through Shared.getMessage for the request's
 * language. previewConfiguration relies on merge to fill unselected tables from the live
 * configuration. The map handlers build every file path through getMapFile and resolveInside, so
 * the path is checked against the maps folder before any file is read, written or deleted.
 */
package art.servers.rtzserver.controller;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Configuration_Write;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Programs;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Persistent_Configuration;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Persistent_Configurations;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Validation_Result;
import art.servers.ServerException;
import art.servers.Shared;
import art.servers.rtzserver.utils.VALIDATION;
import art.servers.types.HttpAuthentication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handler methods take the request context and return an InteropResponse; the language parameter
 * is read outside the try block so that every failure path can still translate its message.
 */
public class ListenerImplementation extends art.servers.controller.ListenerImplementation {

    /**
     * Hands the whole context to the controller named by the optional device parameter and returns
     * the DeviceAction array it produces; without a device parameter the lookup is made with null.
     */
    public InteropResponse sendCommands(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            String controllerIdentifier = context.hasParameter("device") ? (String) context.getParameterValue("device") : null;
            Controller_RTZ32 controller = (Controller_RTZ32) Shared.getDeviceController(controllerIdentifier);
            DeviceAction[] response = controller.sendCommands(context);

            return new InteropResponse(response);
        }
        catch (ServerException ex) {
            // A ServerException is rethrown with only its translated message and no cause, while
            // any other exception below keeps the original as its cause.
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()));
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Returns the stored programs of the controller given by the optional device parameter, as
     * listed by the database layer.
     */
    public InteropResponse listPrograms(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            String controllerIdentifier = context.hasParameter("device") ? (String) context.getParameterValue("device") : null;
            RTZ32_Information_Programs programs = Controller_RTZ32_Database.listPrograms(controllerIdentifier);

            return new InteropResponse(programs, false);
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Looks up one stored program by controller and program number; the program parameter is
     * passed on as a string, unparsed.
     */
    public InteropResponse getProgram(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            String controllerIdentifier = context.hasParameter("device") ? (String) context.getParameterValue("device") : null;
            String programNumber = (String) context.getParameterValue("program");
            RTZ32_Information_Program program = Controller_RTZ32_Database.getProgram(controllerIdentifier, programNumber);

            return new InteropResponse(program, false);
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Stores the program from the request body as it is, without running either validation;
     * compare saveProgram, which validates first.
     */
    public InteropResponse addProgram(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            RTZ32_Information_Program program = (RTZ32_Information_Program) context.getBodyContentValue(RTZ32_Information_Program.class);
            boolean response = Controller_RTZ32_Database.addProgram(program);

            return new InteropResponse(response, false);
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Removes one stored program of a controller and returns the boolean the database layer
     * reports.
     */
    public InteropResponse deleteProgram(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            String controllerIdentifier = context.hasParameter("device") ? (String) context.getParameterValue("device") : null;
            String programNumber = (String) context.getParameterValue("program");
            boolean response = Controller_RTZ32_Database.deleteProgram(controllerIdentifier, programNumber);

            return new InteropResponse(response, false);
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Runs both the normal and the EPROM validation against the device of the chosen controller
     * and stores the program only when neither reports an error.
     */
    public InteropResponse saveProgram(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            RTZ32_Information_Program program = (RTZ32_Information_Program) context.getBodyContentValue(RTZ32_Information_Program.class);
            String controllerIdentifier = context.hasParameter("device") ? (String) context.getParameterValue("device") : null;
            // The username defaults to "?" when the request carries none, so a stored program
            // always has a username set.
            String username = context.hasParameter("username") ? (String) context.getParameterValue("username") : "?";

            Controller_RTZ32 controller = (Controller_RTZ32) Shared.getDeviceController(controllerIdentifier);

            RTZ32_Validation_Result normalResult = VALIDATION.validate(
                    (RTZ32_Controller) controller.getDevice(),
                    program,
                    language);

            RTZ32_Validation_Result epromResult = VALIDATION.eprom(
                    (RTZ32_Controller) controller.getDevice(),
                    program,
                    language);

            // Both checks always run and their results are combined into one list of errors and
            // one of warnings, so the caller sees every problem at once, not only those of the
            // first check.
            RTZ32_Validation_Result result = new RTZ32_Validation_Result();
            result.errors.addAll(normalResult.errors);
            result.errors.addAll(epromResult.errors);
            result.warnings.addAll(normalResult.warnings);
            result.warnings.addAll(epromResult.warnings);

            // Any error blocks storage and the combined result is returned unchanged, so the
            // caller sees why nothing was saved; warnings alone do not block.
            if (result.hasErrors()) {
                return new InteropResponse(result, false);
            }

            // The program is marked validated and stamped with the username only on this path,
            // just before it is stored.
            program.validated = true;
            program.username = username;

            Controller_RTZ32_Database.addProgram(program);

            // The same combined result is returned after a successful store, so it may still carry
            // warnings.
            return new InteropResponse(result, false);
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Runs only the normal validation and returns its result, without storing anything.
     */
    public InteropResponse validateProgramNormal(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            RTZ32_Information_Program program = (RTZ32_Information_Program) context.getBodyContentValue(RTZ32_Information_Program.class);
            String controllerIdentifier = context.hasParameter("device") ? (String) context.getParameterValue("device") : null;
            Controller_RTZ32 controller = (Controller_RTZ32) Shared.getDeviceController(controllerIdentifier);

            RTZ32_Validation_Result response = VALIDATION.validate(
                    (RTZ32_Controller) controller.getDevice(),
                    program,
                    language);

            return new InteropResponse(response, false);
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Runs only the EPROM validation and returns its result, without storing anything.
     */
    public InteropResponse validateProgramEPROM(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            RTZ32_Information_Program program = (RTZ32_Information_Program) context.getBodyContentValue(RTZ32_Information_Program.class);
            String controllerIdentifier = context.hasParameter("device") ? (String) context.getParameterValue("device") : null;
            Controller_RTZ32 controller = (Controller_RTZ32) Shared.getDeviceController(controllerIdentifier);

            RTZ32_Validation_Result response = VALIDATION.eprom(
                    (RTZ32_Controller) controller.getDevice(),
                    program,
                    language);

            return new InteropResponse(response, false);
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Lists stored configurations of a controller between two timestamps, both converted by
     * getTimestamp.
     */
    public InteropResponse listConfigurations(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            String controllerIdentifier = (String) context.getParameterValue("device");

            // A missing from means 0 and a missing to means the current time, so a request with
            // neither covers every configuration up to now.
            long min = context.hasParameter("from") ? getTimestamp((String) context.getParameterValue("from")) : 0;
            long max = context.hasParameter("to") ? getTimestamp((String) context.getParameterValue("to")) : System.currentTimeMillis();

            RTZ32_Persistent_Configurations response = Controller_RTZ32_Database.listConfigurations(controllerIdentifier, min, max);

            return new InteropResponse(response, false);
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Fetches the configuration stored for a controller at the exact timestamp given.
     */
    public InteropResponse getConfiguration(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            String controllerIdentifier = (String) context.getParameterValue("device");
            long timestamp = getTimestamp((String) context.getParameterValue("timestamp"));

            RTZ32_Persistent_Configuration response = Controller_RTZ32_Database.getConfiguration(controllerIdentifier, timestamp);

            return new InteropResponse(response, false);
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Stores the configuration from the request body after overwriting its username with the
     * username parameter, so any username in the body is replaced.
     */
    public InteropResponse addConfiguration(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            RTZ32_Persistent_Configuration configuration = (RTZ32_Persistent_Configuration) context.getBodyContentValue(RTZ32_Persistent_Configuration.class);
            configuration.username = (String) context.getParameterValue("username");

            boolean response = Controller_RTZ32_Database.addConfiguration(configuration);

            return new InteropResponse(response, false);
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * The authenticated user is read before the try block so it is available when the deletion is
     * traced.
     */
    public InteropResponse deleteConfiguration(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");
        HttpAuthentication user = getHttpAuthentication(context);

        try {
            String controllerIdentifier = (String) context.getParameterValue("device");
            long timestamp = getTimestamp((String) context.getParameterValue("timestamp"));

            // The deletion is done first; the trace entry is written only if it returns without
            // throwing, and it records the controller's name and the timestamp as a Date.
            boolean response = Controller_RTZ32_Database.deleteConfiguration(controllerIdentifier, timestamp);

            InteropResponse result = new InteropResponse(response, false);

            //trace this
            Controller_RTZ32 controller = (Controller_RTZ32) Shared.getDeviceController(controllerIdentifier);
            Shared.traceInformation(Shared.getApplicationName(), "Delete configuration", controller.name + ", " + new Date(timestamp), user, language);

            return result;
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Shows what the controller configuration would be after writing the configuration in the
     * body, without sending anything to the device.
     */
    public InteropResponse previewConfiguration(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            String controllerIdentifier = context.hasParameter("device") ? (String) context.getParameterValue("device") : null;
            Controller_RTZ32 controller = (Controller_RTZ32) Shared.getDeviceController(controllerIdentifier);
            RTZ32_Commands_Configuration_Write configurationSelected = (RTZ32_Commands_Configuration_Write) context.getBodyContentValue(RTZ32_Commands_Configuration_Write.class);

            // The current device configuration is cloned first, and the working objects below are
            // built from that clone.
            RTZ32_ControllerConfiguration configurationCurrentRaw = (RTZ32_ControllerConfiguration) Serialization.clone(controller.getController().getDeviceConfiguration());
            RTZ32_Configuration configurationSelectedRaw = configurationSelected.configuration;

            Controller_RTZ32_Factory_Configuration controllerConfigurationCurrent = new Controller_RTZ32_Factory_Configuration(configurationCurrentRaw.rtz32);
            Controller_RTZ32_Factory_Configuration controllerConfigurationSelected = new Controller_RTZ32_Factory_Configuration(configurationSelectedRaw);

            // Both configurations are serialized before merge, which copies entries between their
            // tables maps; deserialize then rebuilds a full RTZ32_Configuration from the merged
            // selected tables.
            controllerConfigurationCurrent.serialize();
            controllerConfigurationSelected.serialize();
            merge(configurationSelected, controllerConfigurationSelected, controllerConfigurationCurrent);

            RTZ32_Configuration result = controllerConfigurationSelected.deserialize();

            return new InteropResponse(result, false);
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Puts into selected the current tables of those the command does not select. Also picks the
     * tables Controller_RTZ32.configurationWrite sends.
     */
    static void merge(RTZ32_Commands_Configuration_Write configurationSelected, Controller_RTZ32_Factory_Configuration controllerConfigurationSelected, Controller_RTZ32_Factory_Configuration controllerConfigurationCurrent) {
            //operation tables
            if (configurationSelected.operationTables == false) {
                // Each range or single key here copies the table with that number from the current
                // configuration into the selected one, overwriting what the request supplied.
                for (int i = 5; i <= 7; i++) {
                    controllerConfigurationSelected.tables.put(i, controllerConfigurationCurrent.tables.get(i));
                }
                for (int i = 33; i <= 34; i++) {
                    controllerConfigurationSelected.tables.put(i, controllerConfigurationCurrent.tables.get(i));
                }
                for (int i = 38; i <= 40; i++) {
                    controllerConfigurationSelected.tables.put(i, controllerConfigurationCurrent.tables.get(i));
                }
                for (int i = 41; i <= 45; i++) {
                    controllerConfigurationSelected.tables.put(i, controllerConfigurationCurrent.tables.get(i));
                }
                for (int i = 50; i <= 60; i++) {
                    controllerConfigurationSelected.tables.put(i, controllerConfigurationCurrent.tables.get(i));
                }
                for (int i = 64; i <= 69; i++) {
                    controllerConfigurationSelected.tables.put(i, controllerConfigurationCurrent.tables.get(i));
                }
                for (int i = 31; i <= 32; i++) {
                    controllerConfigurationSelected.tables.put(i, controllerConfigurationCurrent.tables.get(i));
                }
                for (int i = 70; i <= 72; i++) {
                    controllerConfigurationSelected.tables.put(i, controllerConfigurationCurrent.tables.get(i));
                }
                // Keys 75, 78 and 80 are copied one at a time because they stand outside the
                // ranges above.
                controllerConfigurationSelected.tables.put(75, controllerConfigurationCurrent.tables.get(75));
                controllerConfigurationSelected.tables.put(78, controllerConfigurationCurrent.tables.get(78));
                controllerConfigurationSelected.tables.put(80, controllerConfigurationCurrent.tables.get(80));
                for (int i = 81; i <= 85; i++) {
                    controllerConfigurationSelected.tables.put(i, controllerConfigurationCurrent.tables.get(i));
                }
            }

            //distribution tables
            if (configurationSelected.distributionTables == false) {
                // When distribution tables are not selected, these tables are taken from the
                // current configuration, as the operation tables above.
                for (int i = 1; i <= 4; i++) {
                    // Table 80 is also copied in the operation group above and 72 lies in both the
                    // 70–72 and 72–74 ranges, so either flag being false is enough to take those
                    // two tables from the current configuration.
                    controllerConfigurationSelected.tables.put(i, controllerConfigurationCurrent.tables.get(i));
                }
                for (int i = 35; i <= 37; i++) {
                    controllerConfigurationSelected.tables.put(i, controllerConfigurationCurrent.tables.get(i));
                }
                for (int i = 72; i <= 74; i++) {
                    controllerConfigurationSelected.tables.put(i, controllerConfigurationCurrent.tables.get(i));
                }
                controllerConfigurationSelected.tables.put(46, controllerConfigurationCurrent.tables.get(46));
                controllerConfigurationSelected.tables.put(79, controllerConfigurationCurrent.tables.get(79));
                controllerConfigurationSelected.tables.put(80, controllerConfigurationCurrent.tables.get(80));
                controllerConfigurationSelected.tables.put(95, controllerConfigurationCurrent.tables.get(95));
            }

            // Program p maps to table p + 10, programs 1 to 18. Tables 11 to 28 are taken from the
            // current configuration without distribution tables, or, with programs listed, for the
            // programs not listed.
            for (int i = 11; i <= 28; i++) {
                // Example: with distribution tables selected and programs [3], i = 13 gives
                // contains(3) true and keeps the selected table, while i = 11 gives contains(1)
                // false and copies the current one; with programs null or empty, all of 11 to 28
                // keep the selected tables.
                if (configurationSelected.distributionTables == false || (configurationSelected.programs != null && configurationSelected.programs.size() != 0 && configurationSelected.programs.contains(i - 10) == false)) {
                    controllerConfigurationSelected.tables.put(i, controllerConfigurationCurrent.tables.get(i));
                }
            }
    }

    /**
     * Lists the map names stored for a controller, taken from the file names in its folder under
     * the maps directory.
     */
    public InteropResponse listMaps(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            // The controller is taken from controller, then identifier, then device, using the
            // first of these that is not null; the other map handlers use the same order.
            String controllerIdentifier = (String) context.getParameterValue("controller");
            if (controllerIdentifier == null) {
                controllerIdentifier = (String) context.getParameterValue("identifier");
            }
            if (controllerIdentifier == null) {
                controllerIdentifier = (String) context.getParameterValue("device");
            }
            List<String> names = new ArrayList<>();

            // A folder that would resolve outside the maps directory is rejected with the same No
            // maps message as one that does not exist.
            File folder = resolveInside(new File("data/" + Shared.getApplicationName() + "/maps/"), controllerIdentifier + "/", language, "No maps");
            if (folder.exists() == false) {
                throw new SerializationException(Shared.getMessage(language, "No maps"));
            }

            for (File file : folder.listFiles()) {
                // Names are returned with ".svg" removed, which is the form getMap, addMap and
                // deleteMap expect for their name parameter, since getMapFile appends the
                // extension again.
                names.add(file.getName().replace(".svg", ""));
            }

            InteropResponse response = new InteropResponse(names.toArray(new String[names.size()]), true);

            return response;
        }
        catch (SerializationException ex) {
            // SerializationExceptions already carry a translated message, so they are rethrown as
            // they are and not wrapped a second time by the general handler below.
            throw ex;
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Returns the raw bytes of one SVG map, tagged with the SVG mime type.
     */
    public InteropResponse getMap(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            String controllerIdentifier = (String) context.getParameterValue("controller");
            if (controllerIdentifier == null) {
                controllerIdentifier = (String) context.getParameterValue("identifier");
            }
            if (controllerIdentifier == null) {
                controllerIdentifier = (String) context.getParameterValue("device");
            }

            String name = (String) context.getParameterValue("name");

            File file = getMapFile(controllerIdentifier, name, language);
            if (file.exists() == false) {
                throw new SerializationException(Shared.getMessage(language, "Map does not exists"));
            }

            // The buffer is sized from the file length and filled with a single read call before
            // the stream is closed.
            byte[] data = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            fis.read(data);
            fis.close();

            InteropResponse response = new InteropResponse(data);
            response.mime = "image/svg+xml";

            return response;
        }
        catch (SerializationException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Writes the request body bytes to the named map of a controller, creating the controller's
     * folder if needed and replacing any existing file of that name.
     */
    public InteropResponse addMap(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            String controllerIdentifier = (String) context.getParameterValue("controller");
            if (controllerIdentifier == null) {
                controllerIdentifier = (String) context.getParameterValue("identifier");
            }
            if (controllerIdentifier == null) {
                controllerIdentifier = (String) context.getParameterValue("device");
            }

            String name = (String) context.getParameterValue("name");

            // packageIdentifier is the controller identifier with its last character replaced by
            // 0; the identifier must be non-empty here or substring throws, which the general
            // handler turns into a SerializationException.
            String packageIdentifier = controllerIdentifier.substring(0, controllerIdentifier.length() - 1);
            packageIdentifier = packageIdentifier + "0";

            byte[] image = (byte[]) context.getBodyContentValue(byte[].class);

            File file = getMapFile(controllerIdentifier, name, language);
            file.getParentFile().mkdirs();

            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                bos.write(image);
            }

            Boolean response = new Boolean(true);

            return new InteropResponse(response);
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Deletes the named map of a controller and returns whether File.delete succeeded; a map that
     * does not exist is reported as an error, not as false.
     */
    public InteropResponse deleteMap(InteropParameters context) throws SerializationException {
        String language = (String) context.getParameterValue("language");

        try {
            String controllerIdentifier = (String) context.getParameterValue("controller");
            if (controllerIdentifier == null) {
                controllerIdentifier = (String) context.getParameterValue("identifier");
            }
            if (controllerIdentifier == null) {
                controllerIdentifier = (String) context.getParameterValue("device");
            }

            String name = (String) context.getParameterValue("name");

            String packageIdentifier = controllerIdentifier.substring(0, controllerIdentifier.length() - 1);
            packageIdentifier = packageIdentifier + "0";

            File file = getMapFile(controllerIdentifier, name, language);
            if (file.exists() == false) {
                throw new SerializationException(Shared.getMessage(language, "Map does not exists"));
            }

            Boolean response = new Boolean(file.delete());
            return new InteropResponse(response);
        }
        catch (SerializationException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new SerializationException(Shared.getMessage(language, ex.getMessage()), ex);
        }
    }

    /**
     * Builds the path data/<application>/maps/<controller>/<name>.svg, checking each of the two
     * steps with resolveInside, so neither the controller nor the name can lead outside the folder
     * above it.
     */
    private static File getMapFile(String controllerIdentifier, String name, String language) throws IOException, SerializationException {
        File maps = new File("data/" + Shared.getApplicationName() + "/maps/");
        File folder = resolveInside(maps, controllerIdentifier + "/", language, "Map does not exists");
        return resolveInside(folder, name + ".svg", language, "Map does not exists");
    }

    /**
     * Resolves child against folder and accepts it only if its canonical path lies strictly inside
     * the folder's canonical path; otherwise it throws the given message translated for the
     * language.
     */
    private static File resolveInside(File folder, String child, String language, String message) throws IOException, SerializationException {
        File file = new File(folder, child);
        // The separator is appended so that a sibling folder whose name merely begins with the
        // same text, such as maps2 beside maps, does not pass, and a child that resolves to the
        // folder itself fails as well; for example, ../x/ resolves above maps and is rejected.
        if (file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator) == false) {
            throw new SerializationException(Shared.getMessage(language, message));
        }
        return file;
    }

}
