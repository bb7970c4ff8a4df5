/*
 * A panel of three stacked labels: the product name, the version passed in, and a one-line
 * description, in a three-row, single-column grid. The constructor first creates the components,
 * then lays them out. If the layout step throws, the exception is printed and the panel is left
 * partly built.
 */
package quarevo;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Help > About panel: the program's name and version.
 */
public class Frame_Main_AboutBox extends JPanel {

    private GridLayout gridLayout1;
    private JLabel jLabel_Product;
    private JLabel jLabel_Version;
    private JLabel jLabel_Comments;

    private void initFields() {
        gridLayout1 = new GridLayout(3, 1);
        jLabel_Product = new JLabel();
        jLabel_Version = new JLabel();
        jLabel_Comments = new JLabel();
    }

    public Frame_Main_AboutBox(String version) {
        initFields();
        try {
            // jbInit must follow initFields, because it uses the layout and labels that initFields
            // creates.
            jbInit(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit(String version) throws Exception {
        this.setLayout(gridLayout1);
        jLabel_Product.setText("Colarity");
        jLabel_Version.setText("Version " + version);
        jLabel_Comments.setText("Fractal flames");
        this.add(jLabel_Product, null);
        this.add(jLabel_Version, null);
        this.add(jLabel_Comments, null);
    }
}
