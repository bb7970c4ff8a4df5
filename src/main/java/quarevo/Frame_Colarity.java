/*
 * Main window that creates five dockable panels and lays them out on a docking desktop that fills
 * the content pane. The transform-points panel is wired to the coefficients panel in both
 * directions. The colour-factors and parameters panels are set to auto-hide. Exit and about
 * handlers are also defined here.
 */
package quarevo;

import Panels.Panel_Coefficiants;
import Panels.Panel_Colarity;
import Panels.Panel_ColorFactors;
import Panels.Panel_Parameters;
import Panels.Panel_TransformPoints;

import com.vlsolutions.swing.docking.DockingConstants;
import com.vlsolutions.swing.docking.DockingDesktop;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Frame_Colarity extends JFrame {

    public String VERSION_ID;
    public Panel_Colarity panelColarity;
    public Panel_Coefficiants coefficiants;
    public Panel_ColorFactors colorFactors;
    public Panel_Parameters parameters;
    public Panel_TransformPoints transformPoints;
    public DockingDesktop desk;
    byte[] savedWorkpace;

    private void initFields() {
        VERSION_ID = "2.0.2";
    }

    public Frame_Colarity() {
        initFields();

        panelColarity = new Panel_Colarity(this);
        coefficiants = new Panel_Coefficiants(this);
        parameters = new Panel_Parameters(this);
        colorFactors = new Panel_ColorFactors(this);
        // The transform-points panel takes the coefficients panel, and the next line links it
        // back. Both objects must exist before that second call.
        transformPoints = new Panel_TransformPoints(coefficiants);
        coefficiants.setTransformPoints(transformPoints);

        desk = new DockingDesktop();
        // add the docking desktop to the frame's content pane

        getContentPane().add(desk, BorderLayout.CENTER);

        // add the dockable panels to the desktop
        desk.addDockable(panelColarity);
        // Each split is made against a panel already on the desktop, so the order matters. Colour
        // factors go left of the image panel and transform points to its right. Then parameters go
        // under colour factors and coefficients under transform points.
        desk.split(panelColarity, colorFactors, DockingConstants.SPLIT_LEFT);
        desk.split(panelColarity, transformPoints, DockingConstants.SPLIT_RIGHT);
        desk.split(colorFactors, parameters, DockingConstants.SPLIT_BOTTOM);
        desk.split(transformPoints, coefficiants, DockingConstants.SPLIT_BOTTOM);

        // Both panels in the left column are set to auto-hide.
        desk.setAutoHide(colorFactors, true);
        desk.setAutoHide(parameters, true);

        // Any jbInit failure is printed, and construction still completes.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // The initial window size is 1000 by 600 pixels.
        setSize(new Dimension(1000, 600));
    }

    void fileExit_ActionPerformed(ActionEvent e) {
        // Ends the whole JVM with status 0.
        System.exit(0);
    }

    void helpAbout_ActionPerformed(ActionEvent e) {
        // The about box receives VERSION_ID and is shown in a plain message dialog.
        JOptionPane.showMessageDialog(this, new Frame_Main_AboutBox(VERSION_ID),
                                      "About", JOptionPane.PLAIN_MESSAGE);
    }
}
