/*
 * Builds a 400 by 300 window titled Memory Monitor, with a MemoryMonitor_1 panel in the centre and
 * a MemoryMonitor_2 panel at the bottom, and starts each one's surf as soon as it is laid out.
 */
package Utilities;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class Frame_Memory_Monitor extends JFrame {
    MemoryMonitor_1 jPanel_Graph;
    MemoryMonitor_2 jLabel_Figures;

    private void initFields() {
	jPanel_Graph = new MemoryMonitor_1();
	jLabel_Figures = new MemoryMonitor_2();
    }

    public Frame_Memory_Monitor() {
	initFields();
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void jbInit() throws Exception {
	this.setSize(400, 300);
	this.setTitle("Memory Monitor");
	this.getContentPane().add(jPanel_Graph, BorderLayout.CENTER);
	this.getContentPane().add(jLabel_Figures, BorderLayout.SOUTH);

	jPanel_Graph.surf.start();
	jLabel_Figures.surf.start();
    }
}
