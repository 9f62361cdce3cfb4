/*
 * Turns a caught Throwable into a saved trouble report and an error dialog. The constructor
 * renders the full stack trace to text and loads a resource bundle whose base name ends in the
 * language suffix held by Util. salvarLog, called afterwards, writes that text to a time-stamped
 * file under the working directory's Trouble folder, then shows a localized error dialog. Util and
 * UtilMensagens use this pair, constructor then salvarLog, as their error path.
 */
package br.com.BRISARO.programadorLinhaComunicacao.Log;

import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.arquivo.ManipuladorDeArquivos;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleIdioma;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class GeradorLog implements ControleIdioma {

    /**
     * Starts empty, so an empty report can still be written if rendering the trace fails.
     */
    private String stackTrace;
    /**
     * Stays null when the constructor's try block fails, and salvarLog reads it for the dialog
     * texts.
     */
    private ResourceBundle bundle;

    public GeradorLog(Throwable aExcecao) {
        stackTrace = "";
        try {
            // printStackTrace into a StringWriter captures the same text that would go to the
            // console, including causes.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            aExcecao.printStackTrace(pw);
            stackTrace = sw.toString();// stack trace as a string
            // The bundle name is the base name plus Util's language suffix, so setSigla_idioma
            // must run before any log is built.
            bundle = ResourceBundle.getBundle("internacionalizacao/GeradorLog" + getIdiomaDoSistema());
        } catch (Exception ex) {
            // The texts are fixed in English because reaching this point can mean the localized
            // bundle itself could not be loaded.
            JOptionPane.showMessageDialog(null,
                    "Could not generate log.",
                    "Contact Acme",
                    JOptionPane.ERROR_MESSAGE,
                    new ImageIcon(getClass().getResource("/figuras/Error_64x64.png")));
            Logger.getLogger(GeradorLog.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Every field of the name is padded to at least two digits, so hour 9 becomes "09", and the
     * year keeps only its last two digits.
     */
    public void salvarLog() {
        String hour = padTwoDigits(String.valueOf(LocalDateTime.now().getHour()));
        String min = padTwoDigits(String.valueOf(LocalDateTime.now().getMinute()));
        String sec = padTwoDigits(String.valueOf(LocalDateTime.now().getSecond()));
        // Nanoseconds usually have more than two digits; padTwoDigits leaves them unchanged, which
        // makes names within the same second differ.
        String nano = padTwoDigits(String.valueOf(LocalDateTime.now().getNano()));
        String day = padTwoDigits(String.valueOf(LocalDateTime.now().getDayOfMonth()));
        String month = padTwoDigits(String.valueOf(LocalDateTime.now().getMonthValue()));
        String year = padTwoDigits((String.valueOf(LocalDateTime.now().getYear()).substring(2)));
        String nomeArquivo = day + "-" + month + "-" + year + " " + hour + "." + min + "." + sec + "." + nano;
        // The folder is relative to the user.dir property, so its location depends on where the
        // program was launched.
        String path = System.getProperty("user.dir") + "/Trouble/" + nomeArquivo;
        File file = new File(path);
        // The trace bytes come from getBytes with no charset argument, so they use the platform
        // default encoding.
        ManipuladorDeArquivos.getManipulador().salvaProgramacao(file, stackTrace.getBytes());
        JOptionPane.showMessageDialog(null,
                bundle.getString("GeradorLog.ocorreu.problema"),
                bundle.getString("GeradorLog.caso.persista.prob"),
                JOptionPane.ERROR_MESSAGE,
                new ImageIcon(getClass().getResource("/figuras/Error_64x64.png")));
    }

    /**
     * Only a one-character value gets a leading zero ("7" becomes "07"); empty or longer strings
     * come back as they are.
     */
    private String padTwoDigits(String aValor) {
        if (aValor.length() == 1) {
            aValor = "0".concat(aValor);
        }
        return aValor;
    }

    /**
     * Required by ControleIdioma; it hands back the suffix shared through Util and can be null if
     * none was set.
     */
    @Override
    public final String getIdiomaDoSistema() throws Exception {
        return Util.getUtil().getSigla_idioma();
    }
}
