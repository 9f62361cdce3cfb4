package br.com.BRISARO.programadorLinhaComunicacao.view;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Shows a JFrame as if it were modal: the owner is disabled and the call returns only when the
 * frame is closed (disposed or hidden). Events keep being dispatched meanwhile.
 */
public final class ModalFrameUtil {

    private ModalFrameUtil() {
    }

    public static void showAsModal(final JFrame frame, final Frame owner) {
        if (!EventQueue.isDispatchThread()) {
            mostrarForaDoEDT(frame, owner);
            return;
        }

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
            reabilitar(owner);
        }
    }

    /**
     * Off the event thread: show on the event thread and wait until the frame closes.
     */
    private static void mostrarForaDoEDT(final JFrame frame, final Frame owner) {
        final CountDownLatch fechado = new CountDownLatch(1);
        final WindowAdapter aoFechar = new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                fechado.countDown();
            }
        };
        final ComponentAdapter aoEsconder = new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                fechado.countDown();
            }
        };
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.addWindowListener(aoFechar);
                frame.addComponentListener(aoEsconder);
                if (owner != null) {
                    owner.setEnabled(false);
                }
                frame.setVisible(true);
                if (!frame.isDisplayable() || !frame.isVisible()) {
                    fechado.countDown();
                }
            });
            fechado.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        } finally {
            SwingUtilities.invokeLater(() -> {
                frame.removeWindowListener(aoFechar);
                frame.removeComponentListener(aoEsconder);
                reabilitar(owner);
            });
        }
    }

    private static void reabilitar(Frame owner) {
        if (owner != null) {
            owner.setEnabled(true);
            owner.toFront();
        }
    }
}
