package br.com.BRISARO.programadorLinhaComunicacao.enums;

/**
 * Enumerador dos comandos do Read padronizados existentes
 *
 */
public enum EnumComandosRead {

    /**
     * No data is attached. Ordinals follow declaration order, as in EnumComandos.
     */
    ENUM_COMANDO_RELATORIO_ACESSO,
    ENUM_COMANDO_RELATORIO_EVENTOS,
    ENUM_COMANDO_NOME_FLEXIVEL_DISPOSTIVOS_RELATORIO_EVENTOS,
    ENUM_COMANDO_RECEBE_DADOS
}
