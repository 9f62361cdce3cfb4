/*
 * Settings dialog. The constructor builds the widgets, creates ControleConfiguracoesSistema with
 * this view, and only then fills the fields from it. The language combo holds _pt_BR plus the
 * stored code when that differs. Images, whether stored or loaded with Carregar imagem, are
 * requested at 240 by 80 and shown only when fully loaded. Salvar hands the text and the selected
 * language to the controller and closes only when it returns true.
 */
package br.com.BRISARO.programadorLinhaComunicacao.view;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleConfiguracoesSistema;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * System settings: company data, report header image and language.
 * @see ControleConfiguracoesSistema
 */
public class ConfiguracoesSistemaView extends JDialog {

    /** Language suffix of the bundles that ship. */
    private static final String IDIOMA_PADRAO = "_pt_BR";
    /**
     * The size requested from the controller; the label is 4 pixels larger each way to leave room
     * for its etched border.
     */
    private static final int LARGURA_IMAGEM = 240;
    private static final int ALTURA_IMAGEM = 80;

    private final ControleConfiguracoesSistema controle;

    private JLabel jLblDadosEmpresa;
    private JTextArea jTxtDadosEmpresa;
    private JScrollPane jScrollDadosEmpresa;
    private JLabel jLblIdioma;
    private JComboBox<String> jCmbIdioma;
    private JLabel jLblImagem;
    private JButton jBtnCarregarImagem;
    private JButton jBtnSalvar;

    public ConfiguracoesSistemaView(Frame owner, boolean modal) throws Exception {
        super(owner, modal);
        initComponents();
        // Must come before carregarDados, which reads every value through the controller;
        // exceptions here propagate out of the constructor.
        controle = new ControleConfiguracoesSistema(this);
        carregarDados();
        // Placed after pack, so centering uses the final size.
        setLocationRelativeTo(owner);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLblDadosEmpresa = new JLabel();
        jTxtDadosEmpresa = new JTextArea();
        jScrollDadosEmpresa = new JScrollPane();
        jLblIdioma = new JLabel();
        jCmbIdioma = new JComboBox<String>();
        jLblImagem = new JLabel();
        jBtnCarregarImagem = new JButton();
        jBtnSalvar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configurações do sistema");
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLblDadosEmpresa.setText("Dados da empresa:");
        getContentPane().add(jLblDadosEmpresa, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 360, 20));

        jTxtDadosEmpresa.setColumns(20);
        jTxtDadosEmpresa.setRows(5);
        jTxtDadosEmpresa.setLineWrap(true);
        jTxtDadosEmpresa.setWrapStyleWord(true);
        jScrollDadosEmpresa.setViewportView(jTxtDadosEmpresa);
        getContentPane().add(jScrollDadosEmpresa, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 32, 360, 100));

        jLblIdioma.setText("Idioma:");
        getContentPane().add(jLblIdioma, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 144, 80, 20));
        getContentPane().add(jCmbIdioma, new org.netbeans.lib.awtextra.AbsoluteConstraints(95, 142, 120, 24));

        jLblImagem.setHorizontalAlignment(SwingConstants.CENTER);
        jLblImagem.setBorder(BorderFactory.createEtchedBorder());
        getContentPane().add(jLblImagem, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 178, LARGURA_IMAGEM + 4, ALTURA_IMAGEM + 4));

        jBtnCarregarImagem.setText("Carregar imagem");
        jBtnCarregarImagem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnCarregarImagemActionPerformed(evt);
            }
        });
        getContentPane().add(jBtnCarregarImagem, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 270, 150, 26));

        jBtnSalvar.setText("Salvar");
        jBtnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnSalvarActionPerformed(evt);
            }
        });
        getContentPane().add(jBtnSalvar, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 270, 100, 26));

        getContentPane().setPreferredSize(new java.awt.Dimension(380, 306));
        pack();
    }// </editor-fold>

    private void carregarDados() {
        jTxtDadosEmpresa.setText(controle.getDadosEmpresa());

        // The default goes in first, so it is always item 0.
        jCmbIdioma.addItem(IDIOMA_PADRAO);
        String idioma = controle.getIdioma();
        // Adding the stored code only when it differs avoids a duplicate: "_en_US" gives the items
        // "_pt_BR" and "_en_US" with "_en_US" selected, while null or "" gives only "_pt_BR".
        if (idioma != null && !idioma.isEmpty() && !IDIOMA_PADRAO.equals(idioma)) {
            jCmbIdioma.addItem(idioma);
        }
        jCmbIdioma.setSelectedItem(idioma != null && !idioma.isEmpty() ? idioma : IDIOMA_PADRAO);

        // Only an image failure is caught, so the text and language already set stay loaded.
        try {
            // The stored image may be missing or not an image.
            mostrarImagem(controle.getImagem(LARGURA_IMAGEM, ALTURA_IMAGEM));
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }

    /**
     * Shows the image only if it loads.
     */
    private void mostrarImagem(Image imagem) {
        // Null leaves the label's current icon as it is.
        if (imagem == null) {
            return;
        }
        ImageIcon icone = new ImageIcon(imagem);
        // ImageIcon waits for loading with a MediaTracker; undecodable data ends as ERRORED and
        // the label is left unchanged.
        if (icone.getImageLoadStatus() == MediaTracker.COMPLETE) {
            jLblImagem.setIcon(icone);
        }
    }

    private void jBtnCarregarImagemActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Uses the same display rule as the stored image; an exception is logged and the
            // previous icon stays.
            mostrarImagem(controle.carregarImagem(LARGURA_IMAGEM, ALTURA_IMAGEM));
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }
    }

    private void jBtnSalvarActionPerformed(java.awt.event.ActionEvent evt) {
        // The selected item is one of the Strings added in carregarDados; on false the dialog
        // stays open for correction.
        if (controle.salvarConfiguracoesSistema(jTxtDadosEmpresa.getText(), (String) jCmbIdioma.getSelectedItem())) {
            dispose();
        }
    }
}
