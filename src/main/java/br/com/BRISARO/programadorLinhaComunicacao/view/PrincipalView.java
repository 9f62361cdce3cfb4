/*
 * Main window that lists installations in a table and offers toolbar actions to create, edit and
 * delete them, open help, and exit. The frame registers itself as an observer of the installation
 * service, so each call to update() reloads the list from the ControlePrincipal singleton and
 * rebuilds the rows. Edit, double-click and delete read the selected row's hidden ID and its name,
 * then pass them to the controller. Construction order matters: the controller supplies the
 * language suffix for the resource bundle, and the bundle must exist before initComponents, which
 * reads the column headers from it. Every action catches its exceptions, prints or logs them, and
 * saves them through GeradorLog instead of letting them reach the Swing event thread.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view;

import br.com.BRISARO.debug.DebugView;
import br.com.BRISARO.persistenciaBanco.pojo.Instalacao;
import br.com.BRISARO.persistenciaBanco.service.ISubject;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilConstanteGlobal;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControlePrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumCentrais;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Acts as an IObserver. The installation service calls update() when the list should be reloaded,
 * and the constructor calls it once for the initial load.
 */
public final class PrincipalView extends JFrame implements IObserver {

	/**
	 * Singleton controller that every action delegates to, from opening the edit screen to
	 * deleting and connecting the serial port.
	 */
	private final ControlePrincipal controller;
	/**
	 * Stays null if the service lookup in the constructor throws. In that case the view never
	 * registers and is never refreshed by the service.
	 */
	private ISubject subject = null;

	/**
	 * The same DefaultTableModel instance that productTable uses. It can only be captured after
	 * initComponents has created it.
	 */
	private final DefaultTableModel tableModel;

	/**
	 * Chosen by the language suffix from the controller. Its column header strings are also the
	 * keys that onEditAction and onTableDoubleClick use to find columns by name.
	 */
	private ResourceBundle bundle;

	/**
	 * Always 0, so fillTable inserts each row at the top of the table.
	 */
	private final int linhaDeInsercao = 0;

	private JButton helpButton,deleteButton,editButton,newButton,exitButton,settingsButton;
	private JLabel debugLabel,logoLabel;
	private JMenuItem accessMenuItem;
	private JPanel toolbarPanel,tablePanel;
	private JPopupMenu popupMenu;
	private JScrollPane tableScrollPane;
	private JTable productTable;

	// Constructor
	public PrincipalView() throws IOException, InterruptedException, Exception {
		// Must come first, because the bundle name on the next line depends on the controller's
		// language setting.
		this.controller = ControlePrincipal.getInstance();
		// The bundle name is the base path plus the language suffix. ResourceBundle throws
		// MissingResourceException if no matching bundle exists, which aborts construction.
		this.bundle = ResourceBundle.getBundle("internacionalizacao/PrincipalView" + this.controller.getIdiomaDoSistema());
		// Has to run after the bundle is assigned, because the table model's column headers are
		// read from this.bundle inside initComponents.
		initComponents();
		// Replaces the hard-coded English labels set in initComponents with localized ones. The
		// settings button is not localized and keeps "Settings".
		this.localizeTexts();
		this.setExtendedState(MAXIMIZED_BOTH);
		// The cast holds because initComponents installs a DefaultTableModel subclass.
		this.tableModel = (DefaultTableModel) this.productTable.getModel();
		// The settings button starts hidden. It remains wired to openSettings and is included in
		// habilitaAcoes.
		this.settingsButton.setVisible(false);
		this.tableScrollPane.getViewport().setBackground(new Color(255, 250, 250));
		// Setting min and max width to 0 hides the ID column visually while keeping it in the
		// column model. getValueAt(row, 0) and getColumnIndex can therefore still read the ID.
		this.productTable.getColumnModel().getColumn(0).setMinWidth(0);
		this.productTable.getColumnModel().getColumn(0).setMaxWidth(0);
		// If the service lookup or registration throws, the remaining steps are skipped. That
		// leaves the table empty and the frame icon unset.
		try {
			this.subject = ServiceLocator.getInstalacaoService();
			this.subject.registerObserver(this);
			// Loads the initial rows right away instead of waiting for the first notification from
			// the service.
			this.update();
			this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/figuras/ICONE.png")));
		} catch (Exception e) {
			e.printStackTrace(System.err);
			new GeradorLog(e).salvarLog();
		}

	}

	/**
	 * Fills texts from the bundle. Any missing key throws MissingResourceException out of the
	 * constructor.
	 */
	private void localizeTexts() {
		// Localize menuItem
		this.accessMenuItem.setActionCommand(this.bundle.getString("PrincipalView.jMenuItemAcessus.actionCommand"));
		// Sets the accessible name that initComponents left empty.
		this.accessMenuItem.getAccessibleContext().setAccessibleName(this.bundle.getString("PrincipalView.jMenuItemAcessus.AccessibleContext.accessibleName"));
		// Título do formulário
		this.setTitle(this.bundle.getString("PrincipalView.title") + " " + UtilConstanteGlobal.VERSAO_APP);
		// Localize button
		this.newButton.setText(this.bundle.getString("PrincipalView.jBtnNovo.text"));
		// Replaces the "\n"-suffixed placeholder texts from initComponents with the bundle values.
		this.exitButton.setText(this.bundle.getString("PrincipalView.jBtnSair.text"));
		this.deleteButton.setText(this.bundle.getString("PrincipalView.jBtnDeletar.text"));
		this.editButton.setText(this.bundle.getString("PrincipalView.jBtnEditar.text"));
		this.helpButton.setText(this.bundle.getString("PrincipalView.jBtnAjuda.text"));
	}

	/**
	 * Builds every component, listener and layout. The table's column headers come from
	 * this.bundle, so this method must run after the bundle is loaded.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	//GEN-BEGIN:initComponents
	private void initComponents() {

		// The popup menu uses the same background and foreground colors as the toolbar, and its
		// only item is accessMenuItem.
		this.popupMenu = new javax.swing.JPopupMenu();
        this.accessMenuItem = new javax.swing.JMenuItem();
        this.toolbarPanel = new javax.swing.JPanel();
        this.newButton = new javax.swing.JButton();
        this.exitButton = new javax.swing.JButton();
        this.deleteButton = new javax.swing.JButton();
        this.editButton = new javax.swing.JButton();
        this.logoLabel = new javax.swing.JLabel();
        this.settingsButton = new javax.swing.JButton();
        this.helpButton = new javax.swing.JButton();
        this.debugLabel = new javax.swing.JLabel();
        this.tablePanel = new javax.swing.JPanel();
        this.tableScrollPane = new javax.swing.JScrollPane();
        this.productTable = new javax.swing.JTable();

        this.popupMenu.setBackground(new java.awt.Color(45, 45, 45));
        this.popupMenu.setForeground(new java.awt.Color(255, 255, 255));
        this.popupMenu.setName("jPopUpMenuProdutos"); // NOI18N

        this.accessMenuItem.setBackground(new java.awt.Color(45, 45, 45));
        this.accessMenuItem.setForeground(new java.awt.Color(255, 255, 255));
        // The item's label is the enum constant's toString, not a bundle entry.
        this.accessMenuItem.setText(EnumCentrais.OPTYMUS16.toString());
        // The action command starts empty and is replaced from the bundle in localizeTexts.
        this.accessMenuItem.setActionCommand("");
        this.accessMenuItem.setName("jMenuItemAcessus"); // NOI18N
        this.accessMenuItem.setOpaque(true);
        // Hover handlers swap the item's background between the resting color and the highlight
        // color, but only while it is enabled.
        this.accessMenuItem.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                onMenuItemEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                onMenuItemExited(evt);
            }
        });
        this.accessMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAcessusAction(evt);
            }
        });
        this.popupMenu.add(this.accessMenuItem);
        this.accessMenuItem.getAccessibleContext().setAccessibleName(""); // NOI18N

        // JFrame dispatches windowClosing to the listeners below before applying this close
        // operation, so the help screen is closed before the JVM exits.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setBackground(new java.awt.Color(250, 250, 255));
        setMinimumSize(new java.awt.Dimension(300, 300));
        setName("Form"); // NOI18N
        // windowClosing closes the help screen, and windowClosed disposes the debug view.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                onWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onWindowClosing(evt);
            }
        });

        this.toolbarPanel.setBackground(new java.awt.Color(45, 45, 45));
        this.toolbarPanel.setName("jPanel1"); // NOI18N

        // With content-area fill off, the hover handlers set opaque to true so the plain
        // background color fills the button instead of the look-and-feel's button painting.
        this.newButton.setContentAreaFilled(false);
        this.newButton.setBackground(new java.awt.Color(45, 45, 45));
        this.newButton.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        this.newButton.setForeground(new java.awt.Color(255, 255, 255));
        this.newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/novoB.png"))); // NOI18N
        this.newButton.setText("New");
        this.newButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        this.newButton.setMaximumSize(new java.awt.Dimension(61, 51));
        this.newButton.setMinimumSize(new java.awt.Dimension(61, 51));
        this.newButton.setName("jBtnNovo"); // NOI18N
        this.newButton.setPreferredSize(new java.awt.Dimension(61, 51));
        this.newButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Each toolbar button shares the same enter and exit handlers. Only the action listener
        // differs from button to button.
        this.newButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                onButtonEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                onButtonExited(evt);
            }
        });
        this.newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onNewAction(evt);
            }
        });

        this.exitButton.setContentAreaFilled(false);
        this.exitButton.setBackground(new java.awt.Color(45, 45, 45));
        this.exitButton.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        this.exitButton.setForeground(new java.awt.Color(255, 255, 255));
        this.exitButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/sair.png"))); // NOI18N
        // The "\n" in this text is temporary, because localizeTexts overwrites it.
        this.exitButton.setText("Exit\n");
        this.exitButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        this.exitButton.setName("jBtnSair"); // NOI18N
        this.exitButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        this.exitButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                onButtonEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                onButtonExited(evt);
            }
        });
        this.exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onExitAction(evt);
            }
        });

        this.deleteButton.setContentAreaFilled(false);
        this.deleteButton.setBackground(new java.awt.Color(45, 45, 45));
        this.deleteButton.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        this.deleteButton.setForeground(new java.awt.Color(255, 255, 255));
        this.deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/deletarB.png"))); // NOI18N
        this.deleteButton.setText("Delete\n\n");
        this.deleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        this.deleteButton.setName("jBtnDeletar"); // NOI18N
        this.deleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        this.deleteButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                onButtonEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                onButtonExited(evt);
            }
        });
        this.deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onDeleteAction(evt);
            }
        });

        this.editButton.setContentAreaFilled(false);
        this.editButton.setBackground(new java.awt.Color(45, 45, 45));
        this.editButton.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        this.editButton.setForeground(new java.awt.Color(255, 255, 255));
        this.editButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/editarB.png"))); // NOI18N
        this.editButton.setText("Edit\n");
        this.editButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Fixed 67x51 bounds, although the toolbar layout fixes the width at 75.
        this.editButton.setMaximumSize(new java.awt.Dimension(67, 51));
        this.editButton.setMinimumSize(new java.awt.Dimension(67, 51));
        this.editButton.setName("jBtnEditar"); // NOI18N
        this.editButton.setPreferredSize(new java.awt.Dimension(67, 51));
        this.editButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        this.editButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                onButtonEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                onButtonExited(evt);
            }
        });
        this.editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onEditAction(evt);
            }
        });

        this.logoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.logoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/logo80x80.png"))); // NOI18N
        this.logoLabel.setName("jLabel35"); // NOI18N

        this.settingsButton.setContentAreaFilled(false);
        this.settingsButton.setBackground(new java.awt.Color(45, 45, 45));
        this.settingsButton.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        this.settingsButton.setForeground(new java.awt.Color(255, 255, 255));
        this.settingsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/smserver.png"))); // NOI18N
        this.settingsButton.setText("Settings");
        this.settingsButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        this.settingsButton.setName("jBtnSistema"); // NOI18N
        this.settingsButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        this.settingsButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                onButtonEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                onButtonExited(evt);
            }
        });
        // The button stays wired even though the constructor hides it. Making it visible is enough
        // to enable openSettings.
        this.settingsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openSettings(evt);
            }
        });

        this.helpButton.setContentAreaFilled(false);
        this.helpButton.setBackground(new java.awt.Color(45, 45, 45));
        this.helpButton.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        this.helpButton.setForeground(new java.awt.Color(255, 255, 255));
        this.helpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/figuras/ajudaB.png"))); // NOI18N
        this.helpButton.setText("Help");
        this.helpButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        this.helpButton.setName("jBtnAjuda"); // NOI18N
        this.helpButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        this.helpButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                onButtonEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                onButtonExited(evt);
            }
        });
        this.helpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onHelpAction(evt);
            }
        });

        // Four spaces give the label a small clickable area with no visible text. Clicking it
        // opens the debug view.
        this.debugLabel.setText("    ");
        this.debugLabel.setName("jLabel1"); // NOI18N
        this.debugLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onDebugLabelClicked(evt);
            }
        });

        // Each button gets a fixed width, taken from the middle number between the two
        // PREFERRED_SIZE bounds (75, 75, 78, 122, 75, 75). The 127 gap can grow without limit,
        // which pushes the debug label and logo to the right edge. Because GroupLayout honors
        // visibility by default, the hidden settings button takes no space.
        javax.swing.GroupLayout toolbarPanelLayout = new javax.swing.GroupLayout(this.toolbarPanel);
        this.toolbarPanel.setLayout(toolbarPanelLayout);
        toolbarPanelLayout.setHorizontalGroup(
            toolbarPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(toolbarPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.newButton, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.editButton, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.deleteButton, javax.swing.GroupLayout.PREFERRED_SIZE, 78, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.settingsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.helpButton, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.exitButton, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 127, Short.MAX_VALUE)
                .addComponent(this.debugLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.logoLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Buttons are bottom-aligned in a trailing group. The parallel group created with
        // resizable false makes exit, delete, new, edit and settings share one height, with a 64
        // minimum for the exit button.
        toolbarPanelLayout.setVerticalGroup(
            toolbarPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, toolbarPanelLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(toolbarPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(this.debugLabel)
                    .addGroup(toolbarPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(this.helpButton, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.logoLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(toolbarPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(this.exitButton, javax.swing.GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE)
                            .addComponent(this.deleteButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.newButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.editButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.settingsButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addGap(687, 687, 687))
        );

        this.tablePanel.setBackground(new java.awt.Color(255, 250, 250));
        this.tablePanel.setName("jPanel2"); // NOI18N

        this.tableScrollPane.setName("jScrollPane2"); // NOI18N

        // The auto-created sorter lets users reorder rows by clicking a header. getSelectedRow and
        // JTable.getValueAt both use view indices, so the row that is read always matches the row
        // that is shown.
        this.productTable.setAutoCreateRowSorter(true);
        this.productTable.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        // The model starts with no rows and two columns. Their header texts come from the bundle
        // and are later used as lookup keys by getColumnIndex.
        this.productTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                this.bundle.getString("PrincipalView.coluna.tabela.numero_serie"), this.bundle.getString("PrincipalView.coluna.tabela.nome.do.cliente")
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            // Looks up the flag by model column index. For the two columns here it returns false,
            // so no cell can be edited in place.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return this.canEdit [columnIndex];
            }
        });
        this.productTable.setAlignmentX(0.0F);
        this.productTable.setAlignmentY(0.0F);
        this.productTable.setGridColor(new java.awt.Color(192, 192, 192));
        this.productTable.setName("jTblProdutos"); // NOI18N
        // Single selection guarantees that getSelectedRow identifies the only row the actions work
        // on.
        this.productTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        this.productTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // Fires on every click. The handler itself filters for a click count of 2.
                onTableDoubleClick(evt);
            }
        });
        this.tableScrollPane.setViewportView(this.productTable);

        javax.swing.GroupLayout tablePanelLayout = new javax.swing.GroupLayout(this.tablePanel);
        this.tablePanel.setLayout(tablePanelLayout);
        tablePanelLayout.setHorizontalGroup(
            tablePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(this.tableScrollPane)
        );
        tablePanelLayout.setVerticalGroup(
            tablePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(this.tableScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
        );

        this.tableScrollPane.getAccessibleContext().setAccessibleParent(this);

        // The content pane stacks the toolbar above the table panel. Both stretch horizontally to
        // the full frame width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(this.toolbarPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(this.tablePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The toolbar is fixed at 90 pixels high, followed by a 2-pixel gap. The table panel takes
        // all remaining height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(this.toolbarPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(this.tablePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The initial 816x638 size and centering apply before the constructor maximizes the frame.
        // They take effect if the user later restores the window.
        setSize(new java.awt.Dimension(816, 638));
        setLocationRelativeTo(null);
	}//GEN-END:initComponents
	// </editor-fold>

	private void onAcessusAction(java.awt.event.ActionEvent event) {
		// Sets the wait cursor and restores the default one in finally, so the cursor ends as the
		// default whether or not an exception occurs.
		try {
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		} catch (Exception e) {
			e.printStackTrace(System.err);
			new GeradorLog(e).salvarLog();
		} finally {
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		// Restores the item's resting look after the click.
		this.resetMenuItemStyle(event);
	}

	/**
	 * Applies the same resting style as onMenuItemExited. The cast requires the event source to be
	 * a JMenuItem, and only accessMenuItem is wired to this handler.
	 */
	private void resetMenuItemStyle(java.awt.event.ActionEvent event) {
		final JMenuItem menuItem = (JMenuItem) event.getSource();
		if (menuItem.isEnabled()) {
			menuItem.setContentAreaFilled(false);
			menuItem.setBackground(new Color(45, 45, 45));
			menuItem.setOpaque(true);
			menuItem.setFocusable(false);
		}
	}

	/**
	 * Clears every row, then inserts each element of lista at row linhaDeInsercao (0), so the table
	 * shows the list in reverse order. For example, [A, B, C] is displayed as C, B, A. lista must
	 * not be null, and every element must be an Instalacao or the cast throws.
	 */
	private void fillTable(List lista) {

		// Remove all existing rows before filling the table again
		int rowCount = ((DefaultTableModel) this.productTable.getModel()).getRowCount();
		// Removing row 0 rowCount times empties the model. Removing index i would skip rows as
		// they shift up: with 3 rows, removing 0 then 1 leaves index 2 out of range.
		for (int i = 0; i < rowCount; i++) 
			((DefaultTableModel) this.productTable.getModel()).removeRow(0);

		// An empty list leaves the table empty after the clear above.
		if (!lista.isEmpty()) {
			for (int i = 0; i < lista.size(); i++) {
				Instalacao central = (Instalacao) lista.get(i);
				// The ID goes into the hidden column 0 and the location name into the visible
				// column. Both are later read back by the edit and delete actions.
				this.tableModel.insertRow(this.linhaDeInsercao, new Object[] { central.getID(), central.getNomeDoLocal() });
			}
		}
	}

	private void onTableDoubleClick(MouseEvent event) {
		// Responds only to double clicks. While habilitaAcoes(false) has disabled the table,
		// double clicks are ignored.
		if (event.getClickCount() == 2 && this.productTable.isEnabled()) {
			// The first click of a double click normally selects the row. This returns -1 when
			// nothing is selected, for example after a double click on empty space below the rows.
			int row = this.productTable.getSelectedRow();
			if (row >= 0) {
				// Finds the column by its bundle header text, so the header strings and these keys
				// must stay identical. The cast expects the stored ID to be a Long, which is
				// unboxed to long.
				long id = (Long) this.productTable.getValueAt(row, this.productTable.getColumnModel().getColumnIndex(this.bundle.getString("PrincipalView.coluna.tabela.numero_serie")));
				String nomeTelaAbrir = (String) this.productTable.getValueAt(row, this.productTable.getColumnModel().getColumnIndex(this.bundle.getString("PrincipalView.coluna.tabela.nome.do.cliente")));
				try {
					// The controller chooses and opens the screen for this installation from its
					// name and ID.
					this.controller.abreTelaReferenteModeloCentral(nomeTelaAbrir, id);
				} catch (Exception e) {
					e.printStackTrace(System.err);
					new GeradorLog(e).salvarLog();
				}
			} else {
				// Passing null as parent centers the message on the screen instead of over the
				// frame.
				JOptionPane.showMessageDialog(null, this.bundle.getString("PrincipalView.mensagem.para.realizar.operacao"));
			}

		}
	}

	/**
	 * Highlights the item with the color (251, 177, 47) on hover, but only while the item is
	 * enabled.
	 */
	private void onMenuItemEntered(java.awt.event.MouseEvent event) {
		final JMenuItem menuItem = (JMenuItem) event.getSource();
		if (menuItem.isEnabled()) {
			menuItem.setContentAreaFilled(false);
			menuItem.setBackground(new Color(251, 177, 47));
			menuItem.setOpaque(true);
			menuItem.setFocusable(false);
		}
	}

	/**
	 * Returns the item to the toolbar color (45, 45, 45) when the pointer leaves.
	 */
	private void onMenuItemExited(java.awt.event.MouseEvent event) {
		final JMenuItem menuItem = (JMenuItem) event.getSource();
		if (menuItem.isEnabled()) {
			menuItem.setContentAreaFilled(false);
			menuItem.setBackground(new Color(45, 45, 45));
			menuItem.setOpaque(true);
			menuItem.setFocusable(false);
		}
	}

	/**
	 * Opens the settings dialog with this frame as owner. Any exception from building or showing
	 * it is printed and logged.
	 */
	private void openSettings(java.awt.event.ActionEvent event) {
		try {
			new ConfiguracoesSistemaView(this, true).setVisible(true);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			new GeradorLog(e).salvarLog();
		}
	}

	/**
	 * Unlike onButtonEntered, there is no isEnabled check here, so a button disabled while
	 * highlighted still returns to the resting color.
	 */
	private void onButtonExited(java.awt.event.MouseEvent event) {
		final JButton button = (JButton) event.getSource();
		button.setContentAreaFilled(false);
		button.setBackground(new Color(45, 45, 45));
		button.setOpaque(true);
		button.setFocusable(false);
	}

	/**
	 * Highlights only enabled buttons, so buttons disabled through habilitaAcoes don't light up on
	 * hover.
	 */
	private void onButtonEntered(java.awt.event.MouseEvent event) {
		final JButton button = (JButton) event.getSource();
		if (button.isEnabled()) {
			button.setContentAreaFilled(false);
			button.setBackground(new Color(233, 221, 175));
			button.setOpaque(true);
			button.setFocusable(false);
		}
	}

	/**
	 * Follows the same path as a double click on the table. A disabled JButton fires no action
	 * events, so habilitaAcoes(false) also blocks this handler.
	 */
	private void onEditAction(java.awt.event.ActionEvent event) {
		int row = this.productTable.getSelectedRow();
		if (row >= 0) {
			// Reads the ID and name by header text from the selected view row, then hands both to
			// the controller.
			long id = (Long) this.productTable.getValueAt(row, this.productTable.getColumnModel().getColumnIndex(this.bundle.getString("PrincipalView.coluna.tabela.numero_serie")));
			String nomeTelaAbrir = (String) this.productTable.getValueAt(row, this.productTable.getColumnModel().getColumnIndex(this.bundle.getString("PrincipalView.coluna.tabela.nome.do.cliente")));
			try {
				this.controller.abreTelaReferenteModeloCentral(nomeTelaAbrir, id);
			} catch (Exception e) {
				e.printStackTrace(System.err);
				new GeradorLog(e).salvarLog();
			}
		} else {
			JOptionPane.showMessageDialog(null, this.bundle.getString("PrincipalView.mensagem.para.realizar.operacao"));
		}

	}

	/**
	 * Deletes the selected installation after a confirmation, and shows a message when no row is
	 * selected.
	 */
	private void onDeleteAction(java.awt.event.ActionEvent event) {
		int row = this.productTable.getSelectedRow();
		if (row >= 0) {
			// Reads the ID from view column 0, which is the hidden ID column.
			long id = (Long) this.productTable.getValueAt(row, 0);
			try {
				Object[] confirmDialogOptions = { this.bundle.getString("PrincipalView.sim"), this.bundle.getString("PrincipalView.nao") };
				// showOptionDialog returns the index of the chosen option. Only 0, the first (yes)
				// option, deletes. Choosing no returns 1, and closing the dialog returns
				// CLOSED_OPTION (-1), so both keep the record.
				if (JOptionPane.showOptionDialog(null, this.bundle.getString("PrincipalView.mensagem.realmente.apagar"), this.bundle.getString("PrincipalView.jBtnDeletar.text"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, confirmDialogOptions, confirmDialogOptions[0]) == 0) {
					// The table is not refreshed here. Rows change only when update() is called.
					this.controller.deletarCentral(id);
				}
			} catch (Exception e) {
				e.printStackTrace(System.err);
				new GeradorLog(e).salvarLog();
			}
		} else {
			JOptionPane.showMessageDialog(null, this.bundle.getString("PrincipalView.mensagem.para.realizar.operacao"));
		}

	}

	/**
	 * A failure to close the help screen is logged and does not stop the exit.
	 */
	private void onExitAction(java.awt.event.ActionEvent event) {
		try {
			this.controller.fecharTelaDeHelp();
		} catch (Exception ex) {
			Logger.getLogger(PrincipalView.class.getName()).log(Level.SEVERE, null, ex);
			new GeradorLog(ex).salvarLog();
		}
		// Terminates the JVM with status 0 on every path through this method.
		System.exit(0);
	}

	private void onNewAction(final java.awt.event.ActionEvent event) {
		// Requests a garbage collection before connecting to the serial port. The JVM may ignore
		// the request.
		System.gc();
		try {
			// Starts the new-installation flow by connecting to the serial port through the
			// controller.
			this.controller.conectarSerial();
		} catch (Exception e) {
			e.printStackTrace(System.err);
			new GeradorLog(e).salvarLog();
		}
	}

	/**
	 * On failure, the exception is only saved through GeradorLog and is not printed to System.err.
	 */
	private void onHelpAction(java.awt.event.ActionEvent event) {
		try {
			this.controller.abrirTelaDeHelp();
		} catch (Exception e) {
			new GeradorLog(e).salvarLog();
		}
	}

	/**
	 * Disposes the debug window associated with this frame when the frame is closed.
	 */
	private void onWindowClosed(java.awt.event.WindowEvent event) {
		DebugView.getMonitorarView(this).dispose();
	}

	/**
	 * Runs before the EXIT_ON_CLOSE default operation, so the help screen gets a chance to close
	 * first.
	 */
	private void onWindowClosing(java.awt.event.WindowEvent event) {
		try {
			this.controller.fecharTelaDeHelp();
		} catch (Exception e) {
			new GeradorLog(e).salvarLog();
		}
	}

	/**
	 * Shows, enables and makes focusable the debug window returned for this frame.
	 */
	private void onDebugLabelClicked(java.awt.event.MouseEvent event) {
		DebugView.getMonitorarView(this).setVisible(true);
		DebugView.getMonitorarView(this).setEnabled(true);
		DebugView.getMonitorarView(this).setFocusable(true);
	}

	@Override
	public void update() {
		this.productTable.setDefaultRenderer(Object.class, new CellRenderer(this.tablePanel));
		((DefaultTableCellRenderer) this.productTable.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(JLabel.CENTER);
		// Clears the table through the shared utility, and fillTable then clears it again before
		// inserting rows.
		Util.getUtil().zeraJtable(this.productTable);
		// Starts with an empty list. If the controller throws, the table is emptied instead of
		// keeping stale rows.
		List lista = new ArrayList();
		try {
			lista = this.controller.retornarListaDeCentrais();
		} catch (Exception e) {
			e.printStackTrace(System.err);
			new GeradorLog(e).salvarLog();
		}
		this.fillTable(lista);
	}

	@Override
	public void update(byte[]  mensagem) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Enables or disables every action that changes data or leaves the app. The help button is not
	 * included and stays usable in either state.
	 */
	public void habilitaAcoes(boolean status) {
		this.newButton.setEnabled(status);
		this.editButton.setEnabled(status);
		this.deleteButton.setEnabled(status);
		this.exitButton.setEnabled(status);
		// Disabling the table also blocks double-click editing, through the isEnabled check in
		// onTableDoubleClick.
		this.productTable.setEnabled(status);
		this.settingsButton.setEnabled(status);
	}

	@Override
	public void updateSendData() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
