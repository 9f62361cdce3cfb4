package br.com.BRISARO.programadorLinhaComunicacao.enums;

/**
 * Enumeradores dos dois tipos de acesso a memória
 *
 */
public enum EnumTipoDeAcessoMemoria {

    /**
     * Direction of a memory access; the constants carry no values.
     */
    LER,
    ESCREVER
}
