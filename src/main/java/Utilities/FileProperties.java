/*
 * Loads an application properties file lazily on first request and writes a given set back to the
 * same path.
 */
package Utilities;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

// Load / Store / Get Application Properties
public class FileProperties {

    private Properties properties;
    private String propFileName;
    private String propDirectoryName; 
    private String tempDirectoryName;

    private void initFields() {
        properties = null;
    }

    public FileProperties(String propFileName) {
        initFields();
        this.propFileName = propFileName;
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

    /**
     * Loads only once. Later calls return the cached object even if loading failed; it is then
     * empty and the failure is only printed.
     */
    public Properties get() {
        if (properties == null) {
            properties = new Properties();
            // Load Properties using Java Properties class from File
            // propFileName
            try (FileInputStream propFile = new FileInputStream(propFileName)) {
                properties.load(propFile);
            } catch (Exception exc) {
                System.out.println("Cannot load 'property':" + exc.getMessage());
            }
        }
        // Done, return the Properties
        return properties;
    }

    /**
     * Writes the passed set with the file name as header comment. The set cached by get is left as
     * it is, so get keeps returning it.
     */
    public void store(Properties properties) {
        // store the Properties in File propFileName
        try (OutputStream out_Stream = new BufferedOutputStream(
                    new FileOutputStream(propFileName))) {

            properties.store(out_Stream, propFileName);
        } catch (Exception exc) {
            System.out.println("Cannot store : " + propFileName
                    + ", " + propFileName + ", = " + exc.getMessage());
        }
    }

}
