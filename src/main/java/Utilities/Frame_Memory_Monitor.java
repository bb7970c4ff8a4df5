package Utilities;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class Frame_Memory_Monitor extends JFrame {
    MemoryMonitor_1 jPanel1;
    MemoryMonitor_2 jPanel2;

    private void initFields() {
	jPanel1 = new MemoryMonitor_1();
	jPanel2 = new MemoryMonitor_2();
    }

    public Frame_Memory_Monitor() {
	initFields();
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Both monitor panels start their drawing as soon as the frame is built, before it is shown.
     */
    private void jbInit() throws Exception {
	this.setSize(400, 300);
	this.setTitle("Memory Monitor");
	this.getContentPane().add(jPanel1, BorderLayout.CENTER);
	this.getContentPane().add(jPanel2, BorderLayout.SOUTH);

	jPanel1.surf.start();
	jPanel2.surf.start();
    }
}
