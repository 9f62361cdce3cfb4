package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.comando;

/**
 * Opcode constants are placed as the first byte of each frame. Interface fields are implicitly
 * public static final, so the ones declared without public are public too. Every value must fit in
 * a signed byte.
 */
public interface IComando
{

    /**
     * Followed by two packed password bytes.
     */
    public static final byte COMANDO_LOGAR_NA_CENTRAL = 0x43;

    /**
     * comando que localiza os dispositivos.
     */
    static final byte COMANDO_LOCALIZAR_CENTRAIS = 0x22;

    /**
     * Comando que lê os dados da memoria.
     */
    public static final byte COMANDO_LER_DADOS = 0x44;

    static public final byte COMANDO_ESCREVER_DADOS = 0x45;

    static public final byte COMANDO_KEEP_ALIVE = 0x4C;

    static public final byte COMANDO_KP = 0x70;

    /**
     * Sent with one extra byte: 1 enables and 0 disables equipment state reporting.
     */
    static public final byte COMANDO_ESTADO = 0x25;

    static public final byte COMANDO_ESTADO_RAMAL = 0x26;

    static public final byte COMANDO_PACOTE_DTMF = 0x27;

    static public final byte COMANDO_PROBLEMA = 0x28;

    static public final byte COMANDO_RESTAURACAO_PROBLEMA = 0x29;

    /**
     * comando que realiza o log na central para iniciarmos o processo de
     * transferencia de arquivos e parametros de configurações.
     *
     * @param senha
     */
    public byte[] montarComandoLogarNaCentral(String senha);

    public byte[] montarComandoRespostaKP();

    /**
     * Comando que lê os dados da memoria.
     *
     * @param enderecoDestino
     */
    public byte[] montarComandoLerDados(byte[] enderecoDestino);

    /**
     * Comando que escreve os dados na memoria.
     *
     * @param dadosAhSeremProgramadosNaCentral
     */
    public byte[] montarComandoEscreverDados(byte[] dadosAhSeremProgramadosNaCentral);

    /**
     * Comando que mantem viva a conexão com a central.
     *
     * @return byte[] com comando KeepAlive
     */
    public byte[] montarComandoKeepAlive();

    /**
     * comando que avisa a central que o gerenciamento dos estados deverá ser
     * habilitado.
     *
     */
    public byte[] montarComandoHabilitarEstadoEquipamentos();

    /**
     * comando que avisa a central que o gerenciamento dos estados deverá ser
     * desabilitado.
     *
     */
    public byte[] montarComandoDesabilitarEstadoEquipamentos();

    public byte[] montarComandoEstadoRamal();

    public byte[] montarComandoPacoteDTMF();

    public byte[] montarComandoProblema();

    public byte[] montarComandoRestauracaoProblema();
}
