/*
 * Drives the editing panels of the one shared window from Gui.frame() and checks that each edit
 * lands in the shared Flame from Gui.flame() and sets its ResetImage flag. It also checks that
 * choosing a transform, or pressing a randomise button, copies the flame's values back into the
 * panel's widgets. Widget changes run through Gui.onEventThread or Gui.click, and private widgets
 * are reached by field name through Gui.field. Drawing is stopped before every test and started
 * again after it.
 */
package Panels;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import quarevo.Flame;
import quarevo.Frame_Colarity;
import quarevo.Gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Coefficients, Color Factors, Parameters and Transform Points panels, each writing into the
 * shared flame and asking for a redraw.
 */
public class PanelsTest {

    private Frame_Colarity frame;
    private Flame flame;

    @Before
    public void setUp() throws Exception {
        Gui.stopDrawing();
        frame = Gui.frame();
        flame = Gui.flame();
        // Cleared so that each later assertTrue(flame.ResetImage) proves that the panel edit
        // itself asked for a redraw.
        flame.ResetImage = false;
    }

    @After
    public void tearDown() throws Exception {
        Gui.startDrawing();
    }

    /**
     * Looks up a panel's spinner by field name; a field of another type ends the test with a
     * ClassCastException.
     */
    private JSpinner spinner(Object panel, String name) {
        return (JSpinner) Gui.field(panel, name);
    }

    @Test
    public void coefficientsShowEditAndRandomiseTheChosenTransform() throws Exception {
        Panel_Coefficiants panel = frame.coefficiants;
        // Choosing transform "2" must refill the spinners from that transform: d from c[1][1] and
        // Spiral from var[9].
        Gui.onEventThread(() -> panel.jComboBox_Transform.setSelectedItem("2"));
        assertEquals(flame.xp[2].c[1][1], (Double) spinner(panel, "jSpinner_d").getValue(), 0);
        assertEquals(flame.xp[2].var[9], (Double) spinner(panel, "jSpinner_Spiral").getValue(), 0);

        // Editing e writes both into the flame's c[2][0] and into the panel's own e array at the
        // same index.
        Gui.onEventThread(() -> spinner(panel, "jSpinner_e").setValue(1.5));
        assertEquals(1.5, flame.xp[2].c[2][0], 0);
        assertEquals(1.5, panel.e[2], 0);
        assertTrue(flame.ResetImage);
        // Cleared again, so the next check shows that the Waves edit raised the flag and not the
        // earlier e edit.
        flame.ResetImage = false;
        Gui.onEventThread(() -> spinner(panel, "jSpinner_Waves").setValue(0.75));
        assertEquals(0.75, flame.xp[2].var[15], 0);
        assertTrue(flame.ResetImage);

        // After Randomize, c[2][0] must have left 1.5 and the e spinner must show the new value,
        // so the button refreshes the widgets as well as the flame.
        Gui.click((AbstractButton) Gui.field(panel, "jButton_Randomize"));
        assertNotEquals(1.5, flame.xp[2].c[2][0], 0);
        assertEquals(flame.xp[2].c[2][0], (Double) spinner(panel, "jSpinner_e").getValue(), 0);
        // RandomVariations likewise refreshes the variation spinners, and Waves follows var[15].
        Gui.click((AbstractButton) Gui.field(panel, "jButton_RandomVariations"));
        assertEquals(flame.xp[2].var[15], (Double) spinner(panel, "jSpinner_Waves").getValue(), 0);
    }

    @Test
    public void colorFactorsWriteIntoTheFlame() throws Exception {
        // The palette combo box is changed here without going through the event thread, and
        // choosing "4" sets pal to 4.
        Panel_ColorFactors panel = frame.colorFactors;
        ((JComboBox<?>) Gui.field(panel, "jComboBox_Pallet")).setSelectedItem("4");
        assertEquals(4, flame.pal);
        // choosing a transform only shows its values: a symmetry finer than the slider's steps stays
        flame.xp[2].symmetry = 0.375;
        Gui.onEventThread(() -> ((JComboBox<?>) Gui.field(panel, "jComboBox_Transform")).setSelectedItem("2"));
        assertEquals(0.375, flame.xp[2].symmetry, 0);
        // Switching to transform "1" loads its density into the spinner, so the slider and spinner
        // writes below go to index 1.
        Gui.onEventThread(() -> ((JComboBox<?>) Gui.field(panel, "jComboBox_Transform")).setSelectedItem("1"));
        assertEquals(flame.xp[1].density, (Double) spinner(panel, "jSpinner_Density").getValue(), 0);
        // The sliders take integer steps: 30 on the symmetry slider becomes 0.3, while the colour
        // slider's 100 is stored as 100. Contrast and brightness are not per transform and land in
        // gradient and brightness.
        Gui.onEventThread(() -> {
            ((JSlider) Gui.field(panel, "jSlider_Color")).setValue(100);
            ((JSlider) Gui.field(panel, "jSlider_Symmetry")).setValue(30);
            spinner(panel, "jSpinner_Density").setValue(2.0);
            spinner(panel, "jSpinner_Contrast").setValue(3.0);
            spinner(panel, "jSpinner_Brightness").setValue(4.0);
        });
        assertEquals(100, flame.xp[1].color, 0);
        assertEquals(0.3, flame.xp[1].symmetry, 0);
        assertEquals(2.0, flame.xp[1].density, 0);
        assertEquals(3.0, flame.gradient, 0);
        assertEquals(4.0, flame.brightness, 0);
        assertTrue(flame.ResetImage);
        // Moves the shared flame off palette 4 through the banded palette menu entry; FlameTest
        // expects init to start on palette 10.
        Gui.click(Gui.menuItem("10 assigned bands"));
    }

    @Test
    public void parametersApplyOnUpdateAndRefuseWhatIsNoNumber() throws Exception {
        Panel_Parameters panel = frame.parameters;
        JTextField magnification = (JTextField) Gui.field(panel, "jTextField_Magnification");
        // count is the transform total before the test, and asking for count + 2 grows it.
        int count = flame.MAX_TRANSFORMS;
        Gui.onEventThread(() -> {
            magnification.setText("2.5");
            panel.jTextField__NumberOfTransformations.setText(String.valueOf(count + 2));
        });
        // Nothing applies until Update is pressed. Then the magnification, the transform count,
        // both transform combo boxes, the coefficient array and the control point array all follow
        // the new count.
        Gui.click((AbstractButton) Gui.field(panel, "jButton_GeneralUpdate"));
        assertEquals(2.5, flame.pixy.dMagnification, 0);
        assertEquals(count + 2, flame.MAX_TRANSFORMS);
        assertEquals(count + 2, frame.coefficiants.jComboBox_Transform.getItemCount());
        assertEquals(count + 2, ((JComboBox<?>) Gui.field(frame.colorFactors, "jComboBox_Transform")).getItemCount());
        // The last new transform, index count + 1, already has its c[0][0] mirrored into the
        // panel's a array.
        assertEquals(flame.xp[count + 1].c[0][0], frame.coefficiants.a[count + 1], 0);
        assertEquals(count + 2, frame.transformPoints.mPointsTransform.length);
        assertTrue(flame.ResetImage);

        // One more than xp.length is refused: the message is read back through Gui.answer, and
        // MAX_TRANSFORMS keeps count + 2.
        Gui.onEventThread(() -> panel.jTextField__NumberOfTransformations.setText(String.valueOf(flame.xp.length + 1)));
        Gui.clickLater((AbstractButton) Gui.field(panel, "jButton_GeneralUpdate"));
        assertEquals("number format problem, please fix it", Gui.answer(0));
        assertEquals(count + 2, flame.MAX_TRANSFORMS);
        // With a valid count but the text "two" as magnification, the same message comes up.
        Gui.onEventThread(() -> panel.jTextField__NumberOfTransformations.setText(String.valueOf(count)));
        Gui.onEventThread(() -> magnification.setText("two"));
        Gui.clickLater((AbstractButton) Gui.field(panel, "jButton_GeneralUpdate"));
        assertEquals("number format problem, please fix it", Gui.answer(0));
        // Puts back magnification 1.0 and the starting transform count, so later tests see the
        // flame as it was.
        Gui.onEventThread(() -> magnification.setText("1.0"));
        Gui.click((AbstractButton) Gui.field(panel, "jButton_GeneralUpdate"));
    }

    /**
     * Sends one left-button mouse event of the given kind to the panel on the event thread;
     * coordinates are cut to int, so 40.7 becomes 40.
     */
    private void mouse(Panel_TransformPoints panel, int id, Point2D p) throws Exception {
        Gui.onEventThread(() -> panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), 0,
                                                                   (int) p.getX(), (int) p.getY(), 1, false,
                                                                   MouseEvent.BUTTON1)));
    }

    @Test
    public void draggingAControlPointChangesItsTransform() throws Exception {
        Panel_TransformPoints panel = frame.transformPoints;
        // Gives every transform a different c[0][0] (−1.0, −0.9, −0.8, …) and zeroes rows 1 and 2,
        // so transform 1 starts at −0.9. getUpdateCoefficiants then runs so that the control
        // points follow these values.
        for (int i = 0; i < flame.MAX_TRANSFORMS; i++) {
            flame.xp[i].c[0][0] = -1.0 + 0.1 * i;
            flame.xp[i].c[0][1] = -1.0;
            flame.xp[i].c[1] = new double[] {0, 0};
            flame.xp[i].c[2] = new double[] {0, 0};
        }
        Gui.onEventThread(() -> frame.coefficiants.getUpdateCoefficiants());
        // Cloned because the point held in mPointsTransform may move with the drag, while the test
        // needs the start.
        Point2D from = (Point2D) panel.mPointsTransform[1][0].clone();
        Point2D to = new Point2D.Double(from.getX() + 40, from.getY() - 30);
        mouse(panel, MouseEvent.MOUSE_PRESSED, from);
        mouse(panel, MouseEvent.MOUSE_DRAGGED, to);
        mouse(panel, MouseEvent.MOUSE_RELEASED, to);
        // A drag of 40 pixels right and 30 up moves transform 1's c[0][0] from −0.9 to about −0.9
        // + 40 × 3.111 / 400 ≈ −0.589, within 0.01. Transform 0 keeps −1.0, and the coefficients
        // panel switches to transform 1 and shows its values.
        assertEquals(-0.9 + 40 * 3.111 / 400, flame.xp[1].c[0][0], 0.01);
        assertEquals(flame.xp[1].c[0][0], frame.coefficiants.a[1], 0);
        assertEquals(flame.xp[0].c[0][0], -1.0, 0);
        assertEquals("1", frame.coefficiants.jComboBox_Transform.getSelectedItem());
        assertEquals(flame.xp[1].c[0][1], (Double) spinner(frame.coefficiants, "jSpinner_b").getValue(), 0);

        // a press where there is no point selects none, so the drag after it moves nothing
        double[] dragged = flame.xp[1].c[0].clone();
        mouse(panel, MouseEvent.MOUSE_PRESSED, new Point2D.Double(395, 5));
        mouse(panel, MouseEvent.MOUSE_DRAGGED, new Point2D.Double(380, 20));
        mouse(panel, MouseEvent.MOUSE_RELEASED, new Point2D.Double(380, 20));
        assertArrayEquals(dragged, flame.xp[1].c[0], 0);

        // A plain move puts the position, here "300, 100", at the start of the dock key's name,
        // and the same text appears in the status bar.
        mouse(panel, MouseEvent.MOUSE_MOVED, new Point2D.Double(300, 100));
        assertTrue(panel.getDockKey().getName().startsWith("Transform Points: 300, 100, "));
        assertEquals(panel.getDockKey().getName(), frame.panelColarity.jLabel_StatusBar.getText());
    }
}
