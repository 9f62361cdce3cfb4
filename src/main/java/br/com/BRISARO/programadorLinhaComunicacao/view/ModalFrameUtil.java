package br.com.BRISARO.programadorLinhaComunicacao.view;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;

import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Shows a JFrame as if it were modal: the owner is disabled and the call, made on the event
 * thread, returns only when the frame is closed (disposed or hidden). Events keep being
 * dispatched meanwhile.
 */
public final class ModalFrameUtil {

    private ModalFrameUtil() {
    }

    public static void showAsModal(final JFrame frame, final Frame owner) {
        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        WindowAdapter aoFechar = new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                loop.exit();
            }
        };
        ComponentAdapter aoEsconder = new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                loop.exit();
            }
        };
        frame.addWindowListener(aoFechar);
        frame.addComponentListener(aoEsconder);
        try {
            if (owner != null) {
                owner.setEnabled(false);
            }
            frame.setVisible(true);
            // Nothing is dispatched between here and enter(), so the close cannot be missed.
            if (frame.isDisplayable() && frame.isVisible()) {
                loop.enter();
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        } finally {
            frame.removeWindowListener(aoFechar);
            frame.removeComponentListener(aoEsconder);
            if (owner != null) {
                owner.setEnabled(true);
                owner.toFront();
            }
        }
    }
}
