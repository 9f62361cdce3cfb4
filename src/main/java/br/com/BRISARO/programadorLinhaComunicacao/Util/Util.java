/*
 * Shared helpers for the communication line programmer: byte, hex and number conversions, a matrix
 * flattener, Swing text-field input checks, and the icon and color for each extension state. One
 * lazily created Util is shared through getUtil. It also holds the static language suffix that
 * GeradorLog and UtilMensagens append to their bundle names. Most conversion failures are handed
 * to GeradorLog, which saves a report and shows a dialog instead of throwing.
 */
package br.com.BRISARO.programadorLinhaComunicacao.Util;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;

import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Util {

    /**
     * Built once on the first getUtil call; the class lock with a second null check keeps two
     * threads from each creating one.
     */
    private static Util sharedInstance;
    /**
     * Static, so every caller shares one language suffix even though the getter and setter are
     * instance methods.
     */
    private static String siglaIdioma;
    private static String caminhoFiguras = "/figuras/";

    public static Util getUtil() {
        if (sharedInstance == null) {
            synchronized (Util.class) {
                if (sharedInstance == null) {
                    sharedInstance = new Util();
                }
            }
        }
        return sharedInstance;
    }

    public String converterArrayByteParaString(byte[] aBufferLeitura) {
        char[] digitos = new char[aBufferLeitura.length];
//converte cada byte, tratado sem sinal, para o caractere correspondente
        for (int i = 0; i < aBufferLeitura.length; i++) {
            if (aBufferLeitura[i] < 0) {
                // Adding 256 undoes the sign: byte -23 becomes char 233.
                digitos[i] = (char) (aBufferLeitura[i] + 256);
            } else {
                digitos[i] = (char) aBufferLeitura[i];
            }
        }
        return (new String(digitos)).substring(0, aBufferLeitura.length);
    }

    public int readUnsignedByte(byte aValor) {
        // Masking drops the sign extension: (byte)0xF0 gives 240, not -16.
        return aValor & 0xFF;
    }

    /**
     * Flattens row by row: 2 rows by 2 columns {{1,2},{3,4}} gives {1,2,3,4}. A matrix smaller
     * than the given sizes throws ArrayIndexOutOfBoundsException to the caller.
     */
    public byte[] converteMatrizBytesParaVetorBytes(int aQuantidadeLinhasMatriz, int aQuantidadeColunasMatriz, byte[][] aMatrizProgramacao) {
        // Starts at -1 because it is incremented before each store, so the first byte lands at
        // index 0.
        int pos = -1;
        byte[] vetor = new byte[aQuantidadeLinhasMatriz * aQuantidadeColunasMatriz];
        for (int i = 0; i < aQuantidadeLinhasMatriz; i++) {
            for (int j = 0; j < aQuantidadeColunasMatriz; j++) {
                pos++;
                vetor[pos] = aMatrizProgramacao[i][j];
            }
        }
        return vetor;
    }

    /**
     * Reverse of converteMatrizBytesParaVetorBytes: 2 rows by 3 columns from {a,b,c,d,e,f} gives
     * rows {a,b,c} and {d,e,f}. With zero rows or columns the loop never runs and an empty matrix
     * is returned.
     */
    public byte[][] converteVetorBytesParaMatrizBytes(int aQuantidadeLinhasMatriz, int aQuantidadeColunasMatriz, byte[] aVetor) {
        int i, j, pos = 0;
        byte[][] matriz = new byte[aQuantidadeLinhasMatriz][aQuantidadeColunasMatriz];
        try {
            i = 0;
            j = 0;
            while (pos < (aQuantidadeColunasMatriz * aQuantidadeLinhasMatriz)) {
                for (j = 0; j < aQuantidadeColunasMatriz; j++) {
                    matriz[i][j] = aVetor[pos + j];
                    // At the last column of a row it moves to the next row and moves pos forward
                    // by one row width.
                    if (j == (aQuantidadeColunasMatriz - 1)) {
                        i++;
                        pos += aQuantidadeColunasMatriz;
                    }
                }
            }
        } catch (Exception ex) {
            new GeradorLog(ex).salvarLog();
        }
        return matriz;
    }

    /**
     * Requires a DefaultTableModel, otherwise the cast throws ClassCastException.
     */
    public void zeraJtable(JTable aJtableASerZerada) {
        int qtd = ((DefaultTableModel) aJtableASerZerada.getModel()).getRowCount();

        // The row count is read once and row 0 is removed each time, because the remaining rows
        // shift up after each removal.
        for (int i = 0; i < qtd; i++) {
            ((DefaultTableModel) aJtableASerZerada.getModel()).removeRow(0);
        }
    }

    /**
     * Builds one byte from two hex characters: the first char of aValor1 is the high nibble and
     * the first char of aValor2 the low one. For example, ("3","C") -> 0x3C; letters may be in
     * either case, as alterarNibbleParaString gives them in lower case. An empty argument throws
     * StringIndexOutOfBoundsException to the caller.
     */
    public byte alterarStringParaNibble(String aValor1, String aValor2) {
        int valor = 0;
        try {
            int metadeHexBaixa = 0;
            int metadeHexAlta = 0;

            char secondval = Character.toUpperCase((aValor2.substring(0, 1)).charAt(0));
            char firstval = Character.toUpperCase((aValor1.substring(0, 1)).charAt(0));

            switch (secondval) {
                case 'A':
                    metadeHexBaixa = 0x0A;
                    break;
                case 'B':
                    metadeHexBaixa = 0x0B;
                    break;
                case 'C':
                    metadeHexBaixa = 0x0C;
                    break;
                case 'D':
                    metadeHexBaixa = 0x0D;
                    break;
                case 'E':
                    metadeHexBaixa = 0x0E;
                    break;
                case 'F':
                    metadeHexBaixa = 0x0F;
                    break;
                default:
                    // For '0'..'9' the char codes are 0x30..0x39, so keeping the low four bits
                    // gives the digit: '7' (0x37) becomes 7.
                    metadeHexBaixa = this.leastSignificantByte(secondval) & 0xF;
                    break;
            }
            switch (firstval) {
                case 'A':
                    metadeHexAlta = 0xA0;
                    break;
                case 'B':
                    metadeHexAlta = 0xB0;
                    break;
                case 'C':
                    metadeHexAlta = 0xC0;
                    break;
                case 'D':
                    metadeHexAlta = 0xD0;
                    break;
                case 'E':
                    metadeHexAlta = 0xE0;
                    break;
                case 'F':
                    metadeHexAlta = 0xF0;
                    break;
                default:
                    // Same trick for the high half: '3' is 0x33, shifting gives 0x330, and masking
                    // with 0xF0 leaves 0x30.
                    metadeHexAlta = (leastSignificantByte(firstval) << 4) & 0xF0;
                    break;
            }
            // The two halves never overlap, so OR joins them: 0x30 | 0x0C = 0x3C.
            valor = metadeHexBaixa | metadeHexAlta;
        } catch (NumberFormatException ex) {
            new GeradorLog(ex).salvarLog();
        }
        return (byte) valor;
    }

    public byte leastSignificantByte(int aValor) {
        return (byte) (aValor & 0xff);
    }

    public byte mostSignificantByte(int aValor) {
        // Keeps bits 8..15 and divides by 256 to move them down: 0x1234 gives 0x12.
        return (byte) ((aValor & 0xff00) / 256);
    }

    /**
     * Two lower-case hex digits per byte, in order: {0x0A, (byte)0xFF} gives "0aff", and an empty
     * array gives "".
     */
    public String alterarNibbleParaString(byte[] aValor) {
        String valor = "";
        for (byte umByte : aValor) {
            String hex = Integer.toHexString(readUnsignedByte(umByte));
            // toHexString drops leading zeros, so 0x0A would be "a" without this pad and later
            // bytes would be misaligned.
            if (hex.length() < 2) {
                hex = "0" + hex;
            }
            valor += hex;
        }
        return valor;
    }

    public String alterarNibbleParaString(byte aValor_em_byte) {
        String hex = Integer.toHexString(readUnsignedByte(aValor_em_byte));
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Splits one byte into its two hex digits as values: 0x3C gives {3, 12}.
     */
    public byte[] retornarVetorComNibbles(byte aValor_em_byte) {
        byte[] vet = new byte[2];
        String hex = Integer.toHexString(readUnsignedByte(aValor_em_byte));
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        vet[0] = (byte) Integer.parseInt(hex.substring(0, 1), 16);
        vet[1] = (byte) Integer.parseInt(hex.substring(1, 2), 16);
        return vet;
    }

    /**
     * The first argument is the bit position and the second the value to read: getBit(2, 0b0100)
     * is 1.
     */
    public byte getBit(int props, int bits) {
        return (byte) ((bits >> props) & 0x01);
    }

    /**
     * Makes a deep copy by writing the object to memory with Java serialization and reading it
     * back. Every object reachable from it must be serializable; on failure the error is printed,
     * logged, and null is returned.
     */
    public Object cloneSerializable(Serializable obj) {
        ObjectOutputStream objOs = null;
        ObjectInputStream objIs = null;
        try {
            ByteArrayOutputStream bOs = new ByteArrayOutputStream();
            objOs = new ObjectOutputStream(bOs);
            objOs.writeObject(obj);
            objOs.close();
            ByteArrayInputStream bIs = new ByteArrayInputStream(bOs.toByteArray());
            objIs = new ObjectInputStream(bIs);
            Object r = objIs.readObject();
            objIs.close();
            return r;
        } catch (IOException | ClassNotFoundException ex) {
            ex.printStackTrace(System.err);
            new GeradorLog(ex).salvarLog();
            return null;
        } finally {
            try {
                if (objOs != null) {
                    objOs.close();
                }
                if (objIs != null) {
                    objIs.close();
                }
            } catch (IOException ex) {
                new GeradorLog(ex).salvarLog();
            }
        }
    }

    /**
     * Writes the value as 8 big-endian bytes and keeps only the last 4, the low 32 bits:
     * 0x100000102L gives {0,0,1,2}. A null argument throws NullPointerException when it is
     * unboxed.
     */
    public byte[] converterLongEmArrayDeBytes(Long aValor) {
        byte[] ConversorEmVetorDeByte = ByteBuffer.allocate(8).putLong(aValor).array();
        byte[] vetorFinal = new byte[ConversorEmVetorDeByte.length / 2];

        System.arraycopy(ConversorEmVetorDeByte, ConversorEmVetorDeByte.length / 2, vetorFinal, 0, ConversorEmVetorDeByte.length / 2);
        return vetorFinal;
    }

    /**
     * Keeps only the low 16 bits, big-endian: 0x12345 gives {0x23, 0x45}.
     */
    public byte[] converterIntEmArrayDeBytes(int aValor) {
        byte[] ConversorEmVetorDeByte = ByteBuffer.allocate(4).putInt(aValor).array();
        byte[] vetorFinal = new byte[ConversorEmVetorDeByte.length / 2];

        System.arraycopy(ConversorEmVetorDeByte, (ConversorEmVetorDeByte.length / 2), vetorFinal, 0, ConversorEmVetorDeByte.length / 2);
        return vetorFinal;
    }

    /**
     * Reads two hex characters per byte, in either case: "0aFF" gives {0x0A, (byte)0xFF}. With an
     * odd length, reading the second character of the last pair throws.
     */
    public byte[] converteHexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Reads the bytes as an unsigned big-endian number: {0x01, 0xFF} gives 511, and an empty array
     * gives 0. With more than 8 bytes the earliest ones are shifted out.
     */
    public Long converterArrayDeBytesparaLong(byte[] aValores) {
        Long retVal = 0l;
        for (int i = 0; i < aValores.length; i++) {
            retVal = retVal << 8;
            retVal = retVal + (aValores[i] & 0xFF);
        }
        return retVal;
    }

    public Long converterByteParaLong(byte aValor) {
        return Byte.toUnsignedLong(aValor);
    }

    /**
     * Meant for key-typed events on a JTextField. Setting the key char to '\0' drops the keystroke
     * once the text is exactly aTamMax long.
     */
    public void maxTamanhoCampoAceitavel(KeyEvent aEvt, int aTamMax) {
        if (((JTextField) aEvt.getSource()).getText().length() == aTamMax) {
            aEvt.setKeyChar('\0');
        }
    }

    public void maxTamanhoCampoAceitavelPermiteSomenteNumeros(KeyEvent aEvt, int aTamMax) {
        JTextField txtFld = ((JTextField) aEvt.getSource());
        // Any char outside '0'..'9' is dropped, then the length limit is checked as in
        // maxTamanhoCampoAceitavel.
        if (aEvt.getKeyChar() < '0' || aEvt.getKeyChar() > '9') {
            aEvt.setKeyChar('\0');
        }
        if (txtFld.getText().length() == aTamMax) {
            aEvt.setKeyChar('\0');
        }
    }

    /**
     * Gives the same unsigned big-endian value as converterArrayDeBytesparaLong, but as decimal
     * text: {0x01, 0x00} gives "256". The last byte has weight 256^0.
     */
    public String converteArrayDeBytesParaDecimal(byte[] aArrayBytes) {
        long valor = 0L;
        for (int i = aArrayBytes.length - 1, j = 0; i >= 0; i--, j++) {
            long peso = (long) Math.pow(256, j);
            valor += (Byte.toUnsignedInt(aArrayBytes[i])) * peso;
        }
        return Long.toString(valor);
    }

    /**
     * Keeps the field within 1..MAIOR_NUMERACAO_DE_RAMAL_POSSIVEL. "70000" is cleared with the
     * first warning, "0" with the second, and "12" is kept with its tooltip cleared. The returned
     * text is "" whenever the field was cleared, and non-numeric text throws NumberFormatException
     * to the caller.
     */
    public String atualizarValorDoTxtFldNumeroFlexivelDoRamal(ComponentEvent aEvt, String aAvisoQtd1, String aAvisoQtd2) {
        JTextField txtFld = ((JTextField) aEvt.getSource());
        String txt = txtFld.getText();
        if (!txt.isEmpty()) {
            if (Integer.parseInt(txt) > UtilConstanteGlobal.MAIOR_NUMERACAO_DE_RAMAL_POSSIVEL) {
                txtFld.setText("");
                txt = "";
                txtFld.requestFocusInWindow();
                txtFld.setToolTipText(aAvisoQtd1);
                // Sends a synthetic key press with modifier mask 2 (Ctrl) and F1, the key Swing's
                // tooltip manager uses to show the tooltip just set.
                txtFld.dispatchEvent(new KeyEvent(txtFld, KeyEvent.KEY_PRESSED, 0, 2, KeyEvent.VK_F1));
                txtFld.getToolkit().beep();
            } else if (Integer.parseInt(txt) <= 0) {
                txtFld.setText("");
                txt = "";
                txtFld.requestFocusInWindow();
                txtFld.setToolTipText(aAvisoQtd2);
                txtFld.dispatchEvent(new KeyEvent(txtFld, KeyEvent.KEY_PRESSED, 0, 2, KeyEvent.VK_F1));
                txtFld.getToolkit().beep();
            } else {
                txtFld.setToolTipText("");
            }
        }
        return txt;
    }

    public String getSigla_idioma() {
        return siglaIdioma;
    }

    public void setSigla_idioma(String aSigla_idioma) {
        // Must be set before the first GeradorLog or UtilMensagens is created, since their bundle
        // names are built from it.
        this.siglaIdioma = aSigla_idioma;
    }

    /**
     * Each extension state has an icon from the figuras folder and a matching background color in
     * the methods that follow. A missing image makes the ImageIcon constructor fail on the null
     * URL.
     */
    public ImageIcon caminhoIconeNoGancho() {
        return new ImageIcon(getClass().getResource(caminhoFiguras + "RamalNoGancho.png"));
    }

    public Color corNoGancho() {
        return new Color(226, 226, 236);
    }

    public ImageIcon caminhoIconeDiscando() {
        return new ImageIcon(getClass().getResource(caminhoFiguras + "RamalDiscando.png"));
    }

    public Color corDiscando() {
        return new Color(66, 139, 202);
    }

    public ImageIcon caminhoIconeChamando() {
        return new ImageIcon(getClass().getResource(caminhoFiguras + "RamalChamando.png"));
    }

    public Color corChamando() {
        return new Color(241, 173, 77);
    }

    public ImageIcon caminhoIconeTocando() {
        return new ImageIcon(getClass().getResource(caminhoFiguras + "RamalTocando.png"));
    }

    public Color corTocando() {
        return new Color(160, 137, 44);
    }

    public ImageIcon caminhoIconeConversando() {
        return new ImageIcon(getClass().getResource(caminhoFiguras + "RamalConversando.png"));
    }

    public Color corConversando() {
        return new Color(91, 185, 91);
    }

    public ImageIcon caminhoIconeOcupado() {
        return new ImageIcon(getClass().getResource(caminhoFiguras + "RamalOcupado.png"));
    }

    public Color corOcupado() {
        return new Color(255, 91, 91);
    }

    public ImageIcon caminhoIconeEspera() {
        return new ImageIcon(getClass().getResource(caminhoFiguras + "RamalEmEspera.png"));
    }

    public Color corEspera() {
        return new Color(171, 65, 127);
    }

    public ImageIcon caminhoIconeCurto() {
        return new ImageIcon(getClass().getResource(caminhoFiguras + "RamalEmCurto.png"));
    }

    public Color corCurto() {
        return new Color(255, 204, 0);
    }

    public ImageIcon caminhoIconeLigacaoConversando() {
        return new ImageIcon(getClass().getResource(caminhoFiguras + "LigacaoConversando.png"));
    }

    public ImageIcon caminhoIconeLigacaoDiscando() {
        return new ImageIcon(getClass().getResource(caminhoFiguras + "LigacaoDiscando.png"));
    }

    public ImageIcon caminhoIconeLigacaoEmEspera() {
        return new ImageIcon(getClass().getResource(caminhoFiguras + "LigacaoEmEspera.png"));
    }

    public ImageIcon caminhoIconeLigacaoChamando() {
        return new ImageIcon(getClass().getResource(caminhoFiguras + "LigacaoChamando.png"));
    }
}
