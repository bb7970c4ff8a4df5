/*
 * Program entry: builds the main frame, wires the drawing panel's mouse listeners and shows the
 * frame. Closing the frame exits the JVM.
 */
package quarevo;

import javax.swing.JFrame;

/**
 * Starts Colarity.
 */
public class Colarity {

    public static void main(String[] args) {
        Frame_Colarity frame = new Frame_Colarity();
        frame.panelColarity.addMouseListeners();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }
}
