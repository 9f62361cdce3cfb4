/*
 * Compares two bytes received from a central with a CRC computed over that central's programming
 * matrix, flattened into a single array. The CRC uses polynomial 0x1021 and starts at 0,
 * processing each byte most significant bit first.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao;

import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;

import java.util.Arrays;

public class ControladorKP {

    private int calcularCRC(byte[] dw) {
        char uwValorCRC = 0x0000;

        for (int i = 0; i < dw.length; i++) {
            uwValorCRC = atualizarCRC(dw[i], uwValorCRC);
        }

        return uwValorCRC;
    }

    private char atualizarCRC(int ch, char uwValorCRC) {
        char uwAux = 0x0000;

        // Negative bytes shift their sign bits above bit 15; the char cast drops them, so each
        // byte counts as unsigned.
        uwAux = (char) (uwValorCRC ^ (ch << 8));

        for (int i = 0; i < 8; i++) {
            if ((uwAux & 0x8000) != 0) {
                uwAux = (char) ((uwAux << 1) ^ 0x1021);
            } else {
                uwAux <<= 1;
            }
        }

        return uwAux;
    }

    public boolean isCRCIgual(Central central, byte[] kpRecebidoDaCentral) {
        byte[] crcConvertido = new byte[2];
        int crc = calcularCRC(Util.getUtil().converteMatrizBytesParaVetorBytes(central.getDetalhes().numeroLinhasMatriz, central.getDetalhes().numeroColunasMatriz, central.getE2Prom().getMatrizProgramacao()));
        // Packs the CRC high byte first for the byte-by-byte comparison.
        crcConvertido[1] = (byte) (crc & 0xFF);
        crcConvertido[0] = (byte) ((crc >> 8) & 0xFF);
        return (Arrays.equals(crcConvertido, kpRecebidoDaCentral));

    }

}
