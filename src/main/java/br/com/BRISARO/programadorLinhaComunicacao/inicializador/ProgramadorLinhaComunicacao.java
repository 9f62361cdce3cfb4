/*
 * Starts the desktop programmer: it applies the Windows look and feel when installed and checks
 * write access to the system preference store. It then either opens the main screen through
 * ControlePrincipal or, when given arguments, copies them into a keyed map. Setup failures are
 * caught in main, shown in a dialog localised by the language read from the system configuration,
 * and end the process.
 */
package br.com.BRISARO.programadorLinhaComunicacao.inicializador;

import br.com.BRISARO.persistenciaBanco.pojo.ConfiguracoesSistema;
import br.com.BRISARO.persistenciaBanco.pojo.Resultado;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControlePrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ProgramadorLinhaComunicacao {

    private static ResourceBundle resourceBundle;

    public static void main(String[] args) {

        try {

            configurarLookAndFeel();

            configurarPreferencias();

            if (args.length == 0) {

                try {

                    // Errors from the main screen are printed and logged here, so they never reach
                    // the dialog handler below and do not end the process.
                    iniciarAplicacao();

                } catch (Exception ex) {

                    ex.printStackTrace(System.err);

                    new GeradorLog(ex).salvarLog();

                }

            } else {

                // Arguments are positional: screen, model, serial, version, port and host in
                // args[0] to args[5]; exactly eight arguments means no client name, with the
                // permission flags in args[6] and args[7].
                Map map = new HashMap();

                map.put("tela", args[0]);

                map.put("modelo", args[1]);

                map.put("serial", args[2]);

                map.put("versao", args[3]);

                map.put("porta", args[4]);

                map.put("host", args[5]);

                if (args.length == 8) {

                    map.put("NomeDoCliente", "");

                    map.put("permissaoProgramador", args[6]);

                    map.put("permissaoMonitorar", args[7]);

                } else {

                    // Any other count reads the client name from args[6], turning each JFLESPACO
                    // marker back into a space, and reads the flags from args[7] and args[8].
                    map.put("NomeDoCliente", args[6].replace("JFLESPACO", " "));

                    map.put("permissaoProgramador", args[7]);

                    map.put("permissaoMonitorar", args[8]);

                }

            }
        } catch (IllegalAccessException | InstantiationException | BackingStoreException | UnsupportedLookAndFeelException | SecurityException e) {

            // The language code is appended directly to the bundle base name, so the chosen bundle
            // follows the first configuration row.
            resourceBundle = ResourceBundle.getBundle("internacionalizacao/ProgramadorLinhaComunicacao" + getIdiomaDoSistema());

            // Access-denied messages in Portuguese, English or Spanish are matched as substrings
            // and get the administrator warning instead of the generic error.
            if (e.getMessage().contains("Acesso negado") || e.getMessage().contains("denied") || e.getMessage().contains("denegado")) {

                JOptionPane.showMessageDialog(null, resourceBundle.getString("programadorLinhaComunicacao.permissao.admin"),

                        resourceBundle.getString("programadorLinhaComunicacao.atencao"),

                        JOptionPane.WARNING_MESSAGE);

            } else {

                JOptionPane.showMessageDialog(null, resourceBundle.getString("programadorLinhaComunicacao.problema") + e.getMessage(),

                        resourceBundle.getString("programadorLinhaComunicacao.atencao"),

                        JOptionPane.ERROR_MESSAGE);

                e.printStackTrace(System.err);

            }

            System.exit(0);

        }

    }

    private static void configurarLookAndFeel() throws InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException {

        try {

            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {

                // Matches by display name; if none is named Windows, the default look and feel
                // stays.
                if ("Windows".equals(info.getName())) {

                    javax.swing.UIManager.setLookAndFeel(info.getClassName());

                    javax.swing.UIManager.put("PopupMenu.border", javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255), 2));

                    break;

                }

            }

        } catch (ClassNotFoundException ex) {

            // A missing look-and-feel class is only logged; the other exceptions propagate to main
            // and end the program.
            ex.printStackTrace(System.err);

            new GeradorLog(ex).salvarLog();

        }

    }

    private static void iniciarAplicacao() throws Exception {

        ControlePrincipal.getInstance().abreTelaPrincipal();

    }

    public static void copyFile(File origem, File destino) throws IOException {

        if (destino.exists()) {

            destino.delete();
        
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {

            source = new FileInputStream(origem).getChannel();
            destination = new FileOutputStream(destino).getChannel();
            // Copies from position 0 for the source's full size; both channels are closed in
            // finally even if opening the second stream fails.
            source.transferTo(0, source.size(), destination);
        
        } finally {

            if (source != null && source.isOpen()) {

                source.close();
            
            }

            if (destination != null && destination.isOpen()) {

                destination.close();
            
            }

        }

    }

    public static String getIdiomaDoSistema() {

        Resultado<ConfiguracoesSistema> resultado;

        try {

            // Uses the language of the first configuration row and also stores it in the Util
            // singleton; any exception, including an empty result, is logged and yields null.
            resultado = ServiceLocator.getConfiguracoesSistemaService().readAll();
            
            Util.getUtil().setSigla_idioma(resultado.getEntidades().get(0).getIdioma());
            
            return Util.getUtil().getSigla_idioma();

        } catch (Exception ex) {

            Logger.getLogger(ProgramadorLinhaComunicacao.class.getName()).log(Level.SEVERE, null, ex);

        }
        
        return null;

    }

    private static void configurarPreferencias() throws BackingStoreException {

        // Putting, removing and flushing a throwaway key forces a write to the system-wide store,
        // so missing rights fail here as an exception that main turns into the administrator
        // warning.
        Preferences preferencias = Preferences.systemRoot();

        preferencias.put("foo", "bar");

        preferencias.remove("foo");

        preferencias.flush();

    }

}
