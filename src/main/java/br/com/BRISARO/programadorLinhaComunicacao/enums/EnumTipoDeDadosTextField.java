package br.com.BRISARO.programadorLinhaComunicacao.enums;

/**
 * Enumeradores dos tipos de dados dos campos de texto.
 *
 */
public enum EnumTipoDeDadosTextField {

    /**
     * Kinds of text a field accepts; the constants carry no values.
     */
    NUMEROS,
    LETRAS,
    NUMEROS_E_LETRAS,
    NUMEROS_E_LETRAS_DE_A_ATE_F,
    TELEFONES,
    CAMPO_IP_DESTINO,
    CAMPO_NOME_CLIENTE
}
