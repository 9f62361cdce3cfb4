/*
 * Holds program-wide constants: permission strings, identifiers, default values, Swing component
 * name prefixes, the default password, the highest extension number and a base folder for files.
 */
package br.com.BRISARO.programadorLinhaComunicacao.Util;

public class UtilConstanteGlobal {

    public static final String VERSAO_APP = "1.1.0";

    public static final String TODAS_PERMISSAO_MONITORAR = "TTTTT";
    public static final String TODAS_PERMISSAO_PROGRAMADOR = "T";

    public static final short ID_OPTYMUS_16 = 0x71;
    public static final long ID_MAXIMO_INSTALACAO = Long.MAX_VALUE;

    public static final int INCREMENTAVEL = 0x101;

    public static final String VALOR_DEFAULT_TEMPO_PANICO = "3";
    /**
     * Prefixes to which a suffix is added to name components built at run time.
     */
    public static final String COMBOBOX_TIPO = "cmbBoxTipo_";
    public static final String TEXTFIELD_NUMERO_HOT_RAMAL = "txtFldNumHotRamal_";
    /**
     * 0xffff is 65535, the upper limit checked by
     * Util.atualizarValorDoTxtFldNumeroFlexivelDoRamal.
     */
    public static final int MAIOR_NUMERACAO_DE_RAMAL_POSSIVEL = 0xffff;

    public static final String INICIALIZACAO_DE_SENHA = "AAAA";

    public static final String CAMINHO_ARQUIVOS = "C://Acme//Acme Programador Linha Comunicação//";
}
