/*
 * A label that shows used heap, heap currently held and the JVM's maximum heap in whole megabytes,
 * refreshed on each tick of surf once a caller starts it.
 */
package Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * The heap's current figures in one line; surf refreshes them twice a second once started.
 */
public class MemoryMonitor_2 extends JLabel {

    public Timer surf;

    private void initFields() {
        surf = new Timer(500, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                surf_actionPerformed(e);
            }
        });
    }

    public MemoryMonitor_2() {
        initFields();
        setText(" ");
    }

    private void surf_actionPerformed(ActionEvent e) {
        Runtime rt = Runtime.getRuntime();
        // Integer division truncates, so 1.9 MB used shows as 1 MB.
        long mb = 1024 * 1024;
        setText(" used " + (rt.totalMemory() - rt.freeMemory()) / mb + " MB of " + rt.totalMemory() / mb
                + " MB, max " + rt.maxMemory() / mb + " MB");
    }
}
