/*
 * Plots heap use as a green line on black. Each tick of the public surf timer stores used heap
 * divided by the heap currently held, a share from 0 to 1, in a 200-slot buffer and repaints.
 * Nothing is sampled until a caller starts surf.
 */
package Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Graph of the heap in use over time, as a share of the heap the JVM holds; surf samples it twice
 * a second once started.
 */
public class MemoryMonitor_1 extends JPanel {

    public Timer surf;
    private double[] used;
    private int samples;

    private void initFields() {
        used = new double[200];
        samples = 0;
        surf = new Timer(500, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                surf_actionPerformed(e);
            }
        });
    }

    public MemoryMonitor_1() {
        initFields();
        setBackground(Color.black);
        setPreferredSize(new Dimension(400, 240));
    }

    private void surf_actionPerformed(ActionEvent e) {
        Runtime rt = Runtime.getRuntime();
        // Once all 200 slots are full, the oldest sample is shifted out. The newest then lands at
        // the end and the line scrolls left.
        if (samples == used.length) {
            System.arraycopy(used, 1, used, 0, used.length - 1);
            samples--;
        }
        used[samples++] = (double) (rt.totalMemory() - rt.freeMemory()) / rt.totalMemory();
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getWidth();
        int h = getHeight();
        g.setColor(new Color(0, 100, 0));
        // Nine faint lines split the height into tenths, one for each 10% of the held heap.
        for (int i = 1; i < 10; i++)
            g.drawLine(0, h * i / 10, w, h * i / 10);
        g.setColor(Color.green);
        // Sample i goes at x = w*i/200 and y = h*(1-share). A share of 0.75 on a 240-high panel
        // sits at y 60, three quarters of the way up.
        for (int i = 1; i < samples; i++)
            g.drawLine(w * (i - 1) / used.length, (int) (h * (1 - used[i - 1])),
                       w * i / used.length, (int) (h * (1 - used[i])));
    }
}
