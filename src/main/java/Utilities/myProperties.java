/*
 * Builds per-host paths under the user's home directory, then loads or saves a Java Properties
 * file there. The constructor resolves the local host name. From it, it derives a temp directory,
 * a host-specific directory beneath it, and the file path. get reads that file lazily once and
 * caches the result, and store writes a given Properties object back to the same path. Failures in
 * either direction are printed to standard output rather than thrown, so get always returns a
 * non-null Properties object.
 */
package Utilities;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

public class myProperties {

    private String application_name;
    private Properties properties;
    private String propFileName;
    private String propDirectoryName;
    private String tempDirectoryName;

    private void initFields() {
        application_name = "colarity";
        properties = null;
    }

    public myProperties() {
        initFields();
        // If the host lookup fails, HOST_NAME stays empty, and the properties directory becomes
        // the temp directory plus a trailing separator.
        String HOST_NAME = "";
        try {
        HOST_NAME = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
        ex.printStackTrace();
        }
        tempDirectoryName =
            System.getProperty("user.home") + File.separator + "." + application_name;
        // Example: with home /home/u and host box, the temp directory is /home/u/.colarity and
        // this is /home/u/.colarity/box, giving the file
        // /home/u/.colarity/box/colarity.properties.
        propDirectoryName =
            System.getProperty("user.home") + File.separator + "." + application_name +
            File.separator +                            HOST_NAME;
        propFileName = propDirectoryName + File.separator + application_name + ".properties";
    }

    public String getFileName() {
        return propFileName;
    }

    public String getTempDirectoryName() {
        return tempDirectoryName;
    }

    public String getDirectoryName() {
        return propDirectoryName;
    }

    public Properties get() {
        // Only the first call reads the file, so later edits to it are not seen. A missing or
        // unreadable file leaves an empty Properties that stays cached.
        if (properties == null) {
            properties = new Properties();
            try (FileInputStream propFile = new FileInputStream(propFileName)) {
                properties.load(propFile);
            }

            catch (Exception exc) {
                System.out.println("Cannot load 'property':" + exc.getMessage());
            }
        }
        return properties;
    }

    /**
     * The cached object from get is not replaced here. The directory is not created, so it must
     * already exist or the open fails and only a message is printed.
     */
    public void store(Properties properties) {
        try (OutputStream out_Stream =
                new BufferedOutputStream(new FileOutputStream(propFileName))) {
            // The file path itself is written as the header comment of the stored file.
            properties.store(out_Stream, propFileName);
        }

        catch (Exception exc) {
            System.out.println("Cannot store : " + propFileName + ", " + propFileName +
                               ", = " + exc.getMessage());
        }
    }
}
