/*
 * Names the standard commands as symbolic values: password, NACK, acknowledge, exit, write, read,
 * date and time, autosearch and report clearing.
 */
package br.com.BRISARO.programadorLinhaComunicacao.enums;

/**
 * Enumerador dos comandos padronizados existentes
 *
 */
public enum EnumComandos {

    ENUM_COMANDO_SENHA,
    ENUM_COMANDO_NACK,
    ENUM_COMANDO_ACK_SENHA,
    ENUM_COMANDO_SAIDA_SISTEMA,
    ENUM_COMANDO_WRITE,
    ENUM_COMANDO_READ,
    ENUM_COMANDO_DOIS_QUATRO_FIOS,
    ENUM_COMANDO_DATA_E_HORA,
    ENUM_COMANDO_AUTOBUSCA,
    ENUM_FIM_AUTOBUSCA_TODOS_DISPOSITIVOS,
    ENUM_COMANDO_SENHA_PROGRAMACAO,
    ENUM_COMANDO_APAGAR_SENHAS_PROGRAMACAO,
    ENUM_COMANDO_ZONA_DE_SAIDA,
    ENUM_COMANDO_APAGAR_RELATORIO_EVENTOS
}
