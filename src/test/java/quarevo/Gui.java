package quarevo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import static org.junit.Assert.fail;

/**
 * Test helper: the program as its start class opens it, shared by all tests, and ways to use it
 * as a person would.
 */
public class Gui {

    private static Frame_Colarity frame;

    /**
     * Starts the program once; all tests share its frame.
     */
    public static synchronized Frame_Colarity frame() throws Exception {
        if (frame == null) {
            Colarity.main(new String[0]);
            // main returns nothing, so the frame is found among all frames; the last
            // Frame_Colarity listed wins.
            for (Frame f : Frame.getFrames()) {
                if (f instanceof Frame_Colarity)
                    frame = (Frame_Colarity) f;
            }
            // Fails after 10 seconds if the label never gets an icon.
            waitUntil(() -> frame.panelColarity.lab.getIcon() != null);
        }
        return frame;
    }

    public static Flame flame() throws Exception {
        return frame().panelColarity.dc.flame;
    }

    /** Stops the drawing thread, so the flags that the controls raise stay raised. */
    public static void stopDrawing() throws Exception {
        frame().panelColarity.dc.StopTheActiveThread();
    }

    /** Runs the drawing thread again on the same flame. */
    public static void startDrawing() throws Exception {
        DrawingComponent dc = frame().panelColarity.dc;
        // A call while dc.thread is set starts no second thread.
        if (dc.thread == null) {
            dc.startCalculate = true;
            dc.thread = new Thread(dc.flame);
            dc.thread.start();
        }
    }

    public static Object field(Object owner, String name) {
        try {
            // Only fields declared on the owner's own class are found, not inherited ones.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The menu item with this text, anywhere in the menu bar. */
    public static AbstractButton menuItem(String text) throws Exception {
        AbstractButton item = menuItem(frame().getJMenuBar(), text);
        if (item == null)
            fail("no menu item " + text);
        return item;
    }

    private static AbstractButton menuItem(Container menu, String text) {
        // A JMenu's items sit in its popup, which getComponents does not list.
        Component[] items = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
        for (Component c : items) {
            // A JMenu is an AbstractButton too, so submenus are searched but never returned.
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && !(c instanceof JMenu))
                return (AbstractButton) c;
            if (c instanceof Container) {
                AbstractButton found = menuItem((Container) c, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Clicks on the event thread without waiting, for buttons that open a modal dialog. */
    public static void clickLater(AbstractButton button) {
        // invokeAndWait would block until the modal dialog closed, so it could never be answered.
        SwingUtilities.invokeLater(button::doClick);
    }

    public static void onEventThread(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** The modal dialog that is showing, once it shows. */
    public static JDialog dialog() throws Exception {
        JDialog[] found = new JDialog[1];
        // With several dialogs showing, the last in Window.getWindows order is taken.
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing())
                    found[0] = (JDialog) w;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Answers the option pane that is showing with the given value and returns its message. */
    public static Object answer(Object value) throws Exception {
        JDialog dialog = dialog();
        JOptionPane pane = find(dialog, JOptionPane.class);
        Object message = pane.getMessage();
        // A JOptionPane dialog closes once its value is set, as if the user chose it.
        onEventThread(() -> pane.setValue(value));
        return message;
    }

    public static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 tries 50 ms apart make the 10 seconds the message names.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean())
                return;
            Thread.sleep(50);
        }
        fail("waited 10 seconds in vain");
    }
}
