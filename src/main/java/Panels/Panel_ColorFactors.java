/*
 * Shows and edits the colour settings of the flame reached through frame.panelColarity.dc.flame:
 * the palette number, contrast and brightness for the whole flame, and the colour index, density
 * and symmetry of the transform chosen in the transform combo. updateValues copies the flame's
 * values into the controls, and each control's listener writes its value back and sets ResetImage
 * so the image is redrawn. All writing listeners share the startupComplete gate, which stays
 * closed until construction ends and is closed again while updateValues fills the controls, so
 * only user edits reach the flame. updateTransformCombo has to run again whenever the flame's
 * MAX_TRANSFORMS changes, so the combo offers indexes 0 to MAX_TRANSFORMS - 1.
 */
package Panels;

import quarevo.Frame_Colarity;

import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class Panel_ColorFactors extends JPanel implements Dockable
{
  /**
   * Copy of the flame's transform count, refreshed each time updateTransformCombo runs; the
   * transform combo holds one entry per index below it.
   */
  private int MAX_TRANSFORMS    ;
  /**
   * Index into the flame's xp array that the colour, symmetry and density listeners write to. It
   * changes only when updateValues or updateAction reads the transform combo, so edits go to the
   * transform last shown.
   */
  private int selectedTransform ;
  /**
   * While false, changes to the controls only move widgets, and the listeners that write to the
   * flame do nothing.
   */
  private boolean startupComplete   ;
  private Frame_Colarity             frame ;

  private DockKey key;
  private JPanel jPanel_Center;
  private BorderLayout borderLayout1;
  private BorderLayout borderLayout2;
  private JSplitPane jSplitPane_Center;
  private JPanel jPanel_Right;
  private JPanel jPanel_Controls;
  private VerticalFlowLayout verticalFlowLayout2;
  private JPanel jPanel_Transform;
  private JLabel jLabel_Transform;
  private JComboBox <String> jComboBox_Transform;
  private BorderLayout borderLayout7;
  private JPanel jPanel_Separator2;
  private BorderLayout borderLayout3;
  private JSeparator jSeparator2;
  private JPanel jPanel_ColorSlider;
  private JPanel jPanel_Pallet;
  private JSlider jSlider_Color;
  private JLabel jLabel_Color;
  private JComboBox<String> jComboBox_Pallet;
  private JLabel jLabel_Pallet;
  private BorderLayout borderLayout8;
  private JPanel jPanel_Density;
  private JLabel jLabel_Density;
  private JSpinner jSpinner_Density;
  private BorderLayout borderLayout9;
  private BorderLayout borderLayout10;
  private JPanel jPanel_Contrast;
  private BorderLayout borderLayout4;
  private JPanel jPanel_Brightness;
  private BorderLayout borderLayout5;
  private JLabel jLabel_Contrast;
  private JSpinner jSpinner_Contrast;
  private JLabel jLabel_Brightness;
  private JSpinner jSpinner_Brightness;
  private JPanel jPanel_Symmetry;
  private BorderLayout borderLayout6;
  private JSlider jSlider_Symmetry;
  private JLabel jLabel_Symmetry;

  /**
   * Builds every widget and layout before jbInit wires them together. The gate starts closed so
   * that events fired while building and filling the controls are ignored.
   */
  private void initFields() {
    startupComplete = false;
    key = new DockKey("Color Factors");
    jPanel_Center = new JPanel();
    borderLayout1 = new BorderLayout();
    borderLayout2 = new BorderLayout();
    jSplitPane_Center = new JSplitPane();
    jPanel_Right = new JPanel();
    jPanel_Controls = new JPanel();
    verticalFlowLayout2 = new VerticalFlowLayout();
    jPanel_Transform = new JPanel();
    jLabel_Transform = new JLabel();
    jComboBox_Transform = new JComboBox<String>();
    borderLayout7 = new BorderLayout();
    jPanel_Separator2 = new JPanel();
    borderLayout3 = new BorderLayout();
    jSeparator2 = new JSeparator();
    jPanel_ColorSlider = new JPanel();
    jPanel_Pallet = new JPanel();
    jSlider_Color = new JSlider();
    jLabel_Color = new JLabel();
    jComboBox_Pallet = new JComboBox<String>();
    jLabel_Pallet = new JLabel();
    borderLayout8 = new BorderLayout();
    jPanel_Density = new JPanel();
    jLabel_Density = new JLabel();
    jSpinner_Density = new JSpinner();
    borderLayout9 = new BorderLayout();
    borderLayout10 = new BorderLayout();
    jPanel_Contrast = new JPanel();
    borderLayout4 = new BorderLayout();
    jPanel_Brightness = new JPanel();
    borderLayout5 = new BorderLayout();
    jLabel_Contrast = new JLabel();
    jSpinner_Contrast = new JSpinner();
    jLabel_Brightness = new JLabel();
    jSpinner_Brightness = new JSpinner();
    jPanel_Symmetry = new JPanel();
    borderLayout6 = new BorderLayout();
    jSlider_Symmetry = new JSlider();
    jLabel_Symmetry = new JLabel();
        
  }
  
  
  public Panel_ColorFactors(Frame_Colarity frame) {
    initFields();
    this.frame = frame ;
        
    try {
      jbInit();
      // Each spinner gets a fresh model from createSpinnerModel, because one shared model would
      // make the three spinners move together.
      jSpinner_Density.setModel(createSpinnerModel());
      jSpinner_Contrast.setModel(createSpinnerModel());
      jSpinner_Brightness.setModel(createSpinnerModel());
      // Adding "0" to the empty combo selects it and fires a SELECTED event, so updateValues
      // already runs here, while the pallet combo still has no entries.
      updateTransformCombo();
      // Entries run "0" to "11". The first one added becomes selected, but the closed gate keeps
      // that from reaching the flame's pal.
      for (int i = 0; i < 12; i++) {                            // Fill up Pallet combo box
        jComboBox_Pallet.addItem(String.valueOf(i));
      }
    
      // Runs again now that the pallet list is full, so the pallet combo can show the flame's pal.
      updateValues();
      // Opened last. If anything above throws, the catch leaves it false and no control writes to
      // the flame.
      startupComplete = true ;
    } catch (Exception e) {
      e.printStackTrace();
    }
  } 

  /**
   * Dockable requires this key, titled "Color Factors", and getComponent, which returns the panel
   * itself.
   */
  public DockKey getDockKey() {
    return key;
  }

  public Component getComponent() {
    return this;
  }

  /**
   * Sets texts, sizes and listeners, then nests the widgets. Each label and value pair sits in a
   * BorderLayout panel with the label in the centre and the value on the east. These rows are
   * stacked top to bottom in jPanel_Controls on the left of the split pane, while the right side,
   * jPanel_Right, stays empty.
   */
  private void jbInit() throws Exception {
    
    this.setLayout(borderLayout1);
    jPanel_Center.setLayout(borderLayout2);
    jSplitPane_Center.setDividerLocation(222);
    jPanel_Controls.setLayout(verticalFlowLayout2);
    jPanel_Transform.setLayout(borderLayout7);
    jLabel_Transform.setText("Transform");
    jComboBox_Transform.setPreferredSize(new Dimension(55, 20));
     jComboBox_Transform.addItemListener(new java.awt.event.ItemListener() {
       public void itemStateChanged(ItemEvent e) {
         jComboBox_Transform_itemStateChanged(e);
       }
     });
    jPanel_Separator2.setLayout(borderLayout3);
    jPanel_ColorSlider.setLayout(borderLayout10);
    jPanel_ColorSlider.setBorder(BorderFactory.createTitledBorder("Color Index"));
    jPanel_Pallet.setLayout(borderLayout8);
    jPanel_Pallet.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
    jSlider_Color.setPreferredSize(new Dimension(250, 16));
    // The minimum stays at JSlider's default of 0, so the colour index runs from 0 to 255 in whole
    // steps.
    jSlider_Color.setMaximum(255);
        jSlider_Color.addChangeListener(new javax.swing.event.ChangeListener() {
          public void stateChanged(ChangeEvent e) {
            jSlider_Color_stateChanged(e);
          }
        });
    jLabel_Color.setText("Value");
    jLabel_Color.setPreferredSize(new Dimension(50, 14));
    jComboBox_Pallet.setPreferredSize(new Dimension(55, 20));
    jComboBox_Pallet.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        jComboBox_Pallet_itemStateChanged(e);
      }
    });
    jLabel_Pallet.setText("Pallet Number");
    jPanel_Density.setLayout(borderLayout9);
    jPanel_Density.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
    jLabel_Density.setText("Color Density");
    jSpinner_Density.setPreferredSize(new Dimension(58, 20));
    jSpinner_Density.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSpinner_Density_stateChanged(e);
      }
    });
    jPanel_Contrast.setLayout(borderLayout4);
    jPanel_Brightness.setLayout(borderLayout5);
    jPanel_Brightness.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
    jLabel_Contrast.setText("Contrast");
    jLabel_Contrast.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
    jSpinner_Contrast.setPreferredSize(new Dimension(58, 20));
    jSpinner_Contrast.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSpinner_Contrast_stateChanged(e);
      }
    });
    jLabel_Brightness.setText("Brightness");
    jSpinner_Brightness.setPreferredSize(new Dimension(58, 20));
    jSpinner_Brightness.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSpinner_Brightness_stateChanged(e);
      }
    });
    jPanel_Symmetry.setLayout(borderLayout6);
    jPanel_Symmetry.setBorder(BorderFactory.createTitledBorder("Symmetry"));
    // The range stays at JSlider's default of 0 to 100. The listener divides by 100, so the slider
    // covers symmetry 0.00 to 1.00; for example, position 37 gives 0.37.
    jSlider_Symmetry.setPreferredSize(new Dimension(250, 16));
    jSlider_Symmetry.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSlider_Symmetry_stateChanged(e);
      }
    });
    jLabel_Symmetry.setText("Value");
    jLabel_Symmetry.setPreferredSize(new Dimension(50, 14));

    
    jSplitPane_Center.add(jPanel_Right, "right");
    jPanel_Transform.add(jLabel_Transform, BorderLayout.CENTER);
    jPanel_Transform.add(jComboBox_Transform, BorderLayout.EAST);
    jPanel_Pallet.add(jComboBox_Pallet, BorderLayout.EAST);
    jPanel_Pallet.add(jLabel_Pallet, BorderLayout.CENTER);
    // Rows appear in this order: pallet, transform, separator, colour index, density, contrast,
    // brightness, symmetry.
    jPanel_Controls.add(jPanel_Pallet, null);
    jPanel_Controls.add(jPanel_Transform, null);
    jPanel_Controls.add(jPanel_Separator2, null);
    jPanel_Controls.add(jSeparator2, null);
    jPanel_ColorSlider.add(jSlider_Color, BorderLayout.CENTER);
    jPanel_ColorSlider.add(jLabel_Color, BorderLayout.EAST);
    jPanel_Controls.add(jPanel_ColorSlider, null);
    jPanel_Density.add(jLabel_Density, BorderLayout.CENTER);
    jPanel_Density.add(jSpinner_Density, BorderLayout.EAST);
    jPanel_Controls.add(jPanel_Density, null);
    jPanel_Contrast.add(jLabel_Contrast, BorderLayout.CENTER);
    jPanel_Contrast.add(jSpinner_Contrast, BorderLayout.EAST);
    jPanel_Controls.add(jPanel_Contrast, null);
    jPanel_Brightness.add(jLabel_Brightness, BorderLayout.CENTER);
    jPanel_Brightness.add(jSpinner_Brightness, BorderLayout.EAST);
    jPanel_Controls.add(jPanel_Brightness, null);
    jPanel_Symmetry.add(jSlider_Symmetry, BorderLayout.CENTER);
    jPanel_Symmetry.add(jLabel_Symmetry, BorderLayout.EAST);
    jPanel_Controls.add(jPanel_Symmetry, null);
    
    jSplitPane_Center.add(jPanel_Controls, "left");
    jPanel_Center.add(jSplitPane_Center, BorderLayout.CENTER);
    this.add(jPanel_Center, BorderLayout.CENTER);
    // A Swing component has only one parent, so this moves jSeparator2 out of jPanel_Controls and
    // into jPanel_Separator2, which keeps its place in the stack.
    jPanel_Separator2.add(jSeparator2, BorderLayout.CENTER);
  }

  public void updateTransformCombo() {        //Fill Transform Combobox according the number of Transform
    // Read from the flame on each call, so a count changed by another panel takes effect here.
    MAX_TRANSFORMS = frame.panelColarity.dc.flame.MAX_TRANSFORMS   ;
    // removeAllItems fires a DESELECTED event, which the combo listener ignores. The first addItem
    // then selects "0", and updateValues reloads the controls for transform 0. With a count of 0
    // the combo stays empty.
    jComboBox_Transform.removeAllItems();
      for (int i=0; i < MAX_TRANSFORMS; i++) {  
        jComboBox_Transform.addItem(String.valueOf(i));
      }
    // Usually "0" is already selected by the first addItem, and selecting an equal item again
    // fires no event.
    jComboBox_Transform.setSelectedItem("0");   
  }

  /**
   * Builds a new model on each call, starting at 0.5, bounded by 0.01 and 20, and stepping by
   * 0.01, so one arrow click moves 0.50 to 0.51.
   */
  private SpinnerNumberModel createSpinnerModel()
 {
    Double current = new Double(0.5);
    Double min     = new Double(0.01);
    Double max     = new Double(20);
    Double step    = new Double(0.01);
    
    return new SpinnerNumberModel(current, min, max, step);
  }

  /**
   * On a user pick, parses the entry, for example "7", into the flame's palette number and asks
   * for a redraw. The gate drops the selections made while the combo is filled and loaded.
   */
  private void jComboBox_Pallet_itemStateChanged(ItemEvent e) {
    if(e.getStateChange() == ItemEvent.SELECTED){
      if(e.getItem().toString().length()>=0 && startupComplete == true){
        frame.panelColarity.dc.flame.pal = Integer.valueOf(jComboBox_Pallet.getSelectedItem().toString());
        frame.panelColarity.dc.flame.ResetImage = true; 
      }
    }
  }

  /**
   * Only the SELECTED half of a change reloads the controls, so they are reloaded once per change
   * with the new entry already selected. This listener writes nothing itself, so it does not check
   * the gate.
   */
  private void jComboBox_Transform_itemStateChanged(ItemEvent e) {
    if(e.getStateChange() == ItemEvent.SELECTED){
      if(e.getItem().toString().length()>=0 ){
              updateValues();
      }
    }
  }

  /**
   * Moves the flame's values into the controls. The listeners are muted meanwhile, so showing a
   * transform writes nothing back: the sliders hold whole steps, and would cut a finer or
   * out-of-range colour or symmetry.
   */
  private void updateValues() {
    // Parses the combo entry, for example "2", into the xp index that later listener writes use.
    selectedTransform = Integer.parseInt(jComboBox_Transform.getSelectedItem().toString());
    // Saves the gate's state and restores it afterwards instead of setting it to true, so a call
    // made during construction leaves the gate closed.
    boolean listening = startupComplete;
    // If pal is not one of "0" to "11", the pallet combo keeps its previous entry, because a
    // non-editable JComboBox ignores items that are not in its list.
    startupComplete = false;
    // Update Pallet combo value
    jComboBox_Pallet.setSelectedItem(String.valueOf(frame.panelColarity.dc.flame.pal));
    // Update Density
    jSpinner_Density.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].density));
    // Update Contrast
    jSpinner_Contrast.setValue(new Double(frame.panelColarity.dc.flame.gradient));
    // Update Brightness
    jSpinner_Brightness.setValue(new Double(frame.panelColarity.dc.flame.brightness));

    // Update Color 
    jLabel_Color.setText(String.valueOf(frame.panelColarity.dc.flame.xp[selectedTransform].color));

    // Update Color Slider
    jSlider_Color.setValue((int) frame.panelColarity.dc.flame.xp[selectedTransform].color );

    //Update Symmetry Label Value
    jLabel_Symmetry.setText(String.valueOf((int) (frame.panelColarity.dc.flame.xp[selectedTransform].symmetry*100) ));
    // Symmetry
    jSlider_Symmetry.setValue((int) (frame.panelColarity.dc.flame.xp[selectedTransform].symmetry*100 ));
    // The label texts set above stay as loaded until a slider moves. A colour of 12.7 shows "12.7"
    // beside slider position 12, and a symmetry of 0.375 shows "37" beside position 37.
    startupComplete = listening;
  }
  private void updateAction() {
    selectedTransform = Integer.parseInt(jComboBox_Transform.getSelectedItem().toString());
    frame.panelColarity.dc.flame.ResetImage = true; 
  }


  /**
   * Copies the slider's whole-number position to the label and to the selected transform's colour,
   * so a finer loaded value such as 12.7 becomes 12 once the user moves the slider.
   */
  private void jSlider_Color_stateChanged(ChangeEvent e) {
    if(startupComplete == true ){
      jLabel_Color.setText(String.valueOf(jSlider_Color.getValue() ));
      frame.panelColarity.dc.flame.xp[selectedTransform].color = jSlider_Color.getValue() ;
      frame.panelColarity.dc.flame.ResetImage = true; 
    }
  }

  /**
   * Converts the position back to a fraction, for example 50 to 0.5, then shows it and stores it
   * as the transform's symmetry.
   */
  private void jSlider_Symmetry_stateChanged(ChangeEvent e) { 
    if(startupComplete == true ){
      jLabel_Symmetry.setText(String.valueOf((double) jSlider_Symmetry.getValue()/100 ));
      frame.panelColarity.dc.flame.xp[selectedTransform].symmetry = (double) jSlider_Symmetry.getValue()/100 ;
      frame.panelColarity.dc.flame.ResetImage = true; 
    }
  }

  /**
   * Stores the spinner's Double, by way of its string form, as the selected transform's density.
   * The 0.01 to 20 range comes from the spinner model.
   */
  private void jSpinner_Density_stateChanged(ChangeEvent e) {
    if(startupComplete == true ){
      frame.panelColarity.dc.flame.xp[selectedTransform].density = Double.valueOf(jSpinner_Density.getValue().toString());
      frame.panelColarity.dc.flame.ResetImage = true; 
    }
  }

  /**
   * Contrast is stored in the flame's gradient, which is one value for the whole flame, unlike
   * density.
   */
  private void jSpinner_Contrast_stateChanged(ChangeEvent e) {
    if(startupComplete == true ){
      frame.panelColarity.dc.flame.gradient = Double.valueOf(jSpinner_Contrast.getValue().toString());
      frame.panelColarity.dc.flame.ResetImage = true; 
    }
  }

  /**
   * Brightness is likewise one value for the whole flame, not per transform.
   */
  private void jSpinner_Brightness_stateChanged(ChangeEvent e) {
    if(startupComplete == true ){
      frame.panelColarity.dc.flame.brightness = Double.valueOf(jSpinner_Brightness.getValue().toString());
      frame.panelColarity.dc.flame.ResetImage = true; 
    }
  }

}
