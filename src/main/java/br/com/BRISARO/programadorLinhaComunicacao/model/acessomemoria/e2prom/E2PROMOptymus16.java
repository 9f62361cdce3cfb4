/*
 * Keeps an in-memory image of a central's programmable memory as a byte matrix and builds the read
 * or write commands that move it over the link. Every field is reached through a linear address
 * that lerMatriz and escreverMatriz turn into a row (address / columns) and a column (address %
 * columns), moving to the next row when a row ends. Global fields sit at fixed low addresses.
 * Per-extension fields repeat in 32-byte blocks from 0x100. getDados cuts the first 800 addresses
 * into chunks, each with a 4-byte address/length header. escreveNaMatrizPorEndereco stores a
 * received block back at the address carried in that header.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria.e2prom;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumCentrais;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumTipoDeAcessoMemoria;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every getter and setter goes through the same address walk, so a field may span the end of one
 * matrix row and the start of the next.
 */
public class E2PROMOptymus16 implements IE2PROM, Serializable {

    /**
     * *
     * < Areas de tamanho da estrutura das informacoes na matriz antes das
     * informacoes dos modulos >
     */
    byte[][] matriz = new byte[EnumCentrais.OPTYMUS16.getNumeroLinhasMatriz()][EnumCentrais.OPTYMUS16.getNumeroColunasMatriz()];

    /**
     * Header length used by montarComando: address high byte, address low byte, length high byte,
     * length low byte.
     */
    private static final int TAM_CABECALHO = 4;
    public static final int TAM_KP = 0x002;
    /**
     * *
     * < Areas ocupadas da estrutura das informacoes na matriz antes dos modulos
     * >
     */
    private static final int POSICAO_SENHA_PROG = 0x000;
    /**
     * Starts right after the 2-byte programming password at 0x000, so the global fields occupy
     * 0x000 to 0x004.
     */
    private static final int POSICAO_TEMPO_PANICO = 0x002;
    private static final int POSICAO_TIPO_CENTRAL = 0x003;
    private static final int POSICAO_HABILITAR_PORTARIA = 0x004;
    /**
     * The 10-byte central name spans addresses 0x010 to 0x019.
     */
    private static final int POSICAO_NOME_CENTRAL = 0x010;
    /**
     * These bases are the addresses of extension 1; extension n adds 32 * (n - 1), and the name at
     * 0x110 plus 10 bytes ends at 0x119, inside the 0x100 to 0x11F block.
     */
    private static final int BASE_NUMERO_FLEXIVEL_RAMAL = 0x100;
    private static final int BASE_TEMPO_FLASH = 0x102;
    private static final int BASE_TIPO = 0x103;
    private static final int BASE_NUMERO_HOT_RAMAL = 0x104;
    private static final int BASE_ATRIBUTO = 0x106;
    public static final int END_NOME_DO_RAMAL = 0x110;
    /**
     * *
     * < Tamanho dos campos antes dos modulos >
     */
    public static final int TAM_SENHA_PROG = 2;
    public static final int TAM_TEMPO_PANICO = 1;
    private static final int TAM_TIPO_CENTRAL = 1;
    private static final int TAM_HABILITAR_MODO_PORTARIA = 1;
    public static final int TAM_NOME_DA_CENTRAL = 10;
    /**
     * *
     * < Tamanho dos campos depois dos modulos >
     */
    public static final int TAM_NUMERO_FLEXIVEL_RAMAL = 2;
    public static final int TAM_TEMPO_FLASH = 1;
    private static final int TAM_ATRIBUTO = 1;
    public static final int TAM_NUMERO_HOT_RAMAL = 2;
    private static final int TAM_TIPO = 1;
    /*
     * Se este padrão for alterado, deve-se refletir esta informacao
     */
    public static final int TAM_NOME_DO_RAMAL = 10;

    /**
     * Every cell starts as 0xFF, so a field that was never set or loaded reads back as 0xFF bytes
     * rather than zeros.
     */
    public E2PROMOptymus16() {
        for (int i = 0; i < EnumCentrais.OPTYMUS16.getNumeroLinhasMatriz(); i++) {
            for (int j = 0; j < EnumCentrais.OPTYMUS16.getNumeroColunasMatriz(); j++) {
                matriz[i][j] = (byte) 0xFF;
            }
        }
    }

    /**
     * Getters return a new array of the field's size; setters write dado.length bytes, so an array
     * longer than the field overwrites the fields after it.
     */
    public byte[] getSenhaProg() {
        return lerMatriz(POSICAO_SENHA_PROG, TAM_SENHA_PROG);
    }

    public void setSenhaProg(byte[] dado) {
        escreverMatriz(POSICAO_SENHA_PROG, dado);
    }

    public void setTempoPanico(byte[] dado) {
        escreverMatriz(POSICAO_TEMPO_PANICO, dado);
    }
    
    
    public byte[] getTempoPanico() {
        return lerMatriz(POSICAO_TEMPO_PANICO, TAM_TEMPO_PANICO);
    }
    
    public void setTipoCentral(byte[] dado) {
        escreverMatriz(POSICAO_TIPO_CENTRAL, dado);
    }
    public byte[] getTipoCentral() {
        return lerMatriz(POSICAO_TIPO_CENTRAL, TAM_TIPO_CENTRAL);
    }

    public void setHabilitarModoPortaria(byte[] dado) {
        escreverMatriz(POSICAO_HABILITAR_PORTARIA, dado);
    }
    public byte[] getHabilitarModoPortaria() {
        return lerMatriz(POSICAO_HABILITAR_PORTARIA, TAM_HABILITAR_MODO_PORTARIA);
    }

    public void setNomeDaCentral(byte[] dado) {
        escreverMatriz(POSICAO_NOME_CENTRAL, dado);
    }
    public byte[] getNomeDaCentral() {
        return lerMatriz(POSICAO_NOME_CENTRAL, TAM_NOME_DA_CENTRAL);
    }

    /**
     * posicao counts from 1; posicao 0 would address 0xE0, below the extension area.
     */
    public void setNumeroFlexivelRamal(int posicao, byte[] dado) {
        escreverMatriz(enderecoNumeroFlexivel(posicao), dado);
    }

    public byte[] getNumeroFlexivelRamal(int posicao) {
        return lerMatriz(enderecoNumeroFlexivel(posicao), TAM_NUMERO_FLEXIVEL_RAMAL);
    }

    // Cada ramal ocupa 32 bytes na matriz
    private int enderecoNumeroFlexivel(int posicao) {
        // Example: posicao 3 gives 0x100 + 32 * 2 = 0x140.
        return (BASE_NUMERO_FLEXIVEL_RAMAL + (32 * (posicao - 1)));
    }

    public void setTempoDeFlash(int posicao, byte[] dado) {
        escreverMatriz(enderecoTempoFlash(posicao), dado);
    }

    public byte[] getTempoDeFlash(int posicao) {
        return lerMatriz(enderecoTempoFlash(posicao), TAM_TEMPO_FLASH);
    }

    private int enderecoTempoFlash(int posicao) {
        return (BASE_TEMPO_FLASH + (32 * (posicao - 1)));
    }

    public void setTipo(int posicao, byte[] dado) {
        escreverMatriz(enderecoTipo(posicao), dado);
    }

    public byte[] getTipo(int posicao) {
        return lerMatriz(enderecoTipo(posicao), TAM_TIPO);
    }

    private int enderecoTipo(int posicao) {
        return (BASE_TIPO + (32 * (posicao - 1)));
    }

    public void setNumeroHotRamal(int posicao, byte[] dado) {
        escreverMatriz(enderecoNumeroHotRamal(posicao), dado);
    }

    public byte[] getNumeroHotRamal(int posicao) {
        return lerMatriz(enderecoNumeroHotRamal(posicao), TAM_NUMERO_HOT_RAMAL);
    }

    private int enderecoNumeroHotRamal(int posicao) {
        return (BASE_NUMERO_HOT_RAMAL + (32 * (posicao - 1)));
    }

    public void setAtributo(int posicao, byte[] dado) {
        escreverMatriz(enderecoAtributo(posicao), dado);
    }

    public byte[] getAtributo(int posicao) {
        return lerMatriz(enderecoAtributo(posicao), TAM_ATRIBUTO);
    }

    private int enderecoAtributo(int posicao) {
        return (BASE_ATRIBUTO + (32 * (posicao - 1)));
    }

    public void setNomeDoRamal(int posicao, byte[] dado) {
        escreverMatriz(enderecoNomeDoRamal(posicao), dado);
    }

    public byte[] getNomeDoRamal(int posicao) {
        return lerMatriz(enderecoNomeDoRamal(posicao), TAM_NOME_DO_RAMAL);
    }

    private int enderecoNomeDoRamal(int posicao) {
        return (END_NOME_DO_RAMAL + (32 * (posicao - 1)));
    }

    /**
     * Appends the commands to the caller's list and returns that same list, covering addresses 0
     * to 799.
     */
    public ArrayList<byte[]> getDados(ArrayList<byte[]> listaComandos, EnumTipoDeAcessoMemoria tipoDeAcessoMemoria) {
        return dividirComandos(listaComandos, tipoDeAcessoMemoria, 0x000, 800);
    }

    /**
     * A read command carries only the header announcing how many bytes are wanted; a write command
     * also carries those bytes, copied from the matrix at the same address the header names.
     */
    private byte[] montarComando(int numSequencial, EnumTipoDeAcessoMemoria tipoDeAcessoMemoria, int tamanhoDaMensagem, int enderecoInicial) {
        byte[] comando;
        if (tipoDeAcessoMemoria == EnumTipoDeAcessoMemoria.ESCREVER) {
            comando = new byte[TAM_CABECALHO + tamanhoDaMensagem];
        } else {
            comando = new byte[TAM_CABECALHO];
        }
        comando[0] = byteAlto(calcularEndereco(numSequencial, enderecoInicial)); //parteAltaEndereco
        comando[1] = byteBaixo(calcularEndereco(numSequencial, enderecoInicial)); //parteBaixatEndereco
        // The length goes out high byte first, matching the address order in the first two bytes.
        comando[2] = (byte) ((tamanhoDaMensagem & 0xFF00) >> 8); //parteAltaTamanhoDeDado
        comando[3] = (byte) (tamanhoDaMensagem & 0x00FF); //parteBaixaTamanhoDeDado
        if (tipoDeAcessoMemoria == EnumTipoDeAcessoMemoria.ESCREVER) {
            System.arraycopy(lerDadosMatriz(numSequencial, tamanhoDaMensagem, enderecoInicial), 0, comando, TAM_CABECALHO, tamanhoDaMensagem);
        }
        return comando;
    }

    private int calcularEndereco(int posicao, int enderecoInicial) {
        // Chunk number posicao starts posicao full transfers past enderecoInicial, so with a limit
        // M chunk 2 begins at enderecoInicial + 2M.
        return posicao * EnumCentrais.OPTYMUS16.getTamanhoMaximoDadosTransmitidosPorVez() + enderecoInicial;
    }

    private byte[] lerDadosMatriz(int numSequencial, int tamAtual, int enderecoInicial) {
        return lerMatriz(calcularEndereco(numSequencial, enderecoInicial), tamAtual);
    }

    private ArrayList<byte[]> dividirComandos(ArrayList<byte[]> listaComandos, EnumTipoDeAcessoMemoria tipoDeAcessoMemoria, int enderecoInicial, int tamP) {
        // Example: a limit of 64 would give 12 full chunks covering 768 bytes plus one 32-byte
        // chunk; a limit that divides 800 exactly produces no short chunk.
        int parte1 = tamP / EnumCentrais.OPTYMUS16.getTamanhoMaximoDadosTransmitidosPorVez();
        int sobra = tamP % EnumCentrais.OPTYMUS16.getTamanhoMaximoDadosTransmitidosPorVez();
        int seq;
        for (seq = 0; seq < parte1; seq++) {
            listaComandos.add(montarComando(seq, tipoDeAcessoMemoria, EnumCentrais.OPTYMUS16.getTamanhoMaximoDadosTransmitidosPorVez(), enderecoInicial));
        }

        if (sobra != 0) {
            // After the loop seq equals parte1, so the short chunk's address follows directly
            // after the last full chunk.
            listaComandos.add(montarComando(seq, tipoDeAcessoMemoria, sobra, enderecoInicial));
        }

        return listaComandos;
    }

    private byte byteBaixo(int endereco) {
        return (byte) (endereco & 0xFF);
    }

    private byte byteAlto(int endereco) {
        // Keeps bits 8 to 15, so only addresses up to 0xFFFF fit in the two header bytes.
        return (byte) ((endereco & 0xFF00) / 0x100);
    }

    /**
     * If the walk runs past the last row, the exception is printed and logged, and the returned
     * array keeps zeros in every position not yet read.
     */
    private byte[] lerMatriz(int posicao, int tamanho) {
        int iniciolinha = posicao / EnumCentrais.OPTYMUS16.getNumeroColunasMatriz();
        int iniciocoluna = posicao % EnumCentrais.OPTYMUS16.getNumeroColunasMatriz();

        byte[] lnvet = new byte[tamanho];
        try {
            for (int i = 0; i < tamanho; i++) {
                lnvet[i] = matriz[iniciolinha][iniciocoluna];
                iniciocoluna++;
                if (iniciocoluna > EnumCentrais.OPTYMUS16.getNumeroColunasMatriz() - 1) {
                    iniciolinha++;
                    iniciocoluna = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }

        return lnvet;
    }

    /**
     * Same row and column walk as lerMatriz, but with no catch, so a write past the matrix end
     * throws to the caller.
     */
    private void escreverMatriz(int posicao, byte[] dado) {
        int iniciolinha = posicao / EnumCentrais.OPTYMUS16.getNumeroColunasMatriz();
        int iniciocoluna = posicao % EnumCentrais.OPTYMUS16.getNumeroColunasMatriz();

        for (int i = 0; i < dado.length; i++) {
            matriz[iniciolinha][iniciocoluna] = dado[i];
            iniciocoluna++;
            if (iniciocoluna > EnumCentrais.OPTYMUS16.getNumeroColunasMatriz() - 1) {
                iniciolinha++;
                iniciocoluna = 0;
            }
        }
    }

    public void escreveNaMatrizPorEndereco(byte enderecoAlto, byte enderecoBaixo, byte[] dado) {
        // Rebuilds the address from the two header bytes taken as unsigned, high byte times 0x100
        // plus low byte; for example 0x01 and 0x20 give 0x120.
        int posicao = (Util.getUtil().readUnsignedByte(enderecoAlto) * 0x100) + Util.getUtil().readUnsignedByte(enderecoBaixo);

        int iniciolinha = posicao / EnumCentrais.OPTYMUS16.getNumeroColunasMatriz();
        int iniciocoluna = posicao % EnumCentrais.OPTYMUS16.getNumeroColunasMatriz();

        for (int i = 0; i < dado.length; i++) {
            matriz[iniciolinha][iniciocoluna] = dado[i];
            iniciocoluna++;
            if (iniciocoluna > EnumCentrais.OPTYMUS16.getNumeroColunasMatriz() - 1) {
                iniciolinha++;
                iniciocoluna = 0;
            }
        }
    }

    @Override
    public byte[][] getMatrizProgramacao() {
        // Returns the internal array itself, so changes made through it alter this image directly.
        return matriz;
    }

    @Override
    public void setMatrizProgramacao(byte[][] matriz) {
        // Copies into the existing rows rather than keeping the caller's array; the source needs
        // at least the configured number of rows and columns.
        for (int i = 0; i < EnumCentrais.OPTYMUS16.getNumeroLinhasMatriz(); i++) {
            System.arraycopy(matriz[i], 0, this.matriz[i], 0, EnumCentrais.OPTYMUS16.getNumeroColunasMatriz());
        }
    }

}
