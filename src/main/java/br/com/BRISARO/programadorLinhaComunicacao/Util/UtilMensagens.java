/*
 * Shows status and error messages to the user through the Mensagem dialog, with a localized title.
 * One shared instance loads its resource bundle once, using the language suffix from Util at that
 * moment, so later language changes are not seen by it. The two mostraMensagem overloads differ
 * only in parent type and show the dialog from a new background thread.
 * mostraMensagemEAguardaFeedBackDeUsuario calls the dialog directly on the caller's thread. Any
 * failure is passed to GeradorLog.
 */
package br.com.BRISARO.programadorLinhaComunicacao.Util;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleIdioma;
import br.com.BRISARO.programadorLinhaComunicacao.view.Mensagem;

import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UtilMensagens implements ControleIdioma {

    private static UtilMensagens sharedInstance;
    /**
     * Static and set only by the private constructor; if loading fails it stays null and each
     * later message attempt throws and gets logged.
     */
    private static ResourceBundle bundle;

    /**
     * Private, so getUtil is the only way in; the language suffix must already be set when it
     * runs.
     */
    private UtilMensagens() {
        try {
            bundle = ResourceBundle.getBundle("internacionalizacao/UtilMensagens" + getIdiomaDoSistema());
        } catch (Exception ex) {
            new GeradorLog(ex).salvarLog();
            Logger.getLogger(UtilMensagens.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static UtilMensagens getUtil() {
        if (sharedInstance == null) {
            synchronized (UtilMensagens.class) {
                if (sharedInstance == null) {
                    sharedInstance = new UtilMensagens();
                }
            }
        }
        return sharedInstance;
    }

    /**
     * The error flag only chooses the icon path; the title always comes from the
     * UtilMensagens.comunicacao key.
     */
    public void mostraMensagem(String aTexto1, String aTexto2, JDialog aParent, boolean aComErro) {
        try {
            Mensagem exibe = new Mensagem(aParent, true);
            if (aComErro) {
                exibe.mostraMensagem("/figuras/Error_64x64.png", aTexto1, aTexto2, bundle.getString("UtilMensagens.comunicacao"));
            } else {
                exibe.mostraMensagem("/figuras/OK_64x64.png", aTexto1, aTexto2, bundle.getString("UtilMensagens.comunicacao"));
            }
            // Mensagem is run on its own thread so the caller continues at once. As a daemon
            // thread it does not keep the JVM alive after the other threads end.
            Thread thrdMsg = new Thread(exibe);
            if (thrdMsg.getState() == Thread.State.NEW) {
                thrdMsg.setDaemon(true);
                thrdMsg.setName("thrdMensagem");
                thrdMsg.start();
            } else if (thrdMsg.getState() == Thread.State.TERMINATED) {
                thrdMsg = new Thread(exibe);
                thrdMsg.setDaemon(true);
                thrdMsg.setName("thrdMensagem");
                thrdMsg.start();
            }
        } catch (Exception ex) {
            new GeradorLog(ex).salvarLog();
        }
    }

    /**
     * Same steps as the JDialog overload, for a frame parent.
     */
    public void mostraMensagem(String aTexto1, String aTexto2, JFrame aParent, boolean aComErro) {
        try {
            Mensagem exibe = new Mensagem(aParent, true);
            if (aComErro) {
                exibe.mostraMensagem("/figuras/Error_64x64.png", aTexto1, aTexto2, bundle.getString("UtilMensagens.comunicacao"));
            } else {
                exibe.mostraMensagem("/figuras/OK_64x64.png", aTexto1, aTexto2, bundle.getString("UtilMensagens.comunicacao"));
            }
            Thread thrdMsg = new Thread(exibe);
            if (thrdMsg.getState() == Thread.State.NEW) {
                thrdMsg.setDaemon(true);
                thrdMsg.setName("thrdMensagem");
                thrdMsg.start();
            } else if (thrdMsg.getState() == Thread.State.TERMINATED) {
                thrdMsg = new Thread(exibe);
                thrdMsg.setDaemon(true);
                thrdMsg.setName("thrdMensagem");
                thrdMsg.start();
            }
        } catch (Exception ex) {
            new GeradorLog(ex).salvarLog();
        }
    }

    /**
     * Unlike the two overloads above, no thread is started, so the calling thread runs the
     * Mensagem call itself.
     */
    public void mostraMensagemEAguardaFeedBackDeUsuario(String aTexto1, String aTexto2, JFrame aParent, boolean aComErro) {
        try {
            Mensagem exibe = new Mensagem(aParent, true);
            if (aComErro) {
                exibe.mostraMensagemEAguardaFeedBackDeUsuario("/figuras/Error_64x64.png", aTexto1, aTexto2, bundle.getString("UtilMensagens.comunicacao"));
            } else {
                exibe.mostraMensagemEAguardaFeedBackDeUsuario("/figuras/OK_64x64.png", aTexto1, aTexto2, bundle.getString("UtilMensagens.comunicacao"));
            }
        } catch (Exception ex) {
            new GeradorLog(ex).salvarLog();
        }
    }

    /**
     * Reads Util's shared language suffix; the constructor calls it once to pick the bundle.
     */
    @Override
    public final String getIdiomaDoSistema() throws Exception {
        return Util.getUtil().getSigla_idioma();
    }
}
