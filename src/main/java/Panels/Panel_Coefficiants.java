/*
 * Swing dockable panel that edits, one index at a time, six coefficients a–f and eighteen
 * variation weights held in frame.panelColarity.dc.flame. The transform combo picks the index.
 * Loading copies xp[i].c into the public a–f arrays and the six spinners, and copies xp[i].var
 * into the variation spinners. Spinner change listeners write each edited value straight back into
 * the flame and set its ResetImage flag. Two flags steer the flow: startupComplete blocks the
 * listeners while spinners are filled from code, and selectFromTransformPanel decides whether an
 * edit also updates the a–f arrays and repaints the optional transformPoints panel.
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
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;

import oracle.jdeveloper.layout.VerticalFlowLayout;

/**
 * Implements Dockable so the docking framework can ask for a key and a component, and the panel
 * returns itself as that component.
 */
public class Panel_Coefficiants extends JPanel implements Dockable {

	/**
	 * Every read and write of flame data goes through frame.panelColarity.dc.flame, so this must
	 * be assigned before any other constructor step.
	 */
	public Frame_Colarity 	frame;
	
	/**
	 * Key the docking framework uses to track this panel; getDockKey returns this same instance
	 * every time.
	 */
	private DockKey key = new DockKey("Coefficiants");

	// fractal flame settings
	public double[] a,b,c,d,e,f;
	/**
	 * Gate checked by every spinner change listener. While it is false, setValue calls made during
	 * loading change only the display and write nothing into the flame. Both the constructor and
	 * the combo handler set it to true when they finish.
	 */
	private boolean startupComplete = false;
	/**
	 * While true, updateTransformPanel does nothing, so spinner changes still reach the flame but
	 * not the a–f arrays or the point panel. updateSpinnerCoefficiantValues holds it true while
	 * filling spinners and clears it at the end, and a press or click on the f spinner also clears
	 * it.
	 */
	private boolean selectFromTransformPanel = true;
	/**
	 * Copy of the flame's MAX_TRANSFORMS, set by updateTransformCombo. It sizes the a–f arrays and
	 * the combo, and it bounds the copy loop in getUpdateCoefficiants.
	 */
	protected int MAX_TRANSFORMS;
	/**
	 * Index used by every handler into xp, var and the a–f arrays. It is kept equal to the combo
	 * selection and is re-read from the combo text in several places, so it must stay between 0
	 * and MAX_TRANSFORMS-1.
	 */
	private int selectedTransform =0;
	/**
	 * Optional; set through setTransformPoints. Every use in this class checks it for null first,
	 * so the panel loads and edits without it.
	 */
	public Panel_TransformPoints transformPoints;
	
	/**
	 * The widgets below are assembled by jbInit. The outer split holds the coefficient controls
	 * and the randomize buttons on the left and the variation spinners on the right.
	 */
	private JSplitPane jSplitPane_Coefficiants = new JSplitPane();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel jPanel_LeftControls = new JPanel();
	private JPanel jPanel_Coefficiants = new JPanel();
	private VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	private JPanel jPanel_Transform = new JPanel();
	private GridLayout gridLayout1 = new GridLayout();
	private JLabel jLabel_Transform = new JLabel();
	/**
	 * Items are the strings "0" to MAX_TRANSFORMS-1, and the selected text is turned back into an
	 * index with Integer.parseInt, so items must stay plain decimal integers.
	 */
	public JComboBox<String> jComboBox_Transform = new JComboBox<String>();
	private JPanel jPanel_Separator2 = new JPanel();
	private BorderLayout borderLayout3 = new BorderLayout();
	private JSeparator jSeparator2 = new JSeparator();
	private JLabel jLabel_Formula1 = new JLabel();
	private JLabel jLabel_Formula2 = new JLabel();
	private JPanel jPanel_Separator1 = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JSeparator jSeparator1 = new JSeparator();
	private JPanel jPanel_a = new JPanel();
	private GridLayout gridLayout2 = new GridLayout();
	private JLabel jLabel_a = new JLabel();
	private JSpinner jSpinner_a = new JSpinner();
	private JPanel jPanel_b = new JPanel();
	private GridLayout gridLayout3 = new GridLayout();
	private JLabel jLabel_b = new JLabel();
	private JSpinner jSpinner_b = new JSpinner();
	private JPanel jPanel_c = new JPanel();
	private GridLayout gridLayout4 = new GridLayout();
	private JLabel jLabel_c = new JLabel();
	private JSpinner jSpinner_c = new JSpinner();
	private JPanel jPanel_d = new JPanel();
	private GridLayout gridLayout5 = new GridLayout();
	private JLabel jLabel_d = new JLabel();
	private JSpinner jSpinner_d = new JSpinner();
	private JPanel jPanel_e = new JPanel();
	private GridLayout gridLayout6 = new GridLayout();
	private JLabel jLabel_e = new JLabel();
	private JSpinner jSpinner_e = new JSpinner();
	private JPanel jPanel_f = new JPanel();
	private GridLayout gridLayout7 = new GridLayout();
	private JLabel jLabel_f = new JLabel();
	private JSpinner jSpinner_f = new JSpinner();
	private BorderLayout borderLayout4 = new BorderLayout();
	private JPanel jPanel_Update = new JPanel();
	private JButton jButton_Randomize = new JButton();
	private JPanel jPanel_Variations = new JPanel();
	private BorderLayout borderLayout5 = new BorderLayout();
	private JPanel jPanel_VariationTitle = new JPanel();
	private JLabel jLabel_VariationsTitle = new JLabel();
	private JSplitPane jSplitPane_Variations = new JSplitPane();
	private JPanel jPanel_VariationValues2 = new JPanel();
	private JPanel jPanel_VariationValues = new JPanel();
	private VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	private JPanel jPanel_Linear = new JPanel();
	private BorderLayout borderLayout6 = new BorderLayout();
	private JLabel jLabel_Linear = new JLabel();
	private JPanel jPanel_Sinusoidal = new JPanel();
	private JPanel jPanel_Spherical = new JPanel();
	private JPanel jPanel_Swirl = new JPanel();
	private JPanel jPanel_HorseShoe = new JPanel();
	private JPanel jPanel_Polar = new JPanel();
	private JPanel jPanel_FoldedHankerchief = new JPanel();
	private JPanel jPanel_Heart = new JPanel();
	private JPanel jPanel_Disc = new JPanel();
	private JPanel jPanel_Spiral = new JPanel();
	private JPanel jPanel_Hyperbolic = new JPanel();
	private JPanel jPanel_Square_Diamond = new JPanel();
	private JPanel jPanel_Ex = new JPanel();
	private JPanel jPanel_Julia = new JPanel();
	private JPanel jPanel_Bent = new JPanel();
	private JPanel jPanel_Waves = new JPanel();
	private JPanel jPanel_Fish_Eye = new JPanel();
	private JPanel jPanel_Popcorn = new JPanel();
	private VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
	private BorderLayout borderLayout7 = new BorderLayout();
	private BorderLayout borderLayout8 = new BorderLayout();
	private BorderLayout borderLayout9 = new BorderLayout();
	private BorderLayout borderLayout10 = new BorderLayout();
	private BorderLayout borderLayout11 = new BorderLayout();
	private BorderLayout borderLayout12 = new BorderLayout();
	private BorderLayout borderLayout13 = new BorderLayout();
	private BorderLayout borderLayout14 = new BorderLayout();
	private BorderLayout borderLayout15 = new BorderLayout();
	private BorderLayout borderLayout16 = new BorderLayout();
	private BorderLayout borderLayout17 = new BorderLayout();
	private BorderLayout borderLayout18 = new BorderLayout();
	private BorderLayout borderLayout19 = new BorderLayout();
	private BorderLayout borderLayout20 = new BorderLayout();
	private BorderLayout borderLayout21 = new BorderLayout();
	private BorderLayout borderLayout22 = new BorderLayout();
	private BorderLayout borderLayout23 = new BorderLayout();
	private BorderLayout borderLayout24 = new BorderLayout();
	private JLabel jLabel_Sinusoidal = new JLabel();
	private JLabel jLabel_Spherical = new JLabel();
	private JLabel jLabel_Swirl = new JLabel();
	private JLabel jLabel_HorseShoe = new JLabel();
	private JLabel jLabel_Polar = new JLabel();
	private JLabel jLabel_FoldedHankerchief = new JLabel();
	private JLabel jLabel_Heart = new JLabel();
	private JLabel jLabel_Disc = new JLabel();
	private JLabel jLabel_Spiral = new JLabel();
	private JLabel jLabel_Hyperbolic = new JLabel();
	private JLabel jLabel_Square_Diamond = new JLabel();
	private JLabel jLabel_Ex = new JLabel();
	private JLabel jLabel_Julia = new JLabel();
	private JLabel jLabel_Bent = new JLabel();
	private JLabel jLabel_Waves = new JLabel();
	private JLabel jLabel_Fish_Eye = new JLabel();
	private JLabel jLabel_Popcorn = new JLabel();
	/**
	 * The eighteen variation spinners map by position to var slots: Linear is 0, Sinusoidal 1, and
	 * so on down to Pop_Corn 17. The order in updateSpinnerVariationValues and in the listeners
	 * must stay the same.
	 */
	private JSpinner jSpinner_Linear = new JSpinner();
	private JSpinner jSpinner_Sinusoidal = new JSpinner();
	private JSpinner jSpinner_Spherical = new JSpinner();
	private JSpinner jSpinner_Swirl = new JSpinner();
	private JSpinner jSpinner_Horse_Shoe = new JSpinner();
	private JSpinner jSpinner_Polar = new JSpinner();
	private JSpinner jSpinner_Folded_Hankerchief = new JSpinner();
	private JSpinner jSpinner_Heart = new JSpinner();
	private JSpinner jSpinner_Disc = new JSpinner();
	private JSpinner jSpinner_Spiral = new JSpinner();
	private JSpinner jSpinner_Hyperbolic = new JSpinner();
	private JSpinner jSpinner_Square_Diamond = new JSpinner();
	private JSpinner jSpinner_Ex = new JSpinner();
	private JSpinner jSpinner_Julia = new JSpinner();
	private JSpinner jSpinner_Bent = new JSpinner();
	private JSpinner jSpinner_Waves = new JSpinner();
	private JSpinner jSpinner_Fish_Eye = new JSpinner();
	private JSpinner jSpinner_Pop_Corn = new JSpinner();
	private VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
	private JButton jButton_RandomVariations = new JButton();

	
	/**
	 * Load Fractal Flame Parameters
	 */
	public Panel_Coefficiants(Frame_Colarity frame){

		this.frame = frame;

		// Any exception from building or loading is printed and swallowed, so the constructor
		// still returns normally and the panel may be only partly loaded.
		try {
			// Load Spinners with model
			jSpinner_a.setModel(createSpinnerModel());
			// Each spinner gets its own model, because two spinners sharing one model would show
			// and change the same value. The models are installed before jbInit attaches the
			// change listeners.
			jSpinner_b.setModel(createSpinnerModel());
			jSpinner_c.setModel(createSpinnerModel());
			jSpinner_d.setModel(createSpinnerModel());
			jSpinner_e.setModel(createSpinnerModel());
			jSpinner_f.setModel(createSpinnerModel());
			jSpinner_Linear.setModel(createSpinnerModel()); 
			jSpinner_Sinusoidal.setModel(createSpinnerModel());
			jSpinner_Spherical.setModel(createSpinnerModel()); 
			jSpinner_Swirl.setModel(createSpinnerModel());
			jSpinner_Horse_Shoe.setModel(createSpinnerModel());
			jSpinner_Polar.setModel(createSpinnerModel()); 
			jSpinner_Folded_Hankerchief.setModel(createSpinnerModel()); 
			jSpinner_Heart.setModel(createSpinnerModel()); 
			jSpinner_Disc.setModel(createSpinnerModel());  
			jSpinner_Spiral.setModel(createSpinnerModel());
			jSpinner_Hyperbolic.setModel(createSpinnerModel());
			jSpinner_Square_Diamond.setModel(createSpinnerModel());
			jSpinner_Ex.setModel(createSpinnerModel());
			jSpinner_Julia.setModel(createSpinnerModel());
			jSpinner_Bent.setModel(createSpinnerModel()); 
			jSpinner_Waves.setModel(createSpinnerModel());
			jSpinner_Fish_Eye.setModel(createSpinnerModel());
			jSpinner_Pop_Corn.setModel(createSpinnerModel()); 
						
			// The layout and listeners must exist before the loading steps below, because those
			// steps fire the combo and spinner listeners.
			jbInit();

			// Must come first. It sets MAX_TRANSFORMS, allocates the arrays that
			// getUpdateCoefficiants fills, and gives the combo the selection that later code
			// parses. Adding the first item to the empty combo selects it, which fires the item
			// listener; that listener loads the spinners from the still-zero arrays and leaves
			// startupComplete true.
			updateTransformCombo();			//sets size for a,b,c,d,e,f array
			// Fills a–f for all indices from the flame and shows the values of the selected index.
			// Because startupComplete may already be true here, the spinner listeners can write
			// those same values back and set ResetImage.
			getUpdateCoefficiants();		//Values from flame
			// Loads the variation spinners for selectedTransform, which updateTransformCombo left
			// at 0.
			updateSpinnerVariationValues();	//Variation Tab Spinner Values
			
			// From here on, user edits in any spinner are written into the flame.
			startupComplete = true;		
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public DockKey getDockKey(){
		return key;
	}

	/**
	 * Dockable asks for the Swing component to place in the dock; this panel is its own content.
	 */
	public Component getComponent(){
		return this;
	}

	/**
	 * Builds the widget tree and attaches listeners without touching flame data. Left of the outer
	 * split: the transform row, separators, two formula labels and the a–f rows at the top, and
	 * the two randomize buttons at the bottom. Right: a title over an inner split whose left
	 * column holds var slots 0–8 and whose right column holds slots 9–17.
	 */
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.setSize(new Dimension(467, 378));
		jSplitPane_Coefficiants.setDividerSize(11);
		jSplitPane_Coefficiants.setDividerLocation(160);
		jPanel_LeftControls.setLayout(borderLayout4);
		jPanel_Coefficiants.setLayout(verticalFlowLayout1);
		jPanel_Transform.setLayout(gridLayout1);
		jLabel_Transform.setText("Transform");
		// Each selection change reloads both the coefficient spinners and the variation spinners
		// for the chosen index.
		jComboBox_Transform.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jComboBox_Transform_itemStateChanged(e);
			}
		});
		jPanel_Separator2.setLayout(borderLayout3);
		// These labels are display text only. The actual mapping to the flame is in
		// getUpdateCoefficiants and updateAction: a is c[0][0], b is c[0][1], c is c[1][0], d is
		// c[1][1], e is c[2][0] and f is c[2][1].
		jLabel_Formula1.setText("dx = a[t] * x + c[t] * y + e[t]");
		jLabel_Formula2.setText("dy = b[t] * y + d[t] * x + f[t]");
		jPanel_Separator1.setLayout(borderLayout2);
		jPanel_a.setLayout(gridLayout2);
		jLabel_a.setText("a");
		jSpinner_a.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_a_stateChanged(e);
			}
		});
		jPanel_b.setLayout(gridLayout3);
		jLabel_b.setText("b");
		jSpinner_b.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_b_stateChanged(e);
			}
		});
		jPanel_c.setLayout(gridLayout4);
		jLabel_c.setText("c");
		jSpinner_c.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_c_stateChanged(e);
			}
		});
		jPanel_d.setLayout(gridLayout5);
		jLabel_d.setText("d");
		jSpinner_d.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_d_stateChanged(e);
			}
		});
		jPanel_e.setLayout(gridLayout6);
		jLabel_e.setText("e");
		jSpinner_e.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_e_stateChanged(e);
			}
		});
		jPanel_f.setLayout(gridLayout7);
		jLabel_f.setText("f");
		jSpinner_f.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_f_stateChanged(e);
			}
		});
		// Only the f spinner gets a mouse listener. Pressing or clicking it clears
		// selectFromTransformPanel, so the next f edit is passed on by updateTransformPanel.
		jSpinner_f.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jSpinner_f_mouseClicked(e);
			}
			public void mousePressed(MouseEvent e) {
				jSpinner_f_mousePressed(e);
			}
		});
		jPanel_Update.setLayout(verticalFlowLayout4);
		jButton_Randomize.setText("Randomize Coefficiants");
		jButton_Randomize.setToolTipText("Randomize coefficiants");
		// Randomizes only the transform at selectedTransform; the others keep their coefficients.
		jButton_Randomize.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_RandomCoefficiants_actionPerformed(e);
			}
		});
		jPanel_Variations.setLayout(borderLayout5);
		jPanel_VariationTitle.setLayout(borderLayout7);
		jLabel_VariationsTitle.setText("Flame Variations");
		jSplitPane_Variations.setRightComponent(jPanel_VariationValues2);
		jSplitPane_Variations.setDividerLocation(170);
		jSplitPane_Variations.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jSplitPane_Variations.setDividerSize(17);
		jPanel_VariationValues2.setLayout(verticalFlowLayout3);
		jPanel_VariationValues2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_VariationValues.setLayout(verticalFlowLayout2);
		jPanel_VariationValues.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Linear.setLayout(borderLayout6);
		jPanel_Linear.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jLabel_Linear.setText("Linear");
		// The fixed preferred size keeps every variation spinner the same width in its row's EAST
		// slot, and the label takes the CENTER.
		jSpinner_Linear.setPreferredSize(new Dimension(58, 20));
		jSpinner_Linear.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Linear_stateChanged(e);
			}
		});
		jPanel_Sinusoidal.setLayout(borderLayout8);
		jPanel_Sinusoidal.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Spherical.setLayout(borderLayout9);
		jPanel_Spherical.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Swirl.setLayout(borderLayout10);
		jPanel_Swirl.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_HorseShoe.setLayout(borderLayout11);
		jPanel_HorseShoe.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Polar.setLayout(borderLayout12);
		jPanel_Polar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_FoldedHankerchief.setLayout(borderLayout13);
		jPanel_FoldedHankerchief.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Heart.setLayout(borderLayout14);
		jPanel_Heart.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Disc.setLayout(borderLayout15);
		jPanel_Disc.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Spiral.setLayout(borderLayout16);
		jPanel_Spiral.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Hyperbolic.setLayout(borderLayout17);
		jPanel_Hyperbolic.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Square_Diamond.setLayout(borderLayout18);
		jPanel_Square_Diamond.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Ex.setLayout(borderLayout19);
		jPanel_Ex.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Julia.setLayout(borderLayout20);
		jPanel_Julia.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Bent.setLayout(borderLayout21);
		jPanel_Bent.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Waves.setLayout(borderLayout22);
		jPanel_Waves.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Fish_Eye.setLayout(borderLayout23);
		jPanel_Fish_Eye.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jPanel_Popcorn.setLayout(borderLayout24);
		jPanel_Popcorn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		jLabel_Sinusoidal.setText("Sinusoidal");
		jLabel_Spherical.setText("Spherical");
		jLabel_Swirl.setText("Swirl");
		jLabel_HorseShoe.setText("Horse Shoe");
		jLabel_Polar.setText("Polar");
		jLabel_FoldedHankerchief.setText("Folded Hankerchief");
		jLabel_Heart.setText("Heart");
		jLabel_Disc.setText("Disc");
		jLabel_Spiral.setText("Spiral");
		jLabel_Hyperbolic.setText("Hyperbolic");
		jLabel_Square_Diamond.setText("Square / Diamond");
		jLabel_Ex.setText("Ex");
		jLabel_Julia.setText("Julia");
		jLabel_Bent.setText("Bent");
		jLabel_Waves.setText("Waves");
		jLabel_Fish_Eye.setText("Fish Eye");
		jLabel_Popcorn.setText("Popcorn");
		jSpinner_Sinusoidal.setPreferredSize(new Dimension(58, 20));
		jSpinner_Sinusoidal.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Sinusoidal_stateChanged(e);
			}
		});
		jSpinner_Spherical.setPreferredSize(new Dimension(58, 20));
		jSpinner_Spherical.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Spherical_stateChanged(e);
			}
		});
		jSpinner_Swirl.setPreferredSize(new Dimension(58, 20));
		jSpinner_Swirl.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Swirl_stateChanged(e);
			}
		});
		jSpinner_Horse_Shoe.setPreferredSize(new Dimension(58, 20));
		jSpinner_Horse_Shoe.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Horse_Shoe_stateChanged(e);
			}
		});
		jSpinner_Polar.setPreferredSize(new Dimension(58, 20));
		jSpinner_Polar.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Polar_stateChanged(e);
			}
		});
		jSpinner_Folded_Hankerchief.setPreferredSize(new Dimension(58, 20));
		jSpinner_Folded_Hankerchief.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Folded_Hankerchief_stateChanged(e);
			}
		});
		jSpinner_Heart.setPreferredSize(new Dimension(58, 20));
		jSpinner_Heart.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Heart_stateChanged(e);
			}
		});
		jSpinner_Disc.setPreferredSize(new Dimension(58, 20));
		jSpinner_Disc.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Disc_stateChanged(e);
			}
		});
		jSpinner_Spiral.setPreferredSize(new Dimension(58, 20));
		jSpinner_Spiral.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Spiral_stateChanged(e);
			}
		});
		jSpinner_Hyperbolic.setPreferredSize(new Dimension(58, 20));
		jSpinner_Hyperbolic.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Hyperbolic_stateChanged(e);
			}
		});
		jSpinner_Square_Diamond.setPreferredSize(new Dimension(58, 20));
		jSpinner_Square_Diamond.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Square_Diamond_stateChanged(e);
			}
		});
		jSpinner_Ex.setPreferredSize(new Dimension(58, 20));
		jSpinner_Ex.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Ex_stateChanged(e);
			}
		});
		jSpinner_Julia.setPreferredSize(new Dimension(58, 20));
		jSpinner_Julia.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Julia_stateChanged(e);
			}
		});
		jSpinner_Bent.setPreferredSize(new Dimension(58, 20));
		jSpinner_Bent.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Bent_stateChanged(e);
			}
		});
		jSpinner_Waves.setPreferredSize(new Dimension(58, 20));
		jSpinner_Waves.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Waves_stateChanged(e);
			}
		});
		jSpinner_Fish_Eye.setPreferredSize(new Dimension(58, 20));
		jSpinner_Fish_Eye.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Fish_Eye_stateChanged(e);
			}
		});
		jSpinner_Pop_Corn.setPreferredSize(new Dimension(58, 20));
		jSpinner_Pop_Corn.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jSpinner_Pop_Corn_stateChanged(e);
			}
		});
		jButton_RandomVariations.setText("Randomize Variations");
		jButton_RandomVariations.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_RandomVariations_actionPerformed(e);
			}
		});
		// Add order sets the top-to-bottom order under the vertical flow layout: transform row,
		// separator, formulas, separator, then a to f.
		jPanel_Coefficiants.add(jPanel_Transform, null);
		jPanel_Coefficiants.add(jPanel_Separator2, null);
		jPanel_Coefficiants.add(jLabel_Formula1, null);
		jPanel_Coefficiants.add(jLabel_Formula2, null);
		jPanel_Coefficiants.add(jPanel_Separator1, null);
		jPanel_Coefficiants.add(jPanel_a, null);
		jPanel_Coefficiants.add(jPanel_b, null);
		jPanel_Coefficiants.add(jPanel_c, null);
		jPanel_Coefficiants.add(jPanel_d, null);
		jPanel_Coefficiants.add(jPanel_e, null);
		jPanel_Coefficiants.add(jPanel_f, null);
		jPanel_Transform.add(jLabel_Transform, null);
		jPanel_Transform.add(jComboBox_Transform, null);
		jPanel_Separator2.add(jSeparator2, BorderLayout.CENTER);
		jPanel_Separator1.add(jSeparator1, BorderLayout.CENTER);
		jPanel_a.add(jLabel_a, null);
		jPanel_a.add(jSpinner_a, null);
		jPanel_b.add(jLabel_b, null);
		jPanel_b.add(jSpinner_b, null);
		jPanel_c.add(jLabel_c, null);
		jPanel_c.add(jSpinner_c, null);
		jPanel_d.add(jLabel_d, null);
		jPanel_d.add(jSpinner_d, null);
		jPanel_e.add(jLabel_e, null);
		jPanel_e.add(jSpinner_e, null);
		jPanel_f.add(jLabel_f, null);
		jPanel_f.add(jSpinner_f, null);
		jPanel_LeftControls.add(jPanel_Coefficiants, BorderLayout.NORTH);
		jPanel_Update.add(jButton_Randomize, null);
		jPanel_Update.add(jButton_RandomVariations, null);
		jPanel_LeftControls.add(jPanel_Update, BorderLayout.SOUTH);
		jSplitPane_Coefficiants.add(jPanel_LeftControls, JSplitPane.LEFT);
		jPanel_VariationTitle.add(jLabel_VariationsTitle, BorderLayout.CENTER);
		jPanel_Variations.add(jPanel_VariationTitle, BorderLayout.NORTH);
		jSplitPane_Variations.add(jPanel_VariationValues2, JSplitPane.RIGHT);
		jPanel_Linear.add(jLabel_Linear, BorderLayout.CENTER);
		jPanel_Linear.add(jSpinner_Linear, BorderLayout.EAST);
		// Linear through Disc go into the left column, jPanel_VariationValues, which matches var
		// slots 0 to 8.
		jPanel_VariationValues.add(jPanel_Linear, null);
		jPanel_Sinusoidal.add(jLabel_Sinusoidal, BorderLayout.CENTER);
		jPanel_Sinusoidal.add(jSpinner_Sinusoidal, BorderLayout.EAST);
		jPanel_VariationValues.add(jPanel_Sinusoidal, null);
		jPanel_Spherical.add(jLabel_Spherical, BorderLayout.CENTER);
		jPanel_Spherical.add(jSpinner_Spherical, BorderLayout.EAST);
		jPanel_VariationValues.add(jPanel_Spherical, null);
		jPanel_Swirl.add(jLabel_Swirl, BorderLayout.CENTER);
		jPanel_Swirl.add(jSpinner_Swirl, BorderLayout.EAST);
		jPanel_VariationValues.add(jPanel_Swirl, null);
		jPanel_HorseShoe.add(jLabel_HorseShoe, BorderLayout.CENTER);
		jPanel_HorseShoe.add(jSpinner_Horse_Shoe, BorderLayout.EAST);
		jPanel_VariationValues.add(jPanel_HorseShoe, null);
		jPanel_Polar.add(jLabel_Polar, BorderLayout.CENTER);
		jPanel_Polar.add(jSpinner_Polar, BorderLayout.EAST);
		jPanel_VariationValues.add(jPanel_Polar, null);
		jPanel_FoldedHankerchief.add(jLabel_FoldedHankerchief, BorderLayout.CENTER);
		jPanel_FoldedHankerchief.add(jSpinner_Folded_Hankerchief, BorderLayout.EAST);
		jPanel_VariationValues.add(jPanel_FoldedHankerchief, null);
		jPanel_Heart.add(jLabel_Heart, BorderLayout.CENTER);
		jPanel_Heart.add(jSpinner_Heart, BorderLayout.EAST);
		jPanel_VariationValues.add(jPanel_Heart, null);
		jPanel_Disc.add(jLabel_Disc, BorderLayout.CENTER);
		jPanel_Disc.add(jSpinner_Disc, BorderLayout.EAST);
		jPanel_VariationValues.add(jPanel_Disc, null);
		jPanel_Spiral.add(jLabel_Spiral, BorderLayout.CENTER);
		jPanel_Spiral.add(jSpinner_Spiral, BorderLayout.EAST);
		// From Spiral on, rows go into the right column, jPanel_VariationValues2, which matches
		// var slots 9 to 17.
		jPanel_VariationValues2.add(jPanel_Spiral, null);
		jPanel_Hyperbolic.add(jLabel_Hyperbolic, BorderLayout.CENTER);
		jPanel_Hyperbolic.add(jSpinner_Hyperbolic, BorderLayout.EAST);
		jPanel_VariationValues2.add(jPanel_Hyperbolic, null);
		jPanel_Square_Diamond.add(jLabel_Square_Diamond, BorderLayout.CENTER);
		jPanel_Square_Diamond.add(jSpinner_Square_Diamond, BorderLayout.EAST);
		jPanel_VariationValues2.add(jPanel_Square_Diamond, null);
		jPanel_Ex.add(jLabel_Ex, BorderLayout.CENTER);
		jPanel_Ex.add(jSpinner_Ex, BorderLayout.EAST);
		jPanel_VariationValues2.add(jPanel_Ex, null);
		jPanel_Julia.add(jLabel_Julia, BorderLayout.CENTER);
		jPanel_Julia.add(jSpinner_Julia, BorderLayout.EAST);
		jPanel_VariationValues2.add(jPanel_Julia, null);
		jPanel_Bent.add(jLabel_Bent, BorderLayout.CENTER);
		jPanel_Bent.add(jSpinner_Bent, BorderLayout.EAST);
		jPanel_VariationValues2.add(jPanel_Bent, null);
		jPanel_Waves.add(jLabel_Waves, BorderLayout.CENTER);
		jPanel_Waves.add(jSpinner_Waves, BorderLayout.EAST);
		jPanel_VariationValues2.add(jPanel_Waves, null);
		jPanel_Fish_Eye.add(jLabel_Fish_Eye, BorderLayout.CENTER);
		jPanel_Fish_Eye.add(jSpinner_Fish_Eye, BorderLayout.EAST);
		jPanel_VariationValues2.add(jPanel_Fish_Eye, null);
		jPanel_Popcorn.add(jLabel_Popcorn, BorderLayout.CENTER);
		jPanel_Popcorn.add(jSpinner_Pop_Corn, BorderLayout.EAST);
		jPanel_VariationValues2.add(jPanel_Popcorn, null);
		jSplitPane_Variations.add(jPanel_VariationValues, JSplitPane.LEFT);
		jPanel_Variations.add(jSplitPane_Variations, BorderLayout.CENTER);
		jSplitPane_Coefficiants.add(jPanel_Variations, JSplitPane.RIGHT);
		this.add(jSplitPane_Coefficiants, BorderLayout.CENTER);
	}

	/**
	 * Resets the editor to the flame's current index count. The arrays are reallocated and hold
	 * zeros, so a caller must follow with getUpdateCoefficiants before the arrays are read.
	 * Example: with MAX_TRANSFORMS 3, both combos get "0", "1" and "2", each array has length 3,
	 * and index 0 is selected.
	 */
	public void updateTransformCombo(){
		MAX_TRANSFORMS = frame.panelColarity.dc.flame.MAX_TRANSFORMS;

		// set size
		a = new double [MAX_TRANSFORMS];
		b = new double [MAX_TRANSFORMS];
		c = new double [MAX_TRANSFORMS];
		d = new double [MAX_TRANSFORMS];
		e = new double [MAX_TRANSFORMS];
		f = new double [MAX_TRANSFORMS];
		
		// Clearing before refilling stops items from doubling on repeated calls. Swing's
		// DESELECTED event from the clear is ignored by the item handler.
		jComboBox_Transform.removeAllItems();
		// The frame's own transform combo on panelColarity gets the same list, so both selectors
		// offer the same indices.
		frame.panelColarity.jComboBox_Transform.removeAllItems();
		
		for(int i =0; i < MAX_TRANSFORMS; i++){
			jComboBox_Transform.addItem(String.valueOf(i));
			frame.panelColarity.jComboBox_Transform.addItem(String.valueOf(i));
		}
		// Adding the first item has already selected "0". selectedTransform is set directly
		// because a reselect of the same item fires no event.
		jComboBox_Transform.setSelectedItem("0");
		selectedTransform = 0;
	}
	
	/**
	 * Until this is called, loads and edits skip every repaint of the point panel.
	 */
	public void setTransformPoints(Panel_TransformPoints transformPoints){
		this.transformPoints = transformPoints;
	}
	
	/**
	 * Reloads a–f for every index from the flame and shows the selected index in the spinners. The
	 * point panel is refreshed once before the arrays change and once after. Precondition:
	 * updateTransformCombo has run with MAX_TRANSFORMS of at least 1, so the arrays exist and the
	 * combo has a selection.
	 */
	public void getUpdateCoefficiants(){
		
		if(transformPoints != null){
			// Clear and reset points
			transformPoints.setNewPoints();
			transformPoints.paintPoints(transformPoints.getGraphics());
		}
		
		for(int i =0; i < MAX_TRANSFORMS; i++){
			// Example: if xp[i].c is {{0.5, 0.1}, {-0.2, 0.8}, {1.0, 0.0}}, this loop gives a=0.5,
			// b=0.1, c=-0.2, d=0.8, e=1.0 and f=0.0 at index i.
			a[i] = frame.panelColarity.dc.flame.xp[i].c[0][0];
			b[i] = frame.panelColarity.dc.flame.xp[i].c[0][1];
			c[i] = frame.panelColarity.dc.flame.xp[i].c[1][0];
			d[i] = frame.panelColarity.dc.flame.xp[i].c[1][1];
			e[i] = frame.panelColarity.dc.flame.xp[i].c[2][0];
			f[i] = frame.panelColarity.dc.flame.xp[i].c[2][1];
		}
		
		// Takes the index from the combo text, so "2" gives 2. An empty combo returns a null
		// selection here, and calling toString on it throws.
		selectedTransform = Integer.parseInt(jComboBox_Transform.getSelectedItem().toString());
		// When startupComplete is true, each setValue inside this call fires its spinner listener.
		// The listener writes the value just read back into the flame and sets ResetImage, while
		// updateTransformPanel stays idle.
		updateSpinnerCoefficiantValues(selectedTransform);

		if(transformPoints != null){
			// Add new Points
			transformPoints.setNewPoints();		
			transformPoints.paintPoints(transformPoints.getGraphics());
		}
	}
	
	/**
	 * Shows a–f of the given index in the six spinners and syncs selectedTransform and the combo.
	 * selectFromTransformPanel is held true throughout, so listeners fired here never touch the
	 * arrays or repaint. Whether they write to the flame depends on startupComplete. The index
	 * must be between 0 and MAX_TRANSFORMS-1.
	 */
	public void updateSpinnerCoefficiantValues(int selectedTransform){
		selectFromTransformPanel = true;
		// selectedTransform is set before the setValue calls, so any listener they fire writes
		// into xp at this same index.
		this.selectedTransform = selectedTransform;

		jSpinner_a.setValue(new Double(a[selectedTransform]));
		jSpinner_b.setValue(new Double(b[selectedTransform]));
		jSpinner_c.setValue(new Double(c[selectedTransform]));
		jSpinner_d.setValue(new Double(d[selectedTransform]));
		jSpinner_e.setValue(new Double(e[selectedTransform]));
		jSpinner_f.setValue(new Double(f[selectedTransform]));

		// If this differs from the current selection, the combo listener fires and also reloads
		// the variation spinners for the index.
		jComboBox_Transform.setSelectedItem(String.valueOf(selectedTransform));
		
		// Cleared so that later user edits reach updateTransformPanel and update the arrays.
		selectFromTransformPanel = false;
	}
	
	/**
	 * Each call returns a fresh model that starts at -1.0 with bounds -20 and 20 and a step of
	 * 0.02. For example, one up-arrow press from 0.50 gives 0.52, and arrow steps stop at the
	 * bounds.
	 */
	private SpinnerNumberModel createSpinnerModel() {
		Double current = new Double(-1.0);
		Double min = new Double(-20.0);
		Double max = new Double(20.0);
		Double step = new Double(0.02);
		return new SpinnerNumberModel(current, min, max, step);
	}
	
	// store spinner values in the selected transform
	protected void updateAction() {
		// Writes all six spinner values for the combo's index into both the a–f arrays and xp[].c
		// in one pass, while each spinner listener writes one entry. It does not check
		// startupComplete. Values go through toString and parseDouble, so each spinner value must
		// print as a plain number.
		selectedTransform = Integer.parseInt(jComboBox_Transform.getSelectedItem().toString());
		a[selectedTransform] = Double.parseDouble(jSpinner_a.getValue().toString());
		b[selectedTransform] = Double.parseDouble(jSpinner_b.getValue().toString());
		c[selectedTransform] = Double.parseDouble(jSpinner_c.getValue().toString());
		d[selectedTransform] = Double.parseDouble(jSpinner_d.getValue().toString());
		e[selectedTransform] = Double.parseDouble(jSpinner_e.getValue().toString());
		f[selectedTransform] = Double.parseDouble(jSpinner_f.getValue().toString());

		// Uses the same slot mapping as getUpdateCoefficiants, so the two directions stay inverse.
		frame.panelColarity.dc.flame.xp[selectedTransform].c[0][0] = a[selectedTransform];
		frame.panelColarity.dc.flame.xp[selectedTransform].c[0][1] = b[selectedTransform];
		frame.panelColarity.dc.flame.xp[selectedTransform].c[1][0] = c[selectedTransform];
		frame.panelColarity.dc.flame.xp[selectedTransform].c[1][1] = d[selectedTransform];
		frame.panelColarity.dc.flame.xp[selectedTransform].c[2][0] = e[selectedTransform];
		frame.panelColarity.dc.flame.xp[selectedTransform].c[2][1] = f[selectedTransform];
		// Every path in this class that changes flame data ends by setting this flag.
		frame.panelColarity.dc.flame.ResetImage = true;
	}
	
	
	/**
	 * Acts only on SELECTED events, so the DESELECTED event Swing sends for the previous item is
	 * ignored. startupComplete is lowered while both spinner groups are filled, so their listeners
	 * do not write the loaded values back into the flame. It is raised again afterwards, even if
	 * it was false before the event.
	 */
	public void jComboBox_Transform_itemStateChanged(ItemEvent e) {
		if(e.getStateChange() == ItemEvent.SELECTED && e.getItem().toString().length() >= 0 ){
			startupComplete = false;
			selectedTransform = Integer.parseInt(jComboBox_Transform.getSelectedItem().toString());
			updateSpinnerCoefficiantValues(selectedTransform);
			updateSpinnerVariationValues();
			startupComplete = true;
			}
	}

	/**
	 * Writes the new a value into c[0][0] at selectedTransform and sets ResetImage. The array a
	 * changes only through updateTransformPanel, that is, only when selectFromTransformPanel is
	 * false.
	 */
	private void jSpinner_a_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].c[0][0] = Double.valueOf(jSpinner_a.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
			updateTransformPanel(a, Double.valueOf(jSpinner_a.getValue().toString()));
		}
	}

	/**
	 * Same pattern as a, with b going to c[1]'s partner slot c[0][1].
	 */
	private void jSpinner_b_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].c[0][1] = Double.valueOf(jSpinner_b.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
			updateTransformPanel(b, Double.valueOf(jSpinner_b.getValue().toString()));
		}
	}

	/**
	 * Same pattern, with c going to c[1][0].
	 */
	private void jSpinner_c_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].c[1][0] = Double.valueOf(jSpinner_c.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
			updateTransformPanel(c, Double.valueOf(jSpinner_c.getValue().toString()));
		}
	}

	/**
	 * Same pattern, with d going to c[1][1].
	 */
	private void jSpinner_d_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].c[1][1] = Double.valueOf(jSpinner_d.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
			updateTransformPanel(d, Double.valueOf(jSpinner_d.getValue().toString()));
		}
	}

	/**
	 * The parameter is named ex because the body needs the array field e, which a parameter named
	 * e would hide. The value goes to c[2][0].
	 */
	private void jSpinner_e_stateChanged(ChangeEvent ex) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].c[2][0] = Double.valueOf(jSpinner_e.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
			updateTransformPanel(e, Double.valueOf(jSpinner_e.getValue().toString()));
		}
	}

	/**
	 * The value goes to c[2][1]. Unlike a to e, this listener also requires transformPoints to be
	 * set; without it, f edits leave the flame unchanged.
	 */
	private void jSpinner_f_stateChanged(ChangeEvent e) {
		if(startupComplete && transformPoints != null){
			frame.panelColarity.dc.flame.xp[selectedTransform].c[2][1] = Double.valueOf(jSpinner_f.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
			updateTransformPanel(f, Double.valueOf(jSpinner_f.getValue().toString()));
		}
	}
	
	/**
	 * Clears selectFromTransformPanel and prints the event to standard output.
	 */
	private void jSpinner_f_mouseClicked(MouseEvent e) {
		this.selectFromTransformPanel = false;
		System.out.println("f clicked " + e.toString());
	}

	/**
	 * Same as the click handler, but on press, which comes before the click.
	 */
	private void jSpinner_f_mousePressed(MouseEvent e) {
		this.selectFromTransformPanel = false;
		System.out.println("f pressed " + e.toString());
	}
	
	/**
	 * Stores one user edit in the local array. Nothing happens while selectFromTransformPanel is
	 * true. Otherwise the point panel is refreshed, the value is stored at selectedTransform in
	 * the given array, and the panel is refreshed again. The array is passed by reference, so
	 * editing c to 0.3 at index 1 sets c[1] = 0.3 in the field itself.
	 */
	private void updateTransformPanel(double[] coefUpdate, Double newCoef){
		if(!selectFromTransformPanel){
			if(transformPoints != null){
				transformPoints.setNewPoints();
				transformPoints.paintPoints(transformPoints.getGraphics());
			}
			// newCoef is unboxed on this assignment.
			coefUpdate[selectedTransform] = newCoef;
			if(transformPoints != null){
				transformPoints.setNewPoints();
				transformPoints.paintPoints(transformPoints.getGraphics());
			}
		}
	}
	
	/**
	 * Copies var[0] through var[17] at selectedTransform into the variation spinners, so var must
	 * hold at least 18 entries. When startupComplete is true, each setValue fires a listener that
	 * writes the same value back and sets ResetImage; the combo handler lowers the flag first to
	 * avoid this.
	 */
	public void updateSpinnerVariationValues(){
		jSpinner_Linear.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[0]));
		jSpinner_Sinusoidal.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[1]));
		jSpinner_Spherical.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[2]));
		jSpinner_Swirl.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[3]));
		jSpinner_Horse_Shoe.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[4]));
		jSpinner_Polar.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[5]));
		jSpinner_Folded_Hankerchief.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[6]));
		jSpinner_Heart.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[7]));
		jSpinner_Disc.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[8]));
		jSpinner_Spiral.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[9]));
		jSpinner_Hyperbolic.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[10]));
		jSpinner_Square_Diamond.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[11]));
		jSpinner_Ex.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[12]));
		jSpinner_Julia.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[13]));
		jSpinner_Bent.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[14]));
		jSpinner_Waves.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[15]));
		jSpinner_Fish_Eye.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[16]));
		jSpinner_Pop_Corn.setValue(new Double(frame.panelColarity.dc.flame.xp[selectedTransform].var[17]));
	}
	
	// Variations
	private void jSpinner_Linear_stateChanged(ChangeEvent e) {
		// Each variation listener has the same shape: when startupComplete is true, it parses the
		// spinner value, stores it in one var slot at selectedTransform and sets ResetImage.
		// Linear uses slot 0.
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[0] = Double.parseDouble(jSpinner_Linear.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 1.
	 */
	private void jSpinner_Sinusoidal_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[1] = Double.parseDouble(jSpinner_Sinusoidal.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 2.
	 */
	private void jSpinner_Spherical_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[2] = Double.parseDouble(jSpinner_Spherical.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 3.
	 */
	private void jSpinner_Swirl_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[3] = Double.parseDouble(jSpinner_Swirl.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 4.
	 */
	private void jSpinner_Horse_Shoe_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[4] = Double.parseDouble(jSpinner_Horse_Shoe.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 5.
	 */
	private void jSpinner_Polar_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[5] = Double.parseDouble(jSpinner_Polar.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 6.
	 */
	private void jSpinner_Folded_Hankerchief_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[6] = Double.parseDouble(jSpinner_Folded_Hankerchief.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 7.
	 */
	private void jSpinner_Heart_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[7] = Double.parseDouble(jSpinner_Heart.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 8, the last row of the left column.
	 */
	private void jSpinner_Disc_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[8] = Double.parseDouble(jSpinner_Disc.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 9, the first row of the right column.
	 */
	private void jSpinner_Spiral_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[9] = Double.parseDouble(jSpinner_Spiral.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 10.
	 */
	private void jSpinner_Hyperbolic_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[10] = Double.parseDouble(jSpinner_Hyperbolic.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 11.
	 */
	private void jSpinner_Square_Diamond_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[11] = Double.parseDouble(jSpinner_Square_Diamond.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 12.
	 */
	private void jSpinner_Ex_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[12] = Double.parseDouble(jSpinner_Ex.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 13.
	 */
	private void jSpinner_Julia_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[13] = Double.parseDouble(jSpinner_Julia.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 14.
	 */
	private void jSpinner_Bent_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[14] = Double.parseDouble(jSpinner_Bent.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 15.
	 */
	private void jSpinner_Waves_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[15] = Double.parseDouble(jSpinner_Waves.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 16.
	 */
	private void jSpinner_Fish_Eye_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[16] = Double.parseDouble(jSpinner_Fish_Eye.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	/**
	 * Slot 17, the highest var index this class uses.
	 */
	private void jSpinner_Pop_Corn_stateChanged(ChangeEvent e) {
		if(startupComplete){
			frame.panelColarity.dc.flame.xp[selectedTransform].var[17] = Double.parseDouble(jSpinner_Pop_Corn.getValue().toString());
			frame.panelColarity.dc.flame.ResetImage = true;
		}
	}
	
	
	/**
	 * Has the flame randomize the coefficients at selectedTransform, then reloads the arrays for
	 * every index and the spinners. Because startupComplete is true here, the reload's setValue
	 * calls fire listeners that write the new values back unchanged.
	 */
	public void jButton_RandomCoefficiants_actionPerformed(ActionEvent e) {
		frame.panelColarity.dc.flame.randomize_c(selectedTransform);
		// The reload must come after randomize_c; otherwise the arrays and spinners would still
		// show the old coefficients.
		getUpdateCoefficiants();
		frame.panelColarity.dc.flame.ResetImage = true;
	}
	
	/**
	 * Same flow for the variation weights at selectedTransform. Only the variation spinners are
	 * reloaded, and ResetImage is set last.
	 */
	public void jButton_RandomVariations_actionPerformed(ActionEvent e) {
		frame.panelColarity.dc.flame.random_variations(selectedTransform);
		updateSpinnerVariationValues();
		frame.panelColarity.dc.flame.ResetImage = true;
	}

}
