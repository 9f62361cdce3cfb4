/*
 * Lists the centrals the program can program, with one constant. Each constant holds a display
 * text, a numeric id taken from UtilConstanteGlobal, a class-name fragment, matrix dimensions, a
 * default programming version, a per-transfer data size and a password length. toString returns
 * the display text.
 */
package br.com.BRISARO.programadorLinhaComunicacao.enums;

import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilConstanteGlobal;

/**
 * Classe com as centrais que podem ser programadas pelo sistema, com o tipo de
 * classe de controle da mesma e um valor numérico
 *
 */
public enum EnumCentrais {
    /**
     * Values map by position in the constructor: 64 rows, 16 columns, "1_0_0" as default version,
     * 256 for the per-transfer size and 4 password digits.
     */
    OPTYMUS16("Optymus 16", UtilConstanteGlobal.ID_OPTYMUS_16, "Optymus16", 64, 16, "1_0_0", 256, 4);

    private final String descricao;
    private final short valorNumerico;
    private final String nomeClasse;
    /**
     * These three fields are public final and also have getters, so both ways of access return the
     * same value.
     */
    public final int numeroLinhasMatriz;
    public final int numeroColunasMatriz;
    public final String ultima_versao_prog_padrao;
    private final int tamanhoMaximoDadosTransmitidosPorVez;
    private final int maximoNumeroDeDigitosSenha;

    private EnumCentrais(String desc, short valorNum, String nomeClasse, int numeroLinhasMatriz, int numeroColunasMatriz, String ultimaVersaoProgPadrao, int tamanhoMaximodadosParaReceberOuEnviarDeUmaVez, int numeroDeDigitosDeSenhas) {
        this.descricao = desc;
        this.valorNumerico = valorNum;
        this.nomeClasse = nomeClasse;
        this.numeroLinhasMatriz = numeroLinhasMatriz;
        this.numeroColunasMatriz = numeroColunasMatriz;
        this.ultima_versao_prog_padrao = ultimaVersaoProgPadrao;
        this.tamanhoMaximoDadosTransmitidosPorVez = tamanhoMaximodadosParaReceberOuEnviarDeUmaVez;
        this.maximoNumeroDeDigitosSenha = numeroDeDigitosDeSenhas;
    }

    /**
     * Final, so no constant with its own body can change the display text.
     */
    @Override
    public final String toString() {
        return descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public short getNumericValue() {
        return valorNumerico;
    }

    public String getNomeClasse() {
        return nomeClasse;
    }

    public int getNumeroLinhasMatriz() {
        return numeroLinhasMatriz;
    }

    public int getNumeroColunasMatriz() {
        return numeroColunasMatriz;
    }

    public String getUltima_versao_prog_padrao() {
        return ultima_versao_prog_padrao;
    }

    public int getTamanhoMaximoDadosTransmitidosPorVez() {
        return tamanhoMaximoDadosTransmitidosPorVez;
    }

    public int getMaximoNumeroDeDigitosSenha() {
        return maximoNumeroDeDigitosSenha;
    }

}
