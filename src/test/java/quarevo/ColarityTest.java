/*
 * Starts the whole program through Gui and checks the main window, its five dockable panels, the
 * first drawn flame, Help > About and the memory monitor. It also checks that both ways of leaving
 * end the JVM with exit code 0; those runs happen in child processes so the test JVM keeps
 * running.
 */
package quarevo;

import Panels.Panel_Colarity;

import com.vlsolutions.swing.docking.DockableState;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ColarityTest {

    @Test
    public void startOpensTheFivePanelsAndDrawsAFlame() throws Exception {
        Frame_Colarity frame = Gui.frame();
        Gui.startDrawing();
        assertEquals("Colarity", frame.getTitle());
        assertEquals(5, frame.desk.getDockables().length);
        assertEquals(DockableState.Location.HIDDEN, frame.desk.getDockableState(frame.colorFactors).getLocation());
        assertEquals(DockableState.Location.HIDDEN, frame.desk.getDockableState(frame.parameters).getLocation());
        assertEquals(DockableState.Location.DOCKED, frame.desk.getDockableState(frame.transformPoints).getLocation());
        Panel_Colarity panel = frame.panelColarity;
        // Passes once the flame label's image holds any pixel that is not black.
        Gui.waitUntil(() -> litPixels(panel.lab) > 0);
    }

    /**
     * Counts pixels whose RGB part is not zero; the mask drops alpha, so opaque black 0xff000000
     * counts as dark. The icon's image must be a BufferedImage or the cast fails.
     */
    static int litPixels(JLabel lab) {
        BufferedImage image = (BufferedImage) ((ImageIcon) lab.getIcon()).getImage();
        int lit = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xffffff) != 0)
                    lit++;
            }
        }
        return lit;
    }

    @Test
    public void helpAboutShowsTheVersion() throws Exception {
        Gui.clickLater(Gui.menuItem("About"));
        // In the About message, the component at index 1 is the label that carries the version
        // text.
        JPanel about = (JPanel) Gui.answer(0);
        assertEquals("Version 2.0.2", ((JLabel) about.getComponent(1)).getText());
    }

    @Test
    public void memoryMonitorFollowsTheHeap() throws Exception {
        Gui.click(Gui.menuItem("Memory Monitor"));
        // Picks the open frame titled "Memory Monitor"; if there is none, monitor stays null and
        // the isShowing check fails.
        Frame monitor = null;
        for (Frame f : Frame.getFrames()) {
            if ("Memory Monitor".equals(f.getTitle()))
                monitor = f;
        }
        assertTrue(monitor.isShowing());
        JLabel figures = Gui.find(monitor, Utilities.MemoryMonitor_2.class);
        Gui.waitUntil(() -> figures.getText().startsWith(" used "));
        String before = figures.getText();
        // 64 arrays of 1 MiB raise heap use, so the figures text must change. Reading ballast[63]
        // afterwards keeps the arrays reachable until the wait is over.
        byte[][] ballast = new byte[64][];
        for (int i = 0; i < ballast.length; i++)
            ballast[i] = new byte[1024 * 1024];
        Gui.waitUntil(() -> !figures.getText().equals(before));
        assertNotEquals(0, ballast[63].length);
        SwingUtilities.invokeAndWait(monitor::dispose);
    }

    /** Started in a JVM of its own: opens the program, then leaves by File > Exit or by closing. */
    public static class Leave {
        /**
         * args[0] chooses File > Exit for "exit" and a window-closing event otherwise. If the JVM
         * is still running after 20 seconds, it ends with code 3, which fails the parent's exit
         * value check.
         */
        public static void main(String[] args) throws Exception {
            Frame_Colarity frame = Gui.frame();
            if (args[0].equals("exit"))
                Gui.clickLater(Gui.menuItem("Exit"));
            else
                SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            Thread.sleep(20000);
            System.exit(3);
        }
    }

    @Test
    public void fileExitAndClosingTheWindowEndTheProgram() throws Exception {
        for (String how : new String[] {"exit", "close"}) {
            // Runs Leave with the same java binary and class path; inheritIO passes the child's
            // output through, and 30 seconds leaves room for Leave's 20 second wait.
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                                           System.getProperty("java.class.path"), Leave.class.getName(), how)
                .inheritIO().start();
            assertTrue(how, p.waitFor(30, TimeUnit.SECONDS));
            assertEquals(how, 0, p.exitValue());
        }
    }
}
