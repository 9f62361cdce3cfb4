package br.com.BRISARO.debug;

import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.PacoteDebug;

import java.awt.BorderLayout;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Debug window that lists the frames sent (Tx) and received (Rx) in hex, one line per frame,
 * and memory dumps. A single instance is shared by every caller.
 */
public class DebugView extends JFrame {

    private static final byte CABECALHO = PacoteDebug.CABECALHO;

    private static volatile DebugView instancia;
    private static volatile boolean posicionada;

    private JTextArea jTxtLog;
    private JScrollPane jScrollLog;

    private DebugView() {
        initComponents();
    }

    /**
     * Returns the shared window, creating it on the first call. The first non-null owner is only
     * used to place the window.
     */
    public static DebugView getMonitorarView(JFrame owner) {
        DebugView view = instancia;
        if (view == null || (owner != null && !posicionada)) {
            synchronized (DebugView.class) {
                if (instancia == null) {
                    instancia = new DebugView();
                }
                view = instancia;
                if (owner != null && !posicionada) {
                    posicionada = true;
                    view.setLocationRelativeTo(owner);
                }
            }
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jTxtLog = new JTextArea();
        jScrollLog = new JScrollPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Debug");
        setSize(800, 500);

        jTxtLog.setEditable(false);
        jTxtLog.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        jScrollLog.setViewportView(jTxtLog);
        getContentPane().add(jScrollLog, BorderLayout.CENTER);

    }// </editor-fold>

    /**
     * Adds one line per frame found in the bytes; the raw bytes when no frame is found.
     * May be called from any thread.
     * @param direcao "Tx" or "Rx"
     */
    public void setDados(String direcao, byte[] quadro) {
        if (quadro == null) {
            return;
        }
        String prefixo = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + direcao + ": ";
        StringBuilder linhas = new StringBuilder();
        List<byte[]> quadros = null;
        if (podeDesempacotar(quadro)) {
            quadros = new PacoteDebug().desempacotar(quadro);
        }
        if (quadros == null || quadros.isEmpty()) {
            linhas.append(prefixo).append(hex(quadro, 0, quadro.length)).append('\n');
        } else {
            // Each element is the same buffer of extracted frames: cut the first quadros.size()
            // frames from it by their length field.
            byte[] dados = quadros.get(0);
            int inicio = 0;
            for (int n = 0; n < quadros.size() && inicio + 2 < dados.length; n++) {
                int tamanho = Math.min(tamanhoQuadro(dados, inicio), dados.length - inicio);
                linhas.append(prefixo).append(hex(dados, inicio, tamanho)).append('\n');
                inicio += tamanho;
            }
            // Bytes outside valid frames (noise, a split or bad frame): show the input as well.
            if (inicio != quadro.length) {
                linhas.append(prefixo).append("(bruto) ").append(hex(quadro, 0, quadro.length)).append('\n');
            }
        }
        adicionar(linhas.toString());
    }

    /**
     * Adds a memory line (already in hex). May be called from any thread.
     */
    public void showMemory(String linhaHex) {
        adicionar(linhaHex + "\n");
    }

    private void adicionar(final String texto) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jTxtLog.append(texto);
                jTxtLog.setCaretPosition(jTxtLog.getDocument().getLength());
            }
        });
    }

    /**
     * PacoteDebug throws on lengths below 4, so such input is shown raw. Walks the frames the same
     * way its extraction does.
     */
    private static boolean podeDesempacotar(byte[] dados) {
        int i = 0;
        while (i < dados.length) {
            if (dados[i] == CABECALHO) {
                if (i + 2 >= dados.length) {
                    return false;
                }
                int tamanho = tamanhoQuadro(dados, i);
                if (tamanho < 4) {
                    return false;
                }
                i += tamanho;
            } else {
                i++;
            }
        }
        return true;
    }

    /** Big-endian length from the two bytes after the header. */
    private static int tamanhoQuadro(byte[] dados, int inicio) {
        return (dados[inicio + 1] & 0xFF) * 256 + (dados[inicio + 2] & 0xFF);
    }

    private static String hex(byte[] dados, int inicio, int tamanho) {
        StringBuilder sb = new StringBuilder(tamanho * 3);
        for (int i = inicio; i < inicio + tamanho; i++) {
            if (i > inicio) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", dados[i] & 0xFF));
        }
        return sb.toString();
    }
}
