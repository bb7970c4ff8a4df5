/*
 * Runs a Flame on its own thread for a Panel_Colarity and restarts it on each draw request.
 * draw_the_image waits for any running thread to clear, resets the counters, and builds a Flame
 * bound to this component. It then initialises that Flame and starts it. Public fields expose the
 * thread and flags to the Flame.
 */
package quarevo;

import Panels.Panel_Colarity;

import javax.swing.JComponent;

public class DrawingComponent extends JComponent {

    public Panel_Colarity panelColarity;
    private int row;
    private int col;
    private int index;
    public boolean startCalculate;
    public Thread thread;
    private boolean waitingForStopThread;
    private int mWidth;
    private int mHeight;

    public Flame flame;

    private void initFields() {
        startCalculate = false;
        waitingForStopThread = false;
    }

    public DrawingComponent(Panel_Colarity frame) {
        initFields();
        panelColarity = frame;
        mWidth = frame.get_M_Width();
        mHeight = frame.get_M_Height();
    }

    public void start() {
        draw_the_image();
    }

    /**
     * Clears startCalculate, then polls every 100 ms until thread becomes null. This method never
     * nulls thread, so it returns only after other code does, and it blocks the caller until then.
     */
    public void StopTheActiveThread() {
        waitingForStopThread = false;
        if (thread != null) {
            startCalculate = false;
            while (thread != null) {
                waitingForStopThread = true;
                try {
                    Thread.sleep(100);

                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            waitingForStopThread = false;
        }
    }

    public void draw_the_image() {
        StopTheActiveThread();
        if (thread == null) {
            index = 0;
            row = 0;
            col = 0;
            startCalculate = true;
            flame = new Flame(this);
            thread = new Thread(flame);
            // init runs before start so the Flame is prepared before its run begins.
            flame.init();
            thread.start();
        }
    }
}
