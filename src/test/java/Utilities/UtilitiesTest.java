/*
 * Checks that FileProperties writes Properties to a named file and reads them back, and that
 * myProperties keeps its file in a .colarity directory under user.home.
 */
package Utilities;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UtilitiesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void filePropertiesAreStoredAndReadBack() throws Exception {
        String name = new File(folder.getRoot(), "settings.properties").getPath();
        Properties settings = new Properties();
        settings.setProperty("LAST_DIR", "/tmp/flames");
        new FileProperties(name).store(settings);
        assertEquals("/tmp/flames", new FileProperties(name).get().getProperty("LAST_DIR"));
        // A file that does not exist reads as an empty Properties instead of failing.
        assertTrue(new FileProperties(new File(folder.getRoot(), "none").getPath()).get().isEmpty());
    }

    @Test
    public void myPropertiesLiveUnderTheUsersHomePerHost() throws Exception {
        String home = System.getProperty("user.home");
        // user.home points at the temporary folder during the test and is put back in finally,
        // even when an assertion fails, so later tests in the same JVM see the real home.
        System.setProperty("user.home", folder.getRoot().getPath());
        try {
            myProperties mine = new myProperties();
            assertTrue(mine.getFileName().startsWith(folder.getRoot().getPath() + File.separator + ".colarity" + File.separator));
            // The test creates the directory itself before storing into it.
            new File(mine.getDirectoryName()).mkdirs();
            Properties settings = new Properties();
            settings.setProperty("size", "640");
            mine.store(settings);
            assertEquals("640", new myProperties().get().getProperty("size"));
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
