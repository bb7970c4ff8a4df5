/*
 * GUI tests that drive the running Colarity frame through its menu items, file choosers and
 * dialogs using the Gui helpers, then check the shared Flame and its panels. Most tests stop
 * drawing before changing Flame fields and start it again at the end, so the next test finds it
 * running. File tests write into a JUnit temporary folder. The workspace test uses
 * ColarityWorkspace.xml in the working directory.
 */
package Panels;

import com.vlsolutions.swing.docking.DockableState;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import quarevo.Flame;
import quarevo.Frame_Colarity;
import quarevo.Gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class Panel_ColarityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Picks the file in the chooser that the last click opened, and approves it. */
    static JFileChooser choose(File file) throws Exception {
        // The last click must have opened a dialog holding a JFileChooser.
        JFileChooser chooser = Gui.find(Gui.dialog(), JFileChooser.class);
        Gui.onEventThread(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // Running an empty task on the event thread waits out the work that approving the chooser
        // queued there.
        Gui.onEventThread(() -> { });
        return chooser;
    }

    static void load(File file) throws Exception {
        Gui.clickLater(Gui.menuItem("Load Parameters"));
        choose(file);
    }

    @Test
    public void saveImageWritesTheJpegAndItsParametersBesideIt() throws Exception {
        Gui.startDrawing();
        File name = new File(folder.getRoot(), "flame");
        Gui.clickLater(Gui.menuItem("Save Image"));
        // Given only the name "flame", saving writes flame.jpg and flame.txt side by side. The
        // chooser's filter passes folders and .jpg files only.
        FileFilter filter = choose(name).getFileFilter();
        assertTrue(filter.accept(folder.getRoot()));
        assertTrue(filter.accept(new File("x.jpg")));
        assertFalse(filter.accept(new File("x.txt")));
        BufferedImage saved = ImageIO.read(new File(folder.getRoot(), "flame.jpg"));
        // The saved JPEG has the 400 by 300 size of the image being drawn.
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        File txt = new File(folder.getRoot(), "flame.txt");
        assertTrue(new String(Files.readAllBytes(txt.toPath())).contains("Max_Transforms="));

        // The parameter file is overwritten with marker text, so saving again asks whether to
        // replace it. NO keeps "mine", and YES writes fresh parameters.
        Files.write(txt.toPath(), "mine".getBytes());
        Gui.clickLater(Gui.menuItem("Save Image"));
        choose(name);
        Gui.answer(JOptionPane.NO_OPTION);
        Gui.onEventThread(() -> { });
        assertEquals("mine", new String(Files.readAllBytes(txt.toPath())));
        Gui.clickLater(Gui.menuItem("Save Image"));
        choose(name);
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.onEventThread(() -> { });
        assertTrue(new String(Files.readAllBytes(txt.toPath())).contains("Max_Transforms="));
    }

    @Test
    public void savedParametersLoadBackTheSameFlame() throws Exception {
        Gui.stopDrawing();
        Flame flame = Gui.flame();
        // The view centre is set before saving, so the round trip also covers the coordinates.
        flame.pixy.CRMID = 0.25;
        File file = new File(folder.getRoot(), "params.txt");
        Gui.clickLater(Gui.menuItem("Save Parameters"));
        choose(new File(folder.getRoot(), "params"));
        int count = flame.MAX_TRANSFORMS;
        int pal = flame.pal;
        // The arrays are cloned because the test then randomises these arrays in place.
        double[] c = flame.xp[count - 1].c[2].clone();
        double[] var = flame.xp[0].var.clone();

        // Every saved value is changed before loading, so the asserts can pass only if loading
        // restored them.
        flame.MAX_TRANSFORMS = 1;
        flame.pal = (pal + 1) % 12;
        flame.pixy.CRMID = 0;
        flame.randomize_c(count - 1);
        flame.random_variations(0);
        load(file);
        assertEquals(count, flame.MAX_TRANSFORMS);
        assertEquals(pal, flame.pal);
        assertEquals(0.25, flame.pixy.CRMID, 0);
        assertArrayEquals(c, flame.xp[count - 1].c[2], 0);
        assertArrayEquals(var, flame.xp[0].var, 0);
        // The Coefficients combo box is rebuilt with one entry per loaded transform.
        assertEquals(count, Gui.frame().coefficiants.jComboBox_Transform.getItemCount());

        // A file with a key missing stops where the key is missing, and the program goes on.
        Properties broken = new Properties();
        broken.load(new FileInputStream(file));
        // Magnification is read before the missing Pallet key, so it takes 3.0 while pal keeps the
        // value loaded before.
        broken.remove("Pallet");
        broken.setProperty("Magnification", "3.0");
        broken.store(new FileWriter(file), null);
        load(file);
        assertEquals(3.0, flame.pixy.dMagnification, 0);
        assertEquals(pal, flame.pal);
        // one with more transforms than xp holds changes nothing
        broken.setProperty("Max_Transforms", String.valueOf(flame.xp.length + 1));
        broken.setProperty("Magnification", "4.0");
        broken.store(new FileWriter(file), null);
        load(file);
        assertEquals(count, flame.MAX_TRANSFORMS);
        assertEquals(3.0, flame.pixy.dMagnification, 0);
        Gui.startDrawing();
    }

    @Test
    public void aParameterFileNamingAnUnknownPalletSaysSo() throws Exception {
        Gui.stopDrawing();
        File file = new File(folder.getRoot(), "p12.txt");
        Gui.clickLater(Gui.menuItem("Save Parameters"));
        choose(file);
        // The saved file is edited to name pallet 12, one past palette 11, the last one.
        String text = new String(Files.readAllBytes(file.toPath())).replaceAll("Pallet=\\d+", "Pallet=12");
        Files.write(file.toPath(), text.getBytes());
        Gui.clickLater(Gui.menuItem("Load Parameters"));
        choose(file);
        // The message shown must read "pallet not found".
        assertEquals("pallet not found", Gui.answer(0));
        // Palette 10 is the one Flame starts with, so later tests draw in the bands again.
        Gui.click(Gui.menuItem("10 assigned bands"));
        Gui.startDrawing();
    }

    @Test
    public void workspaceIsSavedAndLoadedBack() throws Exception {
        Frame_Colarity frame = Gui.frame();
        File workspace = new File("ColarityWorkspace.xml");
        // The file is deleted first, so the first Load Workspace runs with no file present and
        // must not fail before the save.
        workspace.delete();
        Gui.click(Gui.menuItem("Load Workspace"));
        Gui.click(Gui.menuItem("Save Workspace"));
        assertTrue(workspace.exists());
        Gui.onEventThread(() -> frame.desk.setAutoHide(frame.parameters, false));
        // After saving with the parameters panel auto-hidden, docking it and then loading must
        // bring back the hidden state.
        assertEquals(DockableState.Location.DOCKED, frame.desk.getDockableState(frame.parameters).getLocation());
        Gui.click(Gui.menuItem("Load Workspace"));
        assertEquals(DockableState.Location.HIDDEN, frame.desk.getDockableState(frame.parameters).getLocation());

        workspace.delete();
        Gui.onEventThread(() -> frame.desk.setAutoHide(frame.parameters, false));
        Gui.click(Gui.menuItem("Load Workspace"));
        // With the file deleted, loading leaves the docked state as it is. Auto-hide is then
        // restored for the other tests.
        assertEquals(DockableState.Location.DOCKED, frame.desk.getDockableState(frame.parameters).getLocation());
        Gui.onEventThread(() -> frame.desk.setAutoHide(frame.parameters, true));
    }

    @Test
    public void imageStopStartSizesAndInvert() throws Exception {
        Gui.startDrawing();
        Flame flame = Gui.flame();
        JLabel lab = Gui.frame().panelColarity.lab;
        Gui.click(Gui.menuItem("Stop"));
        assertTrue(flame.pause);
        Gui.click(Gui.menuItem("Start"));
        assertFalse(flame.pause);

        Gui.click(Gui.menuItem("640 by 480"));
        // The render thread applies the new size through NewImageSize, so the test polls until the
        // icon shows it.
        Gui.waitUntil(() -> lab.getIcon().getIconWidth() == 640);
        assertEquals(480, lab.getIcon().getIconHeight());
        Gui.click(Gui.menuItem("400 by 300"));
        Gui.waitUntil(() -> lab.getIcon().getIconWidth() == 400);

        Gui.click(Gui.menuItem("Invert"));
        // Invert maps each channel to 255 minus itself, so empty black pixels turn white. More
        // than a quarter of 120000 pixels, 30000, must be empty. Inverting back must leave no
        // white pixel at all.
        Gui.waitUntil(() -> whitePixels(lab) > 400 * 300 / 4);
        Gui.click(Gui.menuItem("Invert"));
        Gui.waitUntil(() -> whitePixels(lab) == 0);
    }

    static int whitePixels(JLabel lab) {
        BufferedImage image = (BufferedImage) ((ImageIcon) lab.getIcon()).getImage();
        int white = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // The mask drops the alpha byte that getRGB puts in the top 8 bits.
                if ((image.getRGB(x, y) & 0xffffff) == 0xffffff)
                    white++;
            }
        }
        return white;
    }

    @Test
    public void eachPalletItemIsCheckedAlone() throws Exception {
        Gui.stopDrawing();
        String[] names = {"0 geyser27", "1 afternoon-beach", "2 dim-beach", "3 rie05", "4 unhealthy-tan",
                          "5 gris.josette", "6 sunny-harvest", "7 ernst.anti-pope", "8 ice-dragon",
                          "9 picasso.jfille-chevre", "10 assigned bands", "11 hue sat lum"};
        for (int p = 0; p < 12; p++) {
            // ResetImage is cleared first, so the assert proves that this click raised it.
            Gui.flame().ResetImage = false;
            Gui.click(Gui.menuItem(names[p]));
            assertEquals(p, Gui.flame().pal);
            assertTrue(Gui.flame().ResetImage);
            // The palette items act as a radio group: only the clicked one is selected.
            for (int q = 0; q < 12; q++)
                assertEquals(names[q], p == q, Gui.menuItem(names[q]).isSelected());
        }
        Gui.click(Gui.menuItem(names[10]));
        Gui.startDrawing();
    }

    @Test
    public void presetsShowTheirTransformsInThePanels() throws Exception {
        Gui.stopDrawing();
        Frame_Colarity frame = Gui.frame();
        // Peacock has 3 transforms and Rock Garden has 4. After switching, both combo boxes and
        // the point array of transformPoints follow the new count.
        Gui.click(Gui.menuItem("0 - Peacock"));
        assertEquals(3, Gui.flame().MAX_TRANSFORMS);
        Gui.click(Gui.menuItem("2 - Rock Garden"));
        assertEquals(4, Gui.flame().MAX_TRANSFORMS);
        assertEquals(4, frame.coefficiants.jComboBox_Transform.getItemCount());
        assertEquals(4, frame.panelColarity.jComboBox_Transform.getItemCount());
        assertEquals(4, frame.transformPoints.mPointsTransform.length);
        // Painting the points must not fail on the resized array.
        frame.transformPoints.paintPoints(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
        // Rock Garden's first a of 0.9 reaches both the panel's field and its spinner.
        assertEquals(0.9, frame.coefficiants.a[0], 0);
        assertEquals(0.9, ((JSpinner) Gui.field(frame.coefficiants, "jSpinner_a")).getValue());
        Gui.click(Gui.menuItem("1 - Ground Hog"));
        assertEquals(-0.5, frame.coefficiants.c[0], 0);
        assertTrue(Gui.flame().ResetImage);
        Gui.startDrawing();
    }

    @Test
    public void predefinedLatoofarcianAndResetCoordinates() throws Exception {
        Gui.stopDrawing();
        Flame flame = Gui.flame();
        for (int n = 0; n < 10; n++) {
            flame.ResetImage = false;
            Gui.click(Gui.menuItem(String.valueOf(n)));
            assertTrue(flame.ResetImage);
            double sum = 0;
            // Each predefined item n sets transform n to a single variation with weight 1, so the
            // weights sum to exactly 1.
            for (double w : flame.xp[n].var)
                sum += w;
            assertEquals(1, sum, 0);
        }
        flame.ResetImage = false;
        Gui.click(Gui.menuItem("Latoofarcian"));
        assertTrue(flame.ResetImage);
        assertTrue(((JCheckBoxMenuItem) Gui.menuItem("Latoofarcian")).isSelected());
        Gui.click(Gui.menuItem("Latoofarcian"));

        // A zoom is applied directly, so Reset Coordinates has something to undo: magnification 1
        // and centre (0, 0).
        flame.mouse_released(10, 10, 60, 60);
        Gui.click(Gui.menuItem("Reset Coordinates"));
        assertEquals(1.0, flame.pixy.dMagnification, 0);
        assertEquals(0.0, flame.pixy.CRMID, 0);
        assertEquals(0.0, flame.pixy.CIMID, 0);
        Gui.startDrawing();
    }

    /**
     * Dispatches a left-button mouse event on the label at label coordinates, on the event thread.
     */
    private static void mouse(int id, int x, int y) throws Exception {
        Panel_Colarity panel = Gui.frame().panelColarity;
        Gui.onEventThread(() -> panel.lab.dispatchEvent(new MouseEvent(panel.lab, id, System.currentTimeMillis(), 0,
                                                                       x, y, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    public void draggingOnTheImageZoomsAndMovingShowsTheCoordinates() throws Exception {
        Gui.stopDrawing();
        Flame flame = Gui.flame();
        Panel_Colarity panel = Gui.frame().panelColarity;
        // Offset of the centred 400 by 300 image inside the label. A label 600 wide gives ox 100.
        int ox = (panel.lab.getWidth() - 400) / 2;
        int oy = (panel.lab.getHeight() - 300) / 2;
        // the image is drawn centred in the label, where the offset expects it
        assertTrue(ox > 0);
        BufferedImage shown = new BufferedImage(panel.lab.getWidth(), panel.lab.getHeight(), BufferedImage.TYPE_INT_RGB);
        Gui.onEventThread(() -> panel.lab.paint(shown.createGraphics()));
        BufferedImage image = (BufferedImage) ((ImageIcon) panel.lab.getIcon()).getImage();
        // Row 150 of the painted label must match the icon pixel for pixel, so the offset is
        // right.
        for (int x = 0; x < 400; x++)
            assertEquals(image.getRGB(x, 150), shown.getRGB(ox + x, oy + 150));
        // the same rectangle dragged either way zooms into it
        for (int[] drag : new int[][] {{0, 0, 200, 150}, {200, 150, 0, 0}}) {
            Gui.click(Gui.menuItem("Reset Coordinates"));
            // AdjustCoords fits the bounds to 400 by 300 after the reset and again after the drag,
            // so CRMIN and CRMAX are read for the image's shape.
            flame.pixy.AdjustCoords(400, 300);
            mouse(MouseEvent.MOUSE_PRESSED, ox + drag[0], oy + drag[1]);
            mouse(MouseEvent.MOUSE_DRAGGED, ox + 100, oy + 100);
            // From image (0, 0) to (200, 150) is the top-left quarter. Dragged from either corner,
            // it gives CRMIN near -2.33, CRMAX near 0 and magnification near 1.96.
            mouse(MouseEvent.MOUSE_RELEASED, ox + drag[2], oy + drag[3]);
            assertTrue(flame.ResetImage);
            flame.pixy.AdjustCoords(400, 300);
            assertEquals(-2.33, flame.pixy.CRMIN, 0.05);
            assertEquals(0, flame.pixy.CRMAX, 0.05);
            assertEquals(1.96, flame.pixy.dMagnification, 0.01);
        }

        mouse(MouseEvent.MOUSE_MOVED, ox + 300, oy + 75);
        // The status bar reports image coordinates, not label coordinates.
        assertTrue(panel.jLabel_StatusBar.getText(), panel.jLabel_StatusBar.getText().startsWith("x: 300, y: 75, cx = "));
        Gui.click(Gui.menuItem("Reset Coordinates"));
        Gui.startDrawing();
    }

    @Test
    public void toolbarPicksAndRandomisesATransform() throws Exception {
        Gui.stopDrawing();
        Frame_Colarity frame = Gui.frame();
        Flame flame = Gui.flame();
        Gui.onEventThread(() -> frame.panelColarity.jComboBox_Transform.setSelectedItem("1"));
        // Choosing transform 1 in the toolbar selects it in the Coefficients panel too, whose a
        // spinner then shows xp[1]'s a.
        assertEquals("1", frame.coefficiants.jComboBox_Transform.getSelectedItem());
        JSpinner a = (JSpinner) Gui.field(frame.coefficiants, "jSpinner_a");
        assertEquals(flame.xp[1].c[0][0], (Double) a.getValue(), 0);

        double[] other = flame.xp[0].c[0].clone();
        // The coefficients button randomises only the selected transform: xp[0] is unchanged and
        // spinner a follows xp[1].
        Gui.click((AbstractButton) Gui.field(frame.panelColarity, "jButton_Coefficiants"));
        assertArrayEquals(other, flame.xp[0].c[0], 0);
        assertEquals(flame.xp[1].c[0][0], (Double) a.getValue(), 0);

        double[] var = flame.xp[1].var.clone();
        Gui.click((AbstractButton) Gui.field(frame.panelColarity, "jButton_Variations"));
        // Arrays are compared as strings. The variations button must change xp[1].var, and the
        // Linear, Julia and Pop_Corn spinners must show weights 0, 13 and 17.
        assertNotEquals(Arrays.toString(var), Arrays.toString(flame.xp[1].var));
        String[] spinners = {"jSpinner_Linear", "jSpinner_Julia", "jSpinner_Pop_Corn"};
        int[] indices = {0, 13, 17};
        for (int i = 0; i < spinners.length; i++)
            assertEquals(flame.xp[1].var[indices[i]], (Double) ((JSpinner) Gui.field(frame.coefficiants, spinners[i])).getValue(), 0);
        Gui.startDrawing();
    }

}
