/*
 * Edits two flame-wide settings, the magnification in flame.pixy and the transform count
 * MAX_TRANSFORMS, through two text fields that the constructor fills from the flame. Nothing is
 * applied until Update is pressed. Its handler parses the fields and pauses drawing while it
 * changes the count. It then refreshes the transform combos of frame.coefficiants and
 * frame.colorFactors, calls getUpdateCoefficiants and asks for a redraw. Those combos read
 * MAX_TRANSFORMS, so the count has to be stored before they are refreshed.
 */
package Panels;

import quarevo.Frame_Colarity;

import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class Panel_Parameters extends JPanel implements Dockable {
  /**
   * The flame and both panels refreshed on Update are reached through this frame.
   */
  private Frame_Colarity frame;
  
  private DockKey key;
  private JSplitPane jSplitPane_Parameters;
  private JPanel jPanel_MainGeneral;
  private BorderLayout borderLayout2;
  private JPanel jPanel_General;
  private VerticalFlowLayout verticalFlowLayout1;
  private JPanel jPanel_RandomFactor;
  private GridLayout gridLayout_RandomFactor;
  private JPanel jPanel_TransformFactor1;
  private GridLayout gridLayout_TransfomFactor1;
  private JPanel jPanel_Scale;
  private GridLayout gridLayout_Scale;
  private JLabel jLabel_Magnification;
  private JTextField jTextField_Magnification;
  private JPanel jPanel_GeneralSouth;
  private JPanel jPanel_Right;
  private BorderLayout borderLayout1;
  
  private JLabel jLabel_NumberOfTransforms;
  public JTextField jTextField__NumberOfTransformations;
  private JPanel jPanel_Update;
  private JButton jButton_GeneralUpdate;

  private void initFields() {
    key = new DockKey("Parameters");
    jSplitPane_Parameters = new JSplitPane();
    jPanel_MainGeneral = new JPanel();
    borderLayout2 = new BorderLayout();
    jPanel_General = new JPanel();
    verticalFlowLayout1 = new VerticalFlowLayout();
    jPanel_RandomFactor = new JPanel();
    gridLayout_RandomFactor = new GridLayout();
    jPanel_TransformFactor1 = new JPanel();
    gridLayout_TransfomFactor1 = new GridLayout();
    jPanel_Scale = new JPanel();
    gridLayout_Scale = new GridLayout();
    jLabel_Magnification = new JLabel();
    jTextField_Magnification = new JTextField();
    jPanel_GeneralSouth = new JPanel();
    jPanel_Right = new JPanel();
    borderLayout1 = new BorderLayout();
    jLabel_NumberOfTransforms = new JLabel();
    jTextField__NumberOfTransformations = new JTextField();
    jPanel_Update = new JPanel();
    jButton_GeneralUpdate = new JButton();
    
  }

  public Panel_Parameters(Frame_Colarity frame) {
      initFields();
    this.frame = frame ;
    
    try {
      jbInit(); 
      // Replaces jbInit's placeholder texts "0.7" and "1" with the flame's current values. If
      // reading the flame throws, the exception is printed and the placeholders stay.
      jTextField__NumberOfTransformations.setText(String.valueOf(frame.panelColarity.dc.flame.MAX_TRANSFORMS));
      jTextField_Magnification.setText(String.valueOf(frame.panelColarity.dc.flame.pixy.dMagnification ));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public DockKey getDockKey() {
    return key;
  }

  public Component getComponent() {
    return this;
  }

  /**
   * Each row is a two-column GridLayout panel with the label on the left and the field on the
   * right, and the vertical flow layout stacks the rows. jPanel_RandomFactor and jPanel_Right get
   * no content.
   */
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.setSize(new Dimension(299, 195));
    jSplitPane_Parameters.setDividerLocation(250);
    jPanel_MainGeneral.setLayout(borderLayout2);
    jPanel_General.setLayout(verticalFlowLayout1);
    jPanel_RandomFactor.setLayout(gridLayout_RandomFactor);
    // GridLayout's default single row decides the grid, so the two components added to each row
    // sit side by side.
    gridLayout_RandomFactor.setColumns(2);
    jPanel_TransformFactor1.setLayout(gridLayout_TransfomFactor1);
    gridLayout_TransfomFactor1.setColumns(2);
    jPanel_Scale.setLayout(gridLayout_Scale);
    gridLayout_Scale.setColumns(2);
    jLabel_Magnification.setText("Magnification");
    
    jTextField_Magnification.setText("0.7");
    jLabel_NumberOfTransforms.setText("Number Of Transforms");
    jLabel_NumberOfTransforms.setToolTipText("Number Of Transforms");
    
    jTextField__NumberOfTransformations.setText("1");
    jButton_GeneralUpdate.setText("Update");
    jButton_GeneralUpdate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_GeneralUpdate_actionPerformed(e);
      }
    });
    
    
    jPanel_MainGeneral.add(jPanel_General, BorderLayout.NORTH);
    jPanel_MainGeneral.add(jPanel_GeneralSouth, BorderLayout.SOUTH);
    jPanel_General.add(jPanel_RandomFactor, null);
    jPanel_TransformFactor1.add(jLabel_NumberOfTransforms, null);
    jPanel_TransformFactor1.add(jTextField__NumberOfTransformations, null);
    jPanel_General.add(jPanel_TransformFactor1, null);
    jPanel_General.add(jPanel_Scale, null);
    jPanel_Update.add(jButton_GeneralUpdate, null);
    jPanel_General.add(jPanel_Update, null);

    jPanel_Scale.add(jLabel_Magnification, null);
    jPanel_Scale.add(jTextField_Magnification, null);
    this.add(jSplitPane_Parameters, BorderLayout.CENTER);
    
    jSplitPane_Parameters.add(jPanel_MainGeneral, "left");
    jSplitPane_Parameters.add(jPanel_Right, "right");
  } 
  
  /**
   * Parses both fields and applies them. If the first parse fails, nothing is changed. If only the
   * transform count fails, or lies outside 1 to the size of xp, the new magnification has already
   * been stored; drawing goes on either way.
   */
  public	void          jButton_GeneralUpdate_actionPerformed(ActionEvent e){

    try{
      double dMagnification = Double.parseDouble(jTextField_Magnification.getText());
      frame.panelColarity.dc.flame.pixy.dMagnification = dMagnification;
      frame.panelColarity.dc.flame.pause = true;                                        // wait until thread is sleeping
      // This runs on the Swing event thread, so the whole window stops responding during this
      // one-second wait.
      Thread.sleep(1000);
      // Text such as "3.5" or an empty field makes Integer.valueOf throw, which leads to the catch
      // below.
      int NumberOfTransformations = Integer.valueOf(jTextField__NumberOfTransformations.getText());
      // The renderer and every transform combo index xp below this count.
      if (NumberOfTransformations < 1 || NumberOfTransformations > frame.panelColarity.dc.flame.xp.length)
        throw new NumberFormatException("Number Of Transforms outside 1 to " + frame.panelColarity.dc.flame.xp.length);
      frame.panelColarity.dc.flame.MAX_TRANSFORMS = NumberOfTransformations;
      frame.coefficiants.updateTransformCombo();
      // Refreshing the colour panel's combo reselects "0", which reloads its controls for
      // transform 0.
      frame.colorFactors.updateTransformCombo();
      // As after loading parameters, the coefficients and the transform points are reloaded for the
      // new count.
      frame.coefficiants.getUpdateCoefficiants();
      // The pause is lifted only after the combos and coefficients are rebuilt, so drawing resumes
      // with the new count in place.
      frame.panelColarity.dc.flame.pause = false;
      frame.panelColarity.dc.flame.ResetImage = true; 
      
    }catch(Exception ex){
      // Any failure, including an interrupted sleep or an error thrown while refreshing the other
      // panels, shows the same number-format message.
      frame.panelColarity.dc.flame.pause = false;
      JOptionPane.showMessageDialog(this, "number format problem, please fix it");
      ex.printStackTrace();
    }
  }

}
