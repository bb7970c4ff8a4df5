/*
 * Builds the Colarity main panel, a dockable Swing panel. It installs the owning frame's menu bar,
 * a toolbar and a scrollable label that displays the rendered image, and it starts a
 * DrawingComponent to render that image. Handlers act mainly by writing fields of dc.flame such as
 * pal, pause, NewImageSize and ResetImage, and they refresh sibling panels reached through frame
 * after transforms change. Mouse drags on the label become a zoom rectangle, shifted from label to
 * image pixels by calculate_offset and handed to dc.flame.mouse_released. Parameters are stored as
 * key=value text files, images as JPEG, and the last-used directories in user Preferences.
 * Construction must run initFields, then set frame, then jbInit, and the owner must call
 * addMouseListeners before the label reacts to the mouse.
 */
package Panels;

import Utilities.ExampleFileFilter;
import Utilities.FileProperties;
import Utilities.Frame_Memory_Monitor;
import Utilities.ZoomRect;

import quarevo.DrawingComponent;
import quarevo.Frame_Colarity;
import quarevo.Frame_Main_AboutBox;
import quarevo.XForm;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.DockableState;
import com.vlsolutions.swing.docking.Dockable;

import de.javasoft.plaf.synthetica.SyntheticaBlackMoonLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaBlueIceLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaBlueSteelLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.xml.parsers.ParserConfigurationException;

import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.skin.LimberSkin;
import org.jvnet.substance.skin.MagmaSkin;
import org.jvnet.substance.skin.RavenSkin;
import org.jvnet.substance.skin.StreetlightsSkin;
import org.jvnet.substance.skin.SubstanceModerateLookAndFeel;
import org.xml.sax.SAXException;

/**
 * Acts as its own dockable component: getDockKey hands out the key made in initFields and
 * getComponent returns this very panel, so the docking desktop places this instance directly.
 */
public class Panel_Colarity extends JPanel implements Dockable
{
    /**
     * Owning frame. jbInit installs the menu bar and title on it, and handlers reach the
     * coefficiants, colorFactors, transformPoints, parameters and desk objects through it, so it
     * must be assigned before jbInit runs.
     */
    public  Frame_Colarity frame;
    /**
     * Created once in initFields with a fixed name and returned unchanged by getDockKey.
     */
    private DockKey key; 
    /**
     * Set to "flame" by the constructor, written as Fractal_Type by saveParameterFile and replaced
     * by the value read in loadParameters.
     */
    private String fractalType;
    /**
     * Stays false while the constructor builds the UI, so transform-combo events fired during
     * setup are not forwarded to frame.coefficiants.
     */
    private boolean startupComplete;

    /**
     * Image size in pixels, 400 by 300 until a Size menu item changes it. calculate_offset centres
     * this size inside the label, and lab_mouseMoved passes it to convertPixelToCoordinate.
     */
    public  int m_width;
    public  int m_height;
    /**
     * Current renderer, replaced whenever setImageRandomize runs. Handlers other than setImageStop
     * and setImageContinue dereference dc.flame directly, so they rely on the renderer and its
     * flame already existing.
     */
    public  DrawingComponent dc;

    public  Icon icon;
    /**
     * Rubber-band outline used for zooming, built in the constructor with the size held in m_width
     * and m_height at that moment.
     */
    private ZoomRect zoomRect;
    /**
     * Drag corners in label coordinates. The start corner is set on a left or button-less press,
     * and the end corner on the press and again on release. ZoomAction shifts both corners by the
     * offsets before using them.
     */
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    /**
     * Position of the image's top-left corner inside the label. Only calculate_offset writes these
     * values, so callers refresh them before each use.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Filled from the Parameters_Filename key when a parameter file is loaded.
     */
    private String parameterFilename;
    /**
     * Created hidden in the constructor and shown again by the Memory Monitor item; the same
     * window is reused each time.
     */
    private Frame_Memory_Monitor memMonitor;

    /**
     * Preference node for this class's package, holding three separate last-used directories:
     * saved images, saved parameters and loaded parameters. It stays null unless the constructor's
     * try block reaches its assignment.
     */
    Preferences prefs;

    private ImageIcon imageReset;
    private ImageIcon imageNew;
    private ImageIcon imageNew24;
    private ImageIcon imageOpen;
    private ImageIcon imageSave24;

    /**
     * This panel has two status labels. statusBar sits at the bottom of the whole panel with fixed
     * text, while jLabel_StatusBar, at the bottom of panelCenter, receives the pixel and
     * coordinate readout from lab_mouseMoved.
     */
    public JLabel statusBar;

    private JMenuItem menuHelpAbout;
    private JMenu menuHelp;
    private JMenuItem menuFileExit;
    private JMenu menuFile;
    private JMenuBar menuBar;
    private JPanel panelCenter;
    private BorderLayout borderLayout1;
    private JMenu jMenu_Image;
    private JMenuItem jMenuItem_ImageStart;
    private JMenuItem jMenuItem_ImageStop;
    private JMenuItem jMenuItem_FileSaveImageAs;
    private JMenuItem jMenuItem_Size_320_240;
    private JMenuItem jMenuItem_Size_640_480;
    private JMenuItem jMenuItem_Size_800_600;
    private JMenuItem jMenuItem_Size_1024_768;
    private JMenu jMenu_Parameters;
    private JMenuItem jMenuItem_ParametersDialog;
    public  JLabel jLabel_StatusBar;
    private JMenuItem jMenuItem_ResetCoordinates;
    private JMenuItem jMenuItem_MemoryMonitor;
    private JMenuItem jMenuItem_Size_400_300;
    private JMenu jMenu_Prefences;
    private JMenuItem jMenuItem_FileSaveParameters;
    private JMenuItem jMenuItem_FileLoadParameters;
    private JPanel jPanel_Toolbar;
    private FlowLayout flowLayout1;
    private JToolBar toolBar;
    private JButton jButton_ResetCoordinates;
    private BorderLayout borderLayout2;
    private JPanel jPanel_Image;
    public  JScrollPane scrollPane;
    private BorderLayout borderLayout4;
    /**
     * Label whose icon is the rendered image, centred in the scroll pane. The Save Image action
     * casts its icon to ImageIcon, so the icon must be of that type when saving.
     */
    public  JLabel lab;
    private JMenu jMenu_Substance;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Moderate;
    private JCheckBoxMenuItem jCheckBoxMenuItem_SynthBlueSteel;
    private JCheckBoxMenuItem jCheckBoxMenuItem_SynthBlackMoon;
    private JMenu jMenu_Presets;
    private JMenuItem jMenuItem_Preset0;
    private JMenuItem jMenuItem_Preset1;
    private JMenuItem jMenuItem_Preset2;
    private JButton jButton_Coefficiants;
    private JButton jButton_Variations;
    /**
     * Chooses which transform the Coefficiants and Variations buttons act on. Its items are parsed
     * as integers, and selections are mirrored into the combo held by frame.coefficiants.
     */
    public  JComboBox jComboBox_Transform;
    private JLabel jLabel_Transform;
    private JMenu jMenu_Predefined;
    private JMenuItem jMenuItem_Predefined_00;
    private JMenuItem jMenuItem_Predefined_01;
    private JMenuItem jMenuItem_Predefined_02;
    private JMenuItem jMenuItem_Predefined_03;
    private JMenuItem jMenuItem_Predefined_04;
    private JMenuItem jMenuItem_Predefined_05;
    private JMenuItem jMenuItem_Predefined_06;
    private JMenuItem jMenuItem_Predefined_07;
    private JMenuItem jMenuItem_Predefined_08;
    private JMenuItem jMenuItem_Predefined_09;
    private JMenuItem jMenuItem_Size_2048_1536;
    private JMenuItem jMenuItem_Size_1600_1200;
    private JMenu jMenu_Pallets;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Pallet00;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Pallet01;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Pallet02;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Pallet03;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Pallet04;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Pallet05;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Pallet06;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Pallet07;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Pallet08;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Pallet09;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Pallet10;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Pallet11;
    private JButton jButton_OpenParameterFile;
    private JButton jButton_SaveImage;
    public  JCheckBoxMenuItem jCheckBoxMenuItem_InitialRandomEqualsOne;
    private BorderLayout borderLayout3;
    public  JCheckBoxMenuItem jCheckBoxMenuItem_Latoofarcian;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Magma;
    private JCheckBoxMenuItem jCheckBoxMenuItem_StreetLights;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Limber;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Raven;
    private JMenu jMenu_Synthetica;
    private JCheckBoxMenuItem jCheckBoxMenuItem_SynthBlueIce;
    private JMenuItem jMenuItem_SaveWorkspace;
    private JMenuItem jMenuItem_LoadWorkspace;
    private JMenu jMenu_Desktop;
    public  JCheckBoxMenuItem jCheckBoxMenuItem_Invert;

    /**
     * Creates every component and icon before jbInit wires them together; the fields have no
     * initializers, so skipping this call leaves them null. Class.getResource resolves the
     * relative "images/..." paths against this class's package, so the images folder must sit
     * beside the class.
     */
    private void initFields()
    {
        key = new DockKey("Colarity Docking");
        startupComplete = false;

        // Default image size, matching the 400 by 300 Size item; the constructor also uses it to
        // size zoomRect.
        m_width  = 400;
        m_height = 300;
        prefs = null;

        imageReset = new ImageIcon(Panel_Colarity.class.getResource("images/Panel_Display_Database.gif"));
        imageNew = new ImageIcon(Panel_Colarity.class.getResource("images/new.gif"));
        imageNew24 = new ImageIcon(Panel_Colarity.class.getResource("images/New24.gif"));
        imageOpen = new ImageIcon(Panel_Colarity.class.getResource("images/open.gif"));
        imageSave24 = new ImageIcon(Panel_Colarity.class.getResource("images/Save24.gif"));
        statusBar = new JLabel();
        menuHelpAbout = new JMenuItem();
        menuHelp = new JMenu();
        menuFileExit = new JMenuItem();
        menuFile = new JMenu();
        menuBar = new JMenuBar();
        panelCenter = new JPanel();
        borderLayout1 = new BorderLayout();
        jMenu_Image = new JMenu();
        jMenuItem_ImageStart = new JMenuItem();
        jMenuItem_ImageStop = new JMenuItem();
        jMenuItem_FileSaveImageAs = new JMenuItem();
        jMenuItem_Size_320_240 = new JMenuItem();
        jMenuItem_Size_640_480 = new JMenuItem();
        jMenuItem_Size_800_600 = new JMenuItem();
        jMenuItem_Size_1024_768 = new JMenuItem();
        jMenu_Parameters = new JMenu();
        jMenuItem_ParametersDialog = new JMenuItem();
        jLabel_StatusBar = new JLabel();
        jMenuItem_ResetCoordinates = new JMenuItem();
        jMenuItem_MemoryMonitor = new JMenuItem();
        jMenuItem_Size_400_300 = new JMenuItem();
        jMenu_Prefences = new JMenu();
        jMenuItem_FileSaveParameters = new JMenuItem();
        jMenuItem_FileLoadParameters = new JMenuItem();
        jPanel_Toolbar = new JPanel();
        flowLayout1 = new FlowLayout();
        toolBar = new JToolBar();
        jButton_ResetCoordinates = new JButton();
        borderLayout2 = new BorderLayout();
        jPanel_Image = new JPanel();
        scrollPane = new JScrollPane();
        borderLayout4 = new BorderLayout();
        lab = new JLabel();
        jMenu_Substance = new JMenu();
        jCheckBoxMenuItem_Moderate = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_SynthBlueSteel = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_SynthBlackMoon = new JCheckBoxMenuItem();
        jMenu_Presets = new JMenu();
        jMenuItem_Preset0 = new JMenuItem();
        jMenuItem_Preset1 = new JMenuItem();
        jMenuItem_Preset2 = new JMenuItem();
        jButton_Coefficiants = new JButton();
        jButton_Variations = new JButton();
        jComboBox_Transform = new JComboBox<Object>();
        jLabel_Transform = new JLabel();
        jMenu_Predefined = new JMenu();
        jMenuItem_Predefined_00 = new JMenuItem();
        jMenuItem_Predefined_01 = new JMenuItem();
        jMenuItem_Predefined_02 = new JMenuItem();
        jMenuItem_Predefined_03 = new JMenuItem();
        jMenuItem_Predefined_04 = new JMenuItem();
        jMenuItem_Predefined_05 = new JMenuItem();
        jMenuItem_Predefined_06 = new JMenuItem();
        jMenuItem_Predefined_07 = new JMenuItem();
        jMenuItem_Predefined_08 = new JMenuItem();
        jMenuItem_Predefined_09 = new JMenuItem();
        jMenuItem_Size_2048_1536 = new JMenuItem();
        jMenuItem_Size_1600_1200 = new JMenuItem();
        jMenu_Pallets = new JMenu();
        jCheckBoxMenuItem_Pallet00 = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Pallet01 = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Pallet02 = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Pallet03 = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Pallet04 = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Pallet05 = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Pallet06 = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Pallet07 = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Pallet08 = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Pallet09 = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Pallet10 = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Pallet11 = new JCheckBoxMenuItem();
        jButton_OpenParameterFile = new JButton();
        jButton_SaveImage = new JButton();
        jCheckBoxMenuItem_InitialRandomEqualsOne = new JCheckBoxMenuItem();
        borderLayout3 = new BorderLayout();
        jCheckBoxMenuItem_Latoofarcian = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Magma = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_StreetLights = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Limber = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Raven = new JCheckBoxMenuItem();
        jMenu_Synthetica = new JMenu();
        jCheckBoxMenuItem_SynthBlueIce = new JCheckBoxMenuItem();
        jMenuItem_SaveWorkspace = new JMenuItem();
        jMenuItem_LoadWorkspace = new JMenuItem();
        jMenu_Desktop = new JMenu();
        jCheckBoxMenuItem_Invert = new JCheckBoxMenuItem();
    }

    /**
     * Builds the UI, then starts rendering at once through setImageRandomize. An exception inside
     * the try block is only printed, so construction continues and the later steps of that block
     * are skipped.
     */
    public Panel_Colarity(Frame_Colarity frame) 
    {
        // initFields must come first because jbInit and setImageRandomize use the components it
        // creates. frame is assigned next because jbInit calls frame.setJMenuBar and
        // frame.setTitle.
        initFields();
        this.frame = frame;

        try 
        {
            jbInit();
            // Marks pallet 10 as the checked item at startup; this only changes the menu and does
            // not write dc.flame.pal.
            jCheckBoxMenuItem_Pallet10.setSelected(true);
            prefs = Preferences.userNodeForPackage(this.getClass());
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }

        fractalType = "flame";
        // Creates and starts the first DrawingComponent after jbInit, so the label and menus have
        // already been assembled when it starts.
        setImageRandomize();
        // Sized from m_width and m_height, which still hold the 400 by 300 defaults at this point.
        zoomRect = new ZoomRect(m_width, m_height);

        memMonitor = new Frame_Memory_Monitor();
        memMonitor.setVisible(false);       
        // Set last so that jComboBox_Transform_itemStateChanged ignores combo events fired while
        // the panel was being built.
        startupComplete = true;
    }

    public DockKey getDockKey() 
    {
        return key;
    }

    public Component getComponent() 
    {
        return this;
    }

    /**
     * Sets texts, icons and listeners, then assembles the menus and layout. Each listener is an
     * anonymous class that forwards the event to a private handler. Several items share one
     * handler, which tells them apart by the event's action command; for a menu item with no
     * explicit command, that command is the item's text.
     */
    private void jbInit() throws Exception 
    {
        // The menu bar is installed on the owning frame rather than added to this panel.
        frame.setJMenuBar(menuBar);
        panelCenter.setLayout(borderLayout1);

        jMenu_Image.setText("Image");
        jMenuItem_ImageStart.setText("Start");
        jMenuItem_ImageStart.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_ImageStart_actionPerformed(e);
            }
        });

        jMenuItem_ImageStop.setText("Stop");
        jMenuItem_ImageStop.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_ImageStop_actionPerformed(e);
            }
        });

        jMenuItem_FileSaveImageAs.setText("Save Image");
        jMenuItem_FileSaveImageAs.setToolTipText("Save Image to File");
        jMenuItem_FileSaveImageAs.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_FileSaveImageAs_actionPerformed(e);
            }
        });

        // All seven Size items share jMenuItem_Size_actionPerformed, which matches on these exact
        // texts. If a text here changes without the matching comparison there, the item falls into
        // the unknown-size branch.
        jMenuItem_Size_320_240.setText("320 by 240");
        jMenuItem_Size_320_240.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Size_actionPerformed(e);
            }
        });

        jMenuItem_Size_640_480.setText("640 by 480");
        jMenuItem_Size_640_480.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Size_actionPerformed(e);
            }
        });

        jMenuItem_Size_800_600.setText("800 by 600");
        jMenuItem_Size_800_600.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Size_actionPerformed(e);
            }
        });

        jMenuItem_Size_1024_768.setText("1024 by 768");
        jMenuItem_Size_1024_768.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Size_actionPerformed(e);
            }
        });

        jMenu_Parameters.setText("Parameters");
        jMenuItem_ParametersDialog.setText("Dialog");
        jLabel_StatusBar.setText("Status");

        jMenuItem_ResetCoordinates.setText("Reset Coordinates");
        jMenuItem_ResetCoordinates.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_ResetCoordinates_actionPerformed(e);
            }
        });

        jMenuItem_MemoryMonitor.setText("Memory Monitor");
        jMenuItem_MemoryMonitor.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_MemoryMonitor_actionPerformed(e);
            }
        });

        jMenuItem_Size_400_300.setText("400 by 300");
        jMenuItem_Size_400_300.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Size_actionPerformed(e);
            }
        });

        // The LnF menu holds the Substance and Synthetica submenus. Every check item in them goes
        // to jMenuItem_LnF_actionPerformed, which selects the look and feel by comparing the item
        // text.
        this.jMenu_Prefences.setText("LnF");
        this.jMenuItem_FileSaveParameters.setText("Save Parameters");
        jMenuItem_FileSaveParameters.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_FileSaveParameters_actionPerformed(e);
            }
        });

        this.jMenuItem_FileLoadParameters.setText("Load Parameters");
        jMenuItem_FileLoadParameters.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_FileLoadParameters_actionPerformed(e);
            }
        });

        jPanel_Toolbar.setLayout(borderLayout2);
        toolBar.setLayout(flowLayout1);

        jButton_ResetCoordinates.setIcon(imageReset);
        // Both the size and the preferred size are fixed at 36 by 36; the toolbar's FlowLayout
        // sizes children from their preferred size.
        jButton_ResetCoordinates.setSize(new Dimension(36, 36));
        jButton_ResetCoordinates.setPreferredSize(new Dimension(36, 36));
        jButton_ResetCoordinates.setToolTipText("Reset Coordinates");
        jButton_ResetCoordinates.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jButton_ResetCoordinates_actionPerformed(e);
            }
        });

        jPanel_Image.setLayout(borderLayout4);
        jMenu_Substance.setText("Substance");

        jCheckBoxMenuItem_Moderate.setText("Moderate");
        jCheckBoxMenuItem_Moderate.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_LnF_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_SynthBlueSteel.setText("Blue Steel");
        jCheckBoxMenuItem_SynthBlueSteel.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_LnF_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_SynthBlackMoon.setText("Black Moon");
        jCheckBoxMenuItem_SynthBlackMoon.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_LnF_actionPerformed(e);
            }
        });

        jMenu_Presets.setText("Presets");
        // The preset texts must stay equal to the strings compared in
        // jMenuItem_Preset_actionPerformed, since that handler matches on the item text.
        jMenuItem_Preset0.setText("0 - Peacock");
        jMenuItem_Preset0.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Preset_actionPerformed(e);
            }
        });

        jMenuItem_Preset1.setText("1 - Ground Hog");
        jMenuItem_Preset1.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Preset_actionPerformed(e);
            }
        });

        jMenuItem_Preset2.setText("2 - Rock Garden");
        jMenuItem_Preset2.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Preset_actionPerformed(e);
            }
        });

        jButton_Coefficiants.setText("Coefficiants");
        jButton_Coefficiants.setToolTipText("Randomize Coefficiants");
        jButton_Coefficiants.setIcon(imageNew);
        jButton_Coefficiants.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jButton_Coefficiants_actionPerformed(e);
            }
        });

        jButton_Variations.setText("Variations");
        jButton_Variations.setToolTipText("Randomize Variations");
        jButton_Variations.setIcon(imageNew24);
        jButton_Variations.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jButton_Variations_actionPerformed(e);
            }
        });

        // The small minimum and preferred sizes keep the transform combo narrow inside the
        // FlowLayout toolbar.
        jComboBox_Transform.setMinimumSize(new Dimension(15, 20));
        jComboBox_Transform.setPreferredSize(new Dimension(35, 20));
        // An ItemListener is notified twice per selection change, once for the deselected item and
        // once for the selected one. The handler forwards both notifications.
        jComboBox_Transform.addItemListener(new ItemListener() 
        {
            public void itemStateChanged(ItemEvent e)
            {
                jComboBox_Transform_itemStateChanged(e);
            }
        });

        jLabel_Transform.setText("Transform");
        jMenu_Predefined.setText("Predefined");
        // The shared handler parses the Predefined item texts with Integer.valueOf, so they must
        // remain plain integers, here 0 to 9.
        jMenuItem_Predefined_00.setText("0");
        jMenuItem_Predefined_00.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Predefined_actionPerformed(e);
            }
        });

        jMenuItem_Predefined_01.setText("1");
        jMenuItem_Predefined_01.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Predefined_actionPerformed(e);
            }
        });

        jMenuItem_Predefined_02.setText("2");
        jMenuItem_Predefined_02.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Predefined_actionPerformed(e);
            }
        });

        jMenuItem_Predefined_03.setText("3");
        jMenuItem_Predefined_03.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Predefined_actionPerformed(e);
            }
        });

        jMenuItem_Predefined_04.setText("4");
        jMenuItem_Predefined_04.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Predefined_actionPerformed(e);
            }
        });

        jMenuItem_Predefined_05.setText("5");
        jMenuItem_Predefined_05.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Predefined_actionPerformed(e);
            }
        });

        jMenuItem_Predefined_06.setText("6");
        jMenuItem_Predefined_06.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Predefined_actionPerformed(e);
            }
        });

        jMenuItem_Predefined_07.setText("7");
        jMenuItem_Predefined_07.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Predefined_actionPerformed(e);
            }
        });

        jMenuItem_Predefined_08.setText("8");
        jMenuItem_Predefined_08.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Predefined_actionPerformed(e);
            }
        });

        jMenuItem_Predefined_09.setText("9");
        jMenuItem_Predefined_09.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Predefined_actionPerformed(e);
            }
        });

        jMenuItem_Size_2048_1536.setText("2048 by 1536");
        jMenuItem_Size_2048_1536.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Size_actionPerformed(e);
            }
        });

        jMenuItem_Size_1600_1200.setText("1600 by 1200");
        jMenuItem_Size_1600_1200.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_Size_actionPerformed(e);
            }
        });

        jMenu_Pallets.setText("Pallets");
        jCheckBoxMenuItem_Pallet00.setText("0 geyser27");
        // Pallet items carry explicit action commands "0" to "11", so the handler does not depend
        // on the longer display text. loadParameters passes the same strings to setPalletMenuItem.
        jCheckBoxMenuItem_Pallet00.setActionCommand("0");
        jCheckBoxMenuItem_Pallet00.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Pallet_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Pallet01.setText("1 afternoon-beach");
        jCheckBoxMenuItem_Pallet01.setActionCommand("1");
        jCheckBoxMenuItem_Pallet01.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Pallet_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Pallet02.setText("2 dim-beach");
        jCheckBoxMenuItem_Pallet02.setActionCommand("2");
        jCheckBoxMenuItem_Pallet02.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Pallet_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Pallet03.setText("3 rie05");
        jCheckBoxMenuItem_Pallet03.setActionCommand("3");
        jCheckBoxMenuItem_Pallet03.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Pallet_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Pallet04.setText("4 unhealthy-tan");
        jCheckBoxMenuItem_Pallet04.setActionCommand("4");
        jCheckBoxMenuItem_Pallet04.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Pallet_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Pallet05.setText("5 gris.josette");
        jCheckBoxMenuItem_Pallet05.setActionCommand("5");
        jCheckBoxMenuItem_Pallet05.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Pallet_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Pallet06.setText("6 sunny-harvest");
        jCheckBoxMenuItem_Pallet06.setActionCommand("6");
        jCheckBoxMenuItem_Pallet06.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Pallet_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Pallet07.setText("7 ernst.anti-pope");
        jCheckBoxMenuItem_Pallet07.setActionCommand("7");
        jCheckBoxMenuItem_Pallet07.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Pallet_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Pallet08.setText("8 ice-dragon");
        jCheckBoxMenuItem_Pallet08.setActionCommand("8");
        jCheckBoxMenuItem_Pallet08.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Pallet_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Pallet09.setText("9 picasso.jfille-chevre");
        jCheckBoxMenuItem_Pallet09.setActionCommand("9");
        jCheckBoxMenuItem_Pallet09.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Pallet_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Pallet10.setText("10 assigned bands");
        jCheckBoxMenuItem_Pallet10.setActionCommand("10");
        jCheckBoxMenuItem_Pallet10.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Pallet_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Pallet11.setText("11 hue sat lum");
        jCheckBoxMenuItem_Pallet11.setActionCommand("11");
        jCheckBoxMenuItem_Pallet11.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Pallet_actionPerformed(e);
            }
        });

        jButton_OpenParameterFile.setIcon(imageOpen);
        jButton_OpenParameterFile.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jButton_OpenParameterFile_actionPerformed(e);
            }
        });

        jButton_SaveImage.setToolTipText("Save Image");
        jButton_SaveImage.setIcon(imageSave24);
        jButton_SaveImage.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jButton_SaveImage_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_InitialRandomEqualsOne.setText("Intial Random Point = 1"); 
        jCheckBoxMenuItem_InitialRandomEqualsOne.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_InitialRandomEqualsOne_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Latoofarcian.setText("Latoofarcian"); 
        jCheckBoxMenuItem_Latoofarcian.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Latoofarcian_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Magma.setText("Magma"); 
        jCheckBoxMenuItem_Magma.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_LnF_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_StreetLights.setText("Street Lights"); 
        jCheckBoxMenuItem_StreetLights.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_LnF_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Limber.setText("Limber"); 
        jCheckBoxMenuItem_Limber.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_LnF_actionPerformed(e);
            }
        });

        jCheckBoxMenuItem_Raven.setText("Raven"); 
        jCheckBoxMenuItem_Raven.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_LnF_actionPerformed(e);
            }
        });

        jMenu_Synthetica.setText("Synthetica");

        jCheckBoxMenuItem_SynthBlueIce.setText("Blue Ice");
        jCheckBoxMenuItem_SynthBlueIce.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_LnF_actionPerformed(e);
            }
        });

        jMenuItem_SaveWorkspace.setText("Save Workspace");
        jMenuItem_SaveWorkspace.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_SaveWorkspace_actionPerformed(e);
            }
        });

        jMenuItem_LoadWorkspace.setText("Load Workspace");
        jMenuItem_LoadWorkspace.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jMenuItem_LoadWorkspace_actionPerformed(e);
            }
        });

        jMenu_Desktop.setText("Desktop");
        jCheckBoxMenuItem_Invert.setText("Invert");
        jCheckBoxMenuItem_Invert.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxMenuItem_Invert_actionPerformed(e);
            }
        });

        // The panel uses its own BorderLayout. The fixed 532 by 475 is only the size until a
        // container lays the panel out.
        setSize(new Dimension(532, 475));
        this.setLayout(borderLayout3);
        frame.setTitle("Colarity");
        menuFile.setText("File");
        menuFileExit.setText("Exit");
        menuFileExit.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent ae) 
            {
                fileExit_ActionPerformed(ae);
            }
        });

        menuHelp.setText("Help");
        menuHelpAbout.setText("About");
        menuHelpAbout.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent ae) 
            {
                helpAbout_ActionPerformed(ae);
            }
        });

        // statusBar keeps "Ready"; nothing else in this class changes its text.
        statusBar.setText("Ready");
        menuFile.add(jMenuItem_FileSaveImageAs);
        menuFile.addSeparator();
        menuFile.add(jMenuItem_FileSaveParameters);
        menuFile.add(jMenuItem_FileLoadParameters);
        menuFile.addSeparator();
        jMenu_Desktop.add(jMenuItem_SaveWorkspace);
        jMenu_Desktop.add(jMenuItem_LoadWorkspace);
        menuFile.add(jMenu_Desktop);
        menuFile.addSeparator();
        menuFile.add(menuFileExit);
        menuBar.add(menuFile);
        jMenu_Image.add(jMenuItem_ImageStart);
        jMenu_Image.add(jMenuItem_ImageStop);
        jMenu_Image.addSeparator();
        jMenu_Image.add(jCheckBoxMenuItem_Invert);
        jMenu_Image.addSeparator();
        jMenu_Image.add(jMenuItem_Size_320_240);
        jMenu_Image.add(jMenuItem_Size_400_300);
        jMenu_Image.add(jMenuItem_Size_640_480);
        jMenu_Image.add(jMenuItem_Size_800_600);
        jMenu_Image.add(jMenuItem_Size_1024_768);
        jMenu_Image.add(jMenuItem_Size_1600_1200);
        jMenu_Image.add(jMenuItem_Size_2048_1536);
        menuBar.add(jMenu_Image);
        jMenu_Presets.add(jMenuItem_Preset0);
        jMenu_Presets.add(jMenuItem_Preset1);
        jMenu_Presets.add(jMenuItem_Preset2);
        jMenu_Presets.addSeparator();
        jMenu_Predefined.add(jMenuItem_Predefined_00);
        jMenu_Predefined.add(jMenuItem_Predefined_01);
        jMenu_Predefined.add(jMenuItem_Predefined_02);
        jMenu_Predefined.add(jMenuItem_Predefined_03);
        jMenu_Predefined.add(jMenuItem_Predefined_04);
        jMenu_Predefined.add(jMenuItem_Predefined_05);
        jMenu_Predefined.add(jMenuItem_Predefined_06);
        jMenu_Predefined.add(jMenuItem_Predefined_07);
        jMenu_Predefined.add(jMenuItem_Predefined_08);
        jMenu_Predefined.add(jMenuItem_Predefined_09);
        jMenu_Presets.add(jMenu_Predefined);
        jMenu_Presets.add(jCheckBoxMenuItem_InitialRandomEqualsOne);
        jMenu_Presets.add(jCheckBoxMenuItem_Latoofarcian);
        menuBar.add(jMenu_Presets);
        jMenu_Pallets.add(jCheckBoxMenuItem_Pallet00);
        jMenu_Pallets.add(jCheckBoxMenuItem_Pallet01);
        jMenu_Pallets.add(jCheckBoxMenuItem_Pallet02);
        jMenu_Pallets.add(jCheckBoxMenuItem_Pallet03);
        jMenu_Pallets.add(jCheckBoxMenuItem_Pallet04);
        jMenu_Pallets.add(jCheckBoxMenuItem_Pallet05);
        jMenu_Pallets.add(jCheckBoxMenuItem_Pallet06);
        jMenu_Pallets.add(jCheckBoxMenuItem_Pallet07);
        jMenu_Pallets.add(jCheckBoxMenuItem_Pallet08);
        jMenu_Pallets.add(jCheckBoxMenuItem_Pallet09);
        jMenu_Pallets.add(jCheckBoxMenuItem_Pallet10);
        jMenu_Pallets.add(jCheckBoxMenuItem_Pallet11);
        menuBar.add(jMenu_Pallets);
        jMenu_Parameters.add(jMenuItem_ParametersDialog);
        jMenu_Parameters.add(jMenuItem_ResetCoordinates);
        jMenu_Parameters.addSeparator();
        menuBar.add(jMenu_Parameters);
        jMenu_Substance.add(jCheckBoxMenuItem_Moderate);
        jMenu_Substance.add(jCheckBoxMenuItem_Magma);
        jMenu_Substance.add(jCheckBoxMenuItem_StreetLights);
        jMenu_Substance.add(jCheckBoxMenuItem_Limber);
        jMenu_Substance.add(jCheckBoxMenuItem_Raven);
        jMenu_Prefences.add(jMenu_Substance);
        jMenu_Synthetica.add(jCheckBoxMenuItem_SynthBlackMoon);
        jMenu_Synthetica.add(jCheckBoxMenuItem_SynthBlueSteel);
        jMenu_Synthetica.add(jCheckBoxMenuItem_SynthBlueIce);
        jMenu_Prefences.add(jMenu_Synthetica);
        menuBar.add(jMenu_Prefences);
        menuHelp.add(menuHelpAbout);
        menuHelp.add(jMenuItem_MemoryMonitor);
        menuBar.add(menuHelp);
        this.add(statusBar, BorderLayout.SOUTH);
        // panelCenter has its own BorderLayout: the toolbar goes NORTH, the image panel CENTER and
        // the coordinate readout jLabel_StatusBar SOUTH.
        panelCenter.add(jLabel_StatusBar, BorderLayout.SOUTH);
        toolBar.add(jButton_OpenParameterFile, null);
        toolBar.add(jButton_SaveImage, null);
        toolBar.add(jButton_ResetCoordinates, null);
        toolBar.add(jButton_Coefficiants, null);
        toolBar.add(jButton_Variations, null);
        toolBar.add(jComboBox_Transform, null);
        toolBar.add(jLabel_Transform, null);
        jPanel_Toolbar.add(toolBar, BorderLayout.CENTER);
        panelCenter.add(jPanel_Toolbar, BorderLayout.NORTH);
        lab.setHorizontalAlignment(JLabel.CENTER);
        // The label is the scroll pane's view, so an image larger than the viewport scrolls. When
        // the label is larger than the image, the centred icon is what calculate_offset
        // compensates for.
        scrollPane.getViewport().add(lab, null);
        jPanel_Image.add(scrollPane, BorderLayout.CENTER);
        panelCenter.add(jPanel_Image, BorderLayout.CENTER);
        this.add(panelCenter, BorderLayout.CENTER);
    }

    /**
     * The constructor does not register these listeners. Each call adds another pair, so calling
     * this twice makes every mouse event run its handler twice.
     */
    public void addMouseListeners()
    {
        lab.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                lab_mousePressed(e);
            }
            public void mouseReleased(MouseEvent e)
            {
                lab_mouseReleased(e);
            }
        });

        lab.addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseDragged(MouseEvent e)
            {
                lab_mouseDragged(e);
            }
            public void mouseMoved(MouseEvent e)
            {
                lab_mouseMoved(e);
            }
        });
    }

    /**
     * Ends the JVM at once with status 0. Nothing is saved on the way out, neither workspace nor
     * parameters.
     */
    private void fileExit_ActionPerformed(ActionEvent e) 
    {
        System.exit(0);
    }

    /**
     * Shows a Frame_Main_AboutBox, built with the frame's VERSION_ID, as the body of a plain modal
     * message dialog.
     */
    void helpAbout_ActionPerformed(ActionEvent e) 
    {
        JOptionPane.showMessageDialog(this, new Frame_Main_AboutBox(frame.VERSION_ID), "About", JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * These getters report the current image size, which only the Size menu changes after
     * construction.
     */
    public int get_M_Width()
    {
        return m_width;
    }

    public int get_M_Height()
    {
        return m_height;
    }

    public JLabel getImageLabel()
    {
        return lab;
    }

    private void jMenuItem_ImageStart_actionPerformed(ActionEvent e) 
    {
        setImageContinue();
    }

    private void jMenuItem_ImageStop_actionPerformed(ActionEvent e) 
    {
        setImageStop();
    }

    /**
     * Replaces the renderer. An existing renderer is sent StopTheActiveThread before a fresh
     * DrawingComponent takes its place, and the new one is started right away. Within this class
     * only the constructor calls this method.
     */
    private void setImageRandomize()
    {
        if (dc == null)
            dc = new DrawingComponent(this);
        else
        {
            dc.StopTheActiveThread();
            dc = new DrawingComponent(this);
        }

        dc.start();
    }

    /**
     * Pause and resume only flip dc.flame.pause. Both do nothing while dc or its flame is null.
     */
    public void setImageStop()
    {
        if (dc != null && dc.flame != null)
            dc.flame.pause = true; 
    }

    public void setImageContinue()
    {
        if (dc != null && dc.flame != null)
            dc.flame.pause = false; 
    }

    private void jButton_Continue_actionPerformed(ActionEvent e) 
    {
        setImageContinue();
    }

    private void jButton_Stop_actionPerformed(ActionEvent e) 
    {
        setImageStop();
    }

    /**
     * The toolbar save button runs the menu item's whole save flow, including the parameter file
     * written beside the image.
     */
    private void jButton_SaveImage_actionPerformed(ActionEvent e) 
    {
        this.jMenuItem_FileSaveImageAs_actionPerformed(e);
    }

    /**
     * Asks for a target name, writes the current parameters as a .txt file with the same base
     * name, then encodes the label's icon as a JPEG. The chosen directory is remembered under
     * LAST_OUTPUT_IMAGES_DIR. Cancelling the dialog writes nothing and leaves the preference
     * unchanged.
     */
    private void jMenuItem_FileSaveImageAs_actionPerformed(ActionEvent e) 
    {
        ExampleFileFilter filter = new ExampleFileFilter(new String[]{"jpg"}, "jpeg image files");
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileFilter( filter );                        

        // Directories are stored with "/." appended. The default is the relative saved-images
        // folder, resolved against the working directory.
        String mostRecentOutputDirectory = prefs.get("LAST_OUTPUT_IMAGES_DIR", "saved-images/.");
        File  swingFile = new File(mostRecentOutputDirectory);
        chooser.setCurrentDirectory(swingFile);
        // The stored directory serves as both the dialog's current directory and its preselected
        // file.
        chooser.setSelectedFile(swingFile);

        int option = chooser.showSaveDialog(this);
        if (option == JFileChooser.APPROVE_OPTION)
        {
            // The path is rebuilt from the dialog's current directory plus the bare name of the
            // selected file.
            String fn = chooser.getCurrentDirectory()+File.separator+chooser.getSelectedFile().getName();
            prefs.put("LAST_OUTPUT_IMAGES_DIR", chooser.getCurrentDirectory().toString()+"/."); 
            
            // the parameters are saved next to the image, under the same base name
            if (!fn.endsWith(".jpg") && !fn.endsWith(".txt"))
                saveParameterFile(fn+".txt");
            else
                saveParameterFile(fn.substring(0, fn.length() - 4)+".txt");                
                
            // Worked names: typing pic gives pic.txt and pic.jpg; pic.jpg gives pic.txt and keeps
            // pic.jpg; pic.txt gives pic.txt and pic.txt.jpg. The JPEG is written whether or not
            // saveParameterFile wrote its file, and no overwrite question is asked for the image.
            if (!fn.endsWith(".jpg"))
                fn += ".jpg"; 

            // The cast requires the label's icon to be an ImageIcon. The copy uses the icon's own
            // width and height, not m_width and m_height.
            ImageIcon theIcon = (ImageIcon)lab.getIcon();
            Image theImage = theIcon.getImage();
            // TYPE_INT_RGB has no alpha channel, which JPEG cannot store, so drawing into it gives
            // the encoder an opaque image.
            BufferedImage buf = new BufferedImage(theIcon.getIconWidth(),theIcon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = buf.createGraphics();
            g.drawImage(theImage,0,0,null);
            
            File theFile = new File(fn);
            // try-with-resources closes the stream on success and on failure alike. An IOException
            // is printed and reported to the user in a dialog.
            try (FileOutputStream fos = new FileOutputStream(theFile))
            {
                JPEGCodec.createJPEGEncoder(fos).encode(buf);
            }catch (IOException ioe)
            {
                System.err.println(ioe.getMessage());
                JOptionPane.showMessageDialog(this, "Unable to save the image: " + ioe.getMessage());
            }
        }
    }

    /**
     * Maps the item text to a width and height, then sets dc.flame.NewImageSize. For example,
     * "1024 by 768" sets m_width to 1024 and m_height to 768. An unmatched text prints a message
     * and keeps the old size, but the flag is still set.
     */
    private void jMenuItem_Size_actionPerformed(ActionEvent e) 
    {
        if (e.getActionCommand().equals("320 by 240"))
        {
            m_width = 320;
            m_height = 240;
        }else
        if (e.getActionCommand().equals("400 by 300"))
        {
            m_width = 400;
            m_height = 300;
        }else
        if (e.getActionCommand().equals("640 by 480"))
        {
            m_width = 640;
            m_height = 480;
        }else
        if (e.getActionCommand().equals("800 by 600"))
        {
            m_width = 800;
            m_height = 600;
        } else
        if (e.getActionCommand().equals("1024 by 768"))
        {
            m_width = 1024;
            m_height = 768;
        } else
        if (e.getActionCommand().equals("1600 by 1200"))
        {
            m_width = 1600;
            m_height = 1200;
        } else
        if (e.getActionCommand().equals("2048 by 1536"))
        {
            m_width = 2048;
            m_height = 1536;
        } else
            System.out.println("Unknown size: "+ e.getActionCommand());
        
        dc.flame.NewImageSize = true;
    }

    /**
     * Updates the rubber band during a drag. The outline is painted with its current size,
     * switched to visible, resized to the pointer and painted again with the new size.
     */
    private void lab_mouseDragged(MouseEvent e) 
    {
        zoomRect.paint(lab);
        zoomRect.setPaintRect(true);

        int x = e.getX();
        int y = e.getY();
        calculate_offset();
        zoomRect.setWidthHeight(x, y);
        zoomRect.paint(lab);
    }

    /**
     * Pauses rendering for the length of any press; lab_mouseReleased resumes it. Only the left
     * button, or an event reporting no button, starts a new zoom: the outline is hidden, the label
     * repainted and both drag corners set to the press point. zoomRect receives the press point
     * for every button.
     */
    private void lab_mousePressed(MouseEvent e) 
    {
        setImageStop();

        if (e.getButton() == MouseEvent.NOBUTTON || e.getButton() == MouseEvent.BUTTON1)
        {
            zoomRect.setPaintRect(false);
            lab.repaint();
            startX = endX = e.getX();
            startY = endY = e.getY();
        }

        int x = e.getX();
        int y = e.getY();
        zoomRect.setXY(x, y);
    }

    /**
     * A right-button release only invalidates the label and zooms nothing. Any other release hides
     * the outline, repaints it at its final size, records the end corner, zooms through ZoomAction
     * and sets ResetImage. Rendering resumes in both cases, balancing the pause in
     * lab_mousePressed.
     */
    private void lab_mouseReleased(MouseEvent e) 
    {
        if (e.getButton() == MouseEvent.BUTTON3)
        {
            lab.invalidate();
        }else
        {
            zoomRect.setPaintRect(false);
            zoomRect.paint(lab);

            int x = e.getX();
            int y = e.getY();
            endX = x;
            endY = y;

            zoomRect.setWidthHeight(x, y);
            zoomRect.paint(lab);

            // endX and endY must be recorded above before ZoomAction reads them.
            ZoomAction();
            dc.flame.ResetImage = true;
        }
        setImageContinue();
    }

    /**
     * Converts both drag corners from label to image pixels and passes them to
     * dc.flame.mouse_released. With a 600 by 400 label showing a 400 by 300 image, the offsets are
     * 100 and 50, so a drag from (150, 100) to (250, 175) is passed as (50, 50) to (150, 125).
     * Corners go in drag order; nothing here sorts them or rejects a zero-size drag.
     */
    private void ZoomAction() 
    {
        calculate_offset();
        dc.flame.mouse_released(startX - offsetX, startY - offsetY, endX - offsetX, endY - offsetY);
    }

    /**
     * Finds where the centred image starts inside the label. A 600 by 400 label around a 400 by
     * 300 image gives offsets of 100 and 50. When the label is no larger than the image, the
     * offsets are zero or negative. Integer division drops the half pixel, so a label 401 wide
     * around a 400-wide image still gives 0.
     */
    public void calculate_offset() 
    {
        Dimension r = lab.getSize();

        offsetX = (r.width - m_width) / 2;
        offsetY = (r.height - m_height) / 2;
    }

    /**
     * Shows the pointer position in image pixels, plus the matching coordinates that dc.flame.pixy
     * leaves in cx and cy, on jLabel_StatusBar. A move also clears the zoom outline's paint flag.
     */
    private void lab_mouseMoved(MouseEvent e) 
    {
        zoomRect.setPaintRect(false);
        int x = e.getX();
        int y = e.getY();
        calculate_offset();

        // For a 600 by 400 label around a 400 by 300 image, pointer (150, 80) is passed as pixel
        // (50, 30) together with the image size.
        dc.flame.pixy.convertPixelToCoordinate(m_width, m_height, x - offsetX, y - offsetY);

        try
        {
            // Both numbers are cut to their first four characters only when both strings are
            // longer than four. For example, 0.123456 and -0.98765 show as 0.12 and -0.9, while
            // 0.5 next to 0.123456 leaves both whole. This truncates characters rather than
            // rounding, so 1.0E-5 would show as 1.0E.
            if (String.valueOf(dc.flame.pixy.cx).length() > 4 && String.valueOf(dc.flame.pixy.cy).length() > 4)
                jLabel_StatusBar.setText("x: " + (x - offsetX) + ", y: " + (y - offsetY) + ", cx = " + String.valueOf(dc.flame.pixy.cx).substring(0, 4) + ", cy = " + String.valueOf(dc.flame.pixy.cy).substring(0, 4));
            else
                jLabel_StatusBar.setText("x: " + (x - offsetX) + ", y: " + (y - offsetY) + ", cx = " + String.valueOf(dc.flame.pixy.cx) + ", cy = " + String.valueOf(dc.flame.pixy.cy));
        }catch(Exception ex)
        {
            // On an exception the readout keeps its previous text; the message and the raw values
            // go to standard output.
            System.out.println(ex.getMessage()+", "+dc.flame.pixy.cx +", "+dc.flame.pixy.cy);
        }
    }

    /**
     * Resets the view with the argument 1.0 and requests a new image; the toolbar reset button
     * runs this same code.
     */
    private void jMenuItem_ResetCoordinates_actionPerformed(ActionEvent e) 
    {
        dc.flame.pixy.ResetCoordinates(1.0); 
        dc.flame.ResetImage = true;   
    }

    private void jButton_ResetCoordinates_actionPerformed(ActionEvent e) 
    {
        jMenuItem_ResetCoordinates_actionPerformed(e);
    }

    /**
     * Only makes the window built in the constructor visible; no new window is created here.
     */
    private void jMenuItem_MemoryMonitor_actionPerformed(ActionEvent e) 
    {
        memMonitor.setVisible(true);
    }

    /**
     * Any command that is not the first two labels loads preset 2. After loading, the coordinates,
     * the transform combos, the coefficient view and the transform points are refreshed before the
     * image is reset.
     */
    private void jMenuItem_Preset_actionPerformed(ActionEvent e) 
    {
        if (e.getActionCommand().equals("0 - Peacock"))
            dc.flame.loadFromFile(0); 
        else
            if (e.getActionCommand().equals("1 - Ground Hog"))
                dc.flame.loadFromFile(1); 
            else
                dc.flame.loadFromFile(2); 

        dc.flame.pixy.ResetCoordinates(1.0);
        frame.coefficiants.updateTransformCombo();
        frame.colorFactors.updateTransformCombo();
        frame.coefficiants.getUpdateCoefficiants();
        frame.transformPoints.setNewPoints();
        dc.flame.ResetImage = true;
    }

    /**
     * Each pallet check item carries its pallet number as its action command, and that number is
     * passed straight through.
     */
    private void jCheckBoxMenuItem_Pallet_actionPerformed(ActionEvent e) 
    {
        String palItem = e.getActionCommand();
        setPalletMenuItem(palItem);       
    }

    /**
     * Keeps the pallet menu as a single selection by unchecking all twelve items, then checking
     * the one whose number matches palItem and storing that number in dc.flame.pal. For example,
     * "7" checks item 07 and sets pal to 7. A string outside "0" to "11" leaves every item
     * unchecked, shows a "pallet not found" dialog and keeps pal. ResetImage is set in every case.
     */
    private void setPalletMenuItem(String palItem)
    {
        jCheckBoxMenuItem_Pallet00.setSelected(false);
        jCheckBoxMenuItem_Pallet01.setSelected(false);
        jCheckBoxMenuItem_Pallet02.setSelected(false);
        jCheckBoxMenuItem_Pallet03.setSelected(false);
        jCheckBoxMenuItem_Pallet04.setSelected(false);
        jCheckBoxMenuItem_Pallet05.setSelected(false);
        jCheckBoxMenuItem_Pallet06.setSelected(false);
        jCheckBoxMenuItem_Pallet07.setSelected(false);
        jCheckBoxMenuItem_Pallet08.setSelected(false);
        jCheckBoxMenuItem_Pallet09.setSelected(false);
        jCheckBoxMenuItem_Pallet10.setSelected(false);
        jCheckBoxMenuItem_Pallet11.setSelected(false);

        if (palItem.equals("0"))
        {
            jCheckBoxMenuItem_Pallet00.setSelected(true);
            dc.flame.pal = 0;
        }else
        if (palItem.equals("1"))
        {
            jCheckBoxMenuItem_Pallet01.setSelected(true);
            dc.flame.pal = 1;
        }else
        if (palItem.equals("2"))
        {
            jCheckBoxMenuItem_Pallet02.setSelected(true);
            dc.flame.pal = 2;
        }else
        if (palItem.equals("3"))
        {
            jCheckBoxMenuItem_Pallet03.setSelected(true);
            dc.flame.pal = 3;
        }else
        if (palItem.equals("4"))
        {
            jCheckBoxMenuItem_Pallet04.setSelected(true);
            dc.flame.pal = 4;
        }else
        if (palItem.equals("5"))
        {
            jCheckBoxMenuItem_Pallet05.setSelected(true);
            dc.flame.pal = 5;
        }else
        if (palItem.equals("6"))
        {
            jCheckBoxMenuItem_Pallet06.setSelected(true);
            dc.flame.pal = 6;
        }else
        if (palItem.equals("7"))
        {
            jCheckBoxMenuItem_Pallet07.setSelected(true);
            dc.flame.pal = 7;
        }else
        if (palItem.equals("8"))
        {
            jCheckBoxMenuItem_Pallet08.setSelected(true);
            dc.flame.pal = 8;
        }else
        if (palItem.equals("9"))
        {
            jCheckBoxMenuItem_Pallet09.setSelected(true);
            dc.flame.pal = 9;
        }else
        if (palItem.equals("10"))
        {
            jCheckBoxMenuItem_Pallet10.setSelected(true);
            dc.flame.pal = 10;
        }else
        if (palItem.equals("11"))
        {
            jCheckBoxMenuItem_Pallet11.setSelected(true);
            dc.flame.pal = 11;
        }
        else
            JOptionPane.showMessageDialog(this, "pallet not found", "Error", JOptionPane.ERROR_MESSAGE);
        dc.flame.ResetImage = true;
    }

    /**
     * Switches the look and feel and refreshes three kinds of component tree: this panel's root
     * pane, the frame's root pane and the topmost ancestor of each dockable registered with the
     * desktop. Every look-and-feel check item is unchecked first.
     */
    private void jMenuItem_LnF_actionPerformed(ActionEvent e) 
    {
        jCheckBoxMenuItem_Moderate.setSelected(false);
        jCheckBoxMenuItem_SynthBlueSteel.setSelected(false);
        jCheckBoxMenuItem_SynthBlueIce.setSelected(false);
        jCheckBoxMenuItem_SynthBlackMoon.setSelected(false);
        jCheckBoxMenuItem_Magma.setSelected(false);
        jCheckBoxMenuItem_StreetLights.setSelected(false);
        jCheckBoxMenuItem_Limber.setSelected(false);
        jCheckBoxMenuItem_Raven.setSelected(false);
        
        // UpdateComponent installs the look and feel on each call, so the same change is applied
        // twice here, once before each of the two root panes is refreshed.
        UpdateComponent(e, this.getRootPane()); 

        UpdateComponent(e, frame.getRootPane()); 

        // Panels collapsed to the desktop edge are outside the frame's tree, so each panel's own
        // tree is refreshed as well.
        for (DockableState state : frame.desk.getDockables())
        {
            // Walking getParent up to the top reaches the root that holds the dockable, so
            // updateComponentTreeUI covers the whole tree under that root.
            Component top = state.getDockable().getComponent();
            while (top.getParent() != null)
                top = top.getParent();
            SwingUtilities.updateComponentTreeUI(top);
        }
    }

    
    /**
     * Chooses the look and feel from the item text. Moderate and the three Synthetica items
     * install their own classes. Magma, Street Lights, Limber and Raven first set a Substance
     * skin, then install the SubstanceLookAndFeel created at the top. An unmatched text changes
     * nothing. Failures are printed, and the given tree is refreshed and revalidated in every
     * case.
     */
    private void UpdateComponent(ActionEvent e, JComponent componentToSwitch)
    {
        SubstanceLookAndFeel substance = new SubstanceLookAndFeel();
        
        try 
        {
            if (e.getActionCommand().equals("Moderate"))
            {
                UIManager.setLookAndFeel(new SubstanceModerateLookAndFeel());
            }else
            if (e.getActionCommand().equals("Blue Steel"))
            {
                UIManager.setLookAndFeel(new SyntheticaBlueSteelLookAndFeel());
            }else
            if (e.getActionCommand().equals("Blue Ice"))
            {
                UIManager.setLookAndFeel(new SyntheticaBlueIceLookAndFeel());
            }else
            if (e.getActionCommand().equals("Black Moon"))
            {
                UIManager.setLookAndFeel(new SyntheticaBlackMoonLookAndFeel());
            }else
            if (e.getActionCommand().equals("Magma"))
            {
                SubstanceLookAndFeel.setSkin(new MagmaSkin());
                UIManager.setLookAndFeel(substance);
                
            }else
            if (e.getActionCommand().equals("Street Lights"))
            {
                SubstanceLookAndFeel.setSkin(new StreetlightsSkin());
                UIManager.setLookAndFeel(substance);
            }else
            if (e.getActionCommand().equals("Limber"))
            {
                SubstanceLookAndFeel.setSkin(new LimberSkin());
                UIManager.setLookAndFeel(substance);
            }else
            if (e.getActionCommand().equals("Raven"))
            {
                SubstanceLookAndFeel.setSkin(new RavenSkin());
                UIManager.setLookAndFeel(substance);
            }


        } catch (Exception ex) 
        {
            ex.printStackTrace();
        }
        
        SwingUtilities.updateComponentTreeUI(componentToSwitch);
        componentToSwitch.invalidate();
        componentToSwitch.validate();
        componentToSwitch.repaint();
    }

    /**
     * Randomizes the coefficients of the transform chosen in the toolbar combo, refreshes the
     * coefficient panel, then requests a new image. The selected item's text must parse as an
     * integer. An empty combo has no selection, so getSelectedItem returns null and toString
     * throws.
     */
    private void jButton_Coefficiants_actionPerformed(ActionEvent e) 
    {
        int selectedTransform = Integer.parseInt(jComboBox_Transform.getSelectedItem().toString()); 
        dc.flame.randomize_c(selectedTransform);   
        frame.coefficiants.getUpdateCoefficiants();
        dc.flame.ResetImage = true; 
    }

    /**
     * Same flow as the Coefficiants button, except that it randomizes variations and refreshes
     * only the variation spinners.
     */
    private void jButton_Variations_actionPerformed(ActionEvent e) 
    {
        int selectedTransform = Integer.parseInt(jComboBox_Transform.getSelectedItem().toString()); 
        dc.flame.random_variations(selectedTransform);  
        frame.coefficiants.updateSpinnerVariationValues();
        dc.flame.ResetImage = true; 
    }

    /**
     * Keeps the coefficient panel's transform combo in step with this one. Nothing happens during
     * construction or while frame.coefficiants is null. On a SELECTED event the other combo takes
     * the same item. The event, SELECTED or DESELECTED, is then passed to that panel's own
     * handler.
     */
    private void jComboBox_Transform_itemStateChanged(ItemEvent e) 
    {
        if (startupComplete && frame.coefficiants != null)
        {
            if (e.getStateChange() == ItemEvent.SELECTED && e.getItem().toString().length() >= 0)
                frame.coefficiants.jComboBox_Transform.setSelectedItem(jComboBox_Transform.getSelectedItem()); 
            frame.coefficiants.jComboBox_Transform_itemStateChanged(e);
        }
    }

    /**
     * The item text, 0 to 9, is parsed as the predefined transform number; a non-numeric text
     * would make Integer.valueOf throw NumberFormatException.
     */
    private void jMenuItem_Predefined_actionPerformed(ActionEvent e) 
    {
        dc.flame.predefined_xform(Integer.valueOf(e.getActionCommand()));
        dc.flame.ResetImage = true;        
    }

    /**
     * Saves only the parameter file, adding .txt when missing; for example, params becomes
     * params.txt and params.txt stays as it is. The directory is remembered under
     * LAST_OUTPUT_PARAMETERS_DIR, separate from the image and load directories.
     */
    private void jMenuItem_FileSaveParameters_actionPerformed(ActionEvent e) 
    {
        ExampleFileFilter filter = new ExampleFileFilter(new String[]{"txt"}, "Colarity parameter files");
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileFilter( filter );                        
        // Falls back to the working directory when no directory has been remembered yet.
        String mostRecentOutputDirectory = prefs.get("LAST_OUTPUT_PARAMETERS_DIR", ".");        
        File  swingFile = new File(mostRecentOutputDirectory);
        chooser.setCurrentDirectory(swingFile);

        int option = chooser.showSaveDialog(this);
        if (option == JFileChooser.APPROVE_OPTION)
        {
            String fn = chooser.getCurrentDirectory()+File.separator+chooser.getSelectedFile().getName();
            prefs.put("LAST_OUTPUT_PARAMETERS_DIR", chooser.getCurrentDirectory().toString()+"/."); 
            if (!fn.endsWith(".txt"))
                fn += ".txt"; 
            saveParameterFile(fn);
        }
    }

    /**
     * Writes the current state as key=value lines, the keys loadParameters reads back.
     * Per-transform keys use transform index i, variation index j, and coefficient row j and
     * column k, so transform 2's coefficient at row 1, column 0 is stored under 2_1_0_c. An
     * existing file is replaced only after Yes; any other answer writes nothing and shows no
     * further message.
     */
    private void saveParameterFile(String fn)
    { 
        OutputStream prop_file = null;
        File f = new File(fn);
        // Result starts at 0, the value of YES_OPTION, so a file that does not exist yet is
        // written without asking.
        int Result = 0;
        
        if (f.exists())
        {
            Result = JOptionPane.showConfirmDialog(this,
                                                        "The file \"" + fn + "\" already exists, do you want to overwrite it? ",
                                                        "Confirmation request", JOptionPane.YES_NO_OPTION,
                                                        JOptionPane.QUESTION_MESSAGE);
            // On Yes the old file is deleted before FileOutputStream below creates it again.
            if (Result == 0)
                f.delete();
        }
        
        if (Result == 0)
        {    
            try
            {
                prop_file = new BufferedOutputStream(new FileOutputStream(fn));
                String str;

                // loadParameters never reads this header line.
                str = "Colarity Version="+frame.VERSION_ID+"\n";

                // Only the bare file name is stored, without its directory.
                str += "Parameters_Filename="+f.getName()+"\n";
                str += "Fractal_Type="+fractalType+"\n";
                // The transform count is written ahead of the per-transform blocks; loadParameters
                // checks it against the size of xp before reading those blocks.
                str += "Max_Transforms="+dc.flame.MAX_TRANSFORMS+"\n";
                str += "Magnification="+String.valueOf(dc.flame.pixy.dMagnification)+"\n";
                str += "Mid_X="+String.valueOf(dc.flame.pixy.CRMID)+"\n";
                str += "Mid_Y="+String.valueOf(dc.flame.pixy.CIMID)+"\n";
                str += "Pallet="+String.valueOf(dc.flame.pal)+"\n";
                
                // The underscore prefix gives this flag the key _Latoofarcian. loadParameters
                // treats a missing key as false.
                if (jCheckBoxMenuItem_Latoofarcian.isSelected()) 
                    str += "_"+"Latoofarcian=true\n";
                else
                    str += "_"+"Latoofarcian=false\n";
                
                // Writes one block per active transform: four scalars, XForm.NVARS variation
                // weights and a 3 by 2 coefficient table, so each transform adds 4 + NVARS + 6
                // lines.
                for(int i=0; i<dc.flame.MAX_TRANSFORMS; i++)
                {
                    str += i+"_"+"density="+dc.flame.xp[i].density+"\n";
                    str += i+"_"+"color="+dc.flame.xp[i].color+"\n" ;
                    str += i+"_"+"symmetry="+dc.flame.xp[i].symmetry+"\n" ;
                    str += i+"_"+"initialRandom="+dc.flame.xp[i].initialRandom+"\n";

                    for(int j=0; j<XForm.NVARS; j++)
                        str += i+"_"+j+"_"+"var="+dc.flame.xp[i].var[j]+"\n";

                    for(int j=0; j<3; j++)
                    {
                        for(int k=0; k<2; k++)
                            str += i+"_"+j+"_"+k+"_"+"c="+dc.flame.xp[i].c[j][k]+"\n";
                    }
                }

                // getBytes uses the platform default charset.
                byte[] buf = str.getBytes();
                try
                {
                    prop_file.write(buf);
                    prop_file.flush();
                } catch (Exception e)
                {
                    System.out.println(e);
                    JOptionPane.showMessageDialog(this, "Unable to save the parameters: " + e.getMessage());
                } finally
                {
                    // The stream is closed here even when the write fails. An IOException from
                    // opening or closing the stream reaches the outer catch and is only printed,
                    // with no dialog.
                    prop_file.close();
                }
            } catch(IOException io_e)
            {
                io_e.printStackTrace();
            }
        }
    }

    private void jButton_OpenParameterFile_actionPerformed(ActionEvent e) 
    {
        jMenuItem_FileLoadParameters_actionPerformed(e);        
    }

    /**
     * Pauses rendering for the whole dialog and resumes it afterwards, whether a file was loaded
     * or the dialog was cancelled. The load directory is remembered separately under
     * LAST_INPUT_PARAMETERS_DIR.
     */
    private void jMenuItem_FileLoadParameters_actionPerformed(ActionEvent e) 
    {
        setImageStop();
        JFileChooser chooser = new JFileChooser();
        ExampleFileFilter filter = new ExampleFileFilter(new String[]{"txt"}, "Text Files");

        chooser.setMultiSelectionEnabled(false);
        chooser.setFileFilter( filter );       

        String mostRecentInputDirectory = prefs.get("LAST_INPUT_PARAMETERS_DIR", ".");        
        File  swingFile = new File(mostRecentInputDirectory);
        chooser.setCurrentDirectory(swingFile);
        
        int option = chooser.showOpenDialog(this);
        if (option == JFileChooser.APPROVE_OPTION)
        {
            String filename = chooser.getCurrentDirectory()+File.separator+chooser.getSelectedFile().getName();
            prefs.put("LAST_INPUT_PARAMETERS_DIR", chooser.getCurrentDirectory().toString()+"/."); 
            loadParameters(filename);
        }
        setImageContinue();
    }

    /**
     * Reads a file written by saveParameterFile. Max_Transforms is applied before the
     * per-transform loop, so the loop bound comes from the file; a count outside 1 to the size of
     * xp is refused before anything changes. Every key must be present. A missing key throws in
     * toString and is caught below, leaving the fields set so far already changed; the panels are
     * then refreshed to show them.
     */
    void loadParameters(String filename)
    {
        // These transform-point calls run before the file is read, so they act on the transforms
        // already in place.
        if (frame.coefficiants.transformPoints != null)
        {
            frame.coefficiants.transformPoints.setNewPoints();
            frame.coefficiants.transformPoints.paintPoints(frame.coefficiants.transformPoints.getGraphics());
        }
            
        try
        {
            // Properties.get returns null for an absent key, and the toString calls below then
            // throw.
            Properties properties = new FileProperties(filename).get();
            // The renderer and every transform combo index xp below this count.
            int maxTransforms = Integer.parseInt(properties.get("Max_Transforms").toString());
            if (maxTransforms < 1 || maxTransforms > dc.flame.xp.length)
                throw new NumberFormatException("Max_Transforms outside 1 to " + dc.flame.xp.length);

            parameterFilename = properties.get("Parameters_Filename").toString();
            fractalType = properties.get("Fractal_Type").toString();
            dc.flame.MAX_TRANSFORMS = maxTransforms;
            dc.flame.pixy.dMagnification = Double.parseDouble(properties.get("Magnification").toString());
            dc.flame.pixy.CRMID = Double.parseDouble(properties.get("Mid_X").toString());
            dc.flame.pixy.CIMID = Double.parseDouble(properties.get("Mid_Y").toString());
            // pal is stored as read, with no range check; setPalletMenuItem below reports a value
            // outside 0 to 11 but does not change it.
            dc.flame.pal = Integer.parseInt(properties.get("Pallet").toString());

            // _Latoofarcian is the only key allowed to be absent, which leaves the item unchecked;
            // any text other than true also unchecks it.
            if (properties.get("_Latoofarcian") == null)
                this.jCheckBoxMenuItem_Latoofarcian.setSelected(false);
            else
            if (properties.get("_Latoofarcian").toString().equals("true"))
                this.jCheckBoxMenuItem_Latoofarcian.setSelected(true);
            else
                this.jCheckBoxMenuItem_Latoofarcian.setSelected(false);
            
            // Reads exactly the new count of transforms. With Max_Transforms=3, keys 0_ through 2_
            // are read, and transforms from index 3 upward keep their previous values.
            for(int i=0; i<dc.flame.MAX_TRANSFORMS; i++)
            {
                dc.flame.xp[i].density = Double.parseDouble(properties.get(i+"_"+"density").toString());
                dc.flame.xp[i].color = Double.parseDouble(properties.get(i+"_"+"color").toString());
                dc.flame.xp[i].symmetry = Double.parseDouble(properties.get(i+"_"+"symmetry").toString()); 
                dc.flame.xp[i].initialRandom = Double.parseDouble(properties.get(i+"_"+"initialRandom").toString());

                for(int j=0; j<XForm.NVARS; j++)
                    dc.flame.xp[i].var[j] =  Double.parseDouble(properties.get(i+"_"+j+"_"+"var").toString());

                for(int j=0; j<3; j++)
                {
                    for(int k=0; k<2; k++)
                        dc.flame.xp[i].c[j][k] = Double.parseDouble(properties.get(i+"_"+j+"_"+k+"_c").toString()); 
                }
            }
            // The combos are rebuilt after the count and the transforms have changed.
            // setPalletMenuItem then syncs the pallet check items and sets ResetImage as well.
            frame.coefficiants.updateTransformCombo();
            frame.colorFactors.updateTransformCombo();
            setPalletMenuItem(String.valueOf(dc.flame.pal));

            // Writes the loaded count into the parameters panel's transform-count field.
            frame.parameters.jTextField__NumberOfTransformations.setText(String.valueOf(dc.flame.MAX_TRANSFORMS));
            frame.coefficiants.getUpdateCoefficiants();
            dc.flame.ResetImage = true; 
        } catch (Exception e)
        {
            e.printStackTrace();
            // The panels follow the transforms as far as they were read, or they index past them.
            frame.coefficiants.updateTransformCombo();
            frame.colorFactors.updateTransformCombo();
            frame.coefficiants.getUpdateCoefficiants();
        }
    }

    private void jCheckBoxMenuItem_InitialRandomEqualsOne_actionPerformed(ActionEvent e)
    {
    }


    /**
     * The checked state is saved as _Latoofarcian by saveParameterFile; this handler only requests
     * a new image.
     */
    private void jCheckBoxMenuItem_Latoofarcian_actionPerformed(ActionEvent e) 
    {
        dc.flame.ResetImage = true;  
    }

    /**
     * Saves the docking layout through frame.desk.writeXML to ColarityWorkspace.xml in the working
     * directory, replacing any earlier copy; errors are only printed.
     */
    private void jMenuItem_SaveWorkspace_actionPerformed(ActionEvent e)
    {
        File saveFile = new File("ColarityWorkspace.xml");
        
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(saveFile)))
        {
            frame.desk.writeXML(out);
        }catch(IOException ioe)
        {
            System.out.println("Unable to save desktop workspace file: "+saveFile.getAbsolutePath()+", "+ioe.toString());
        }
    }

    /**
     * Restores the layout from that same fixed file. A missing file, unreadable XML or a parser
     * setup failure is printed to standard output only.
     */
    private void jMenuItem_LoadWorkspace_actionPerformed(ActionEvent e) 
    {
        File loadFile = new File("ColarityWorkspace.xml");
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(loadFile)))
        {
            frame.desk.readXML(in); 
        }catch(IOException ioe)
        {
            System.out.println("Unable to load desktop workspace file: "+loadFile.getAbsolutePath()+", "+ioe.toString());
        }catch(SAXException f)
        {
            System.out.println("Unable to load desktop workspace file: "+loadFile.getAbsolutePath()+", "+f.toString());
        }catch(ParserConfigurationException f)
        {
            System.out.println("Unable to load desktop workspace file: "+loadFile.getAbsolutePath()+", "+f.toString());
        }
    }

    /**
     * Toggling Invert only requests a new image; the checked state itself is read through the
     * public field.
     */
    private void jCheckBoxMenuItem_Invert_actionPerformed(ActionEvent e)
    {
        dc.flame.ResetImage = true;  
    }

}
