package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.comando;

/**
 * Every override here delegates to Comando, so the frames for this equipment match Comando byte
 * for byte. Change a method here to alter a frame for this equipment only.
 */
public class ComandosOptymus16 extends Comando
{

    /**
     * Comando que lê os dados da memoria.   
     *
     * @param enderecoDestino
     */
    @Override
    public byte[] montarComandoLerDados(byte[] enderecoDestino)
    {
        // Same frame as Comando: opcode followed by the address bytes.
        return super.montarComandoLerDados(enderecoDestino);
    }

    /**
     * Comando que escreve os dados na memoria.   
     *
     * @param dadosAhSeremProgramadosNaCentral
     */
    @Override
    public byte[] montarComandoEscreverDados(byte[] dadosAhSeremProgramadosNaCentral)
    {
        // Same frame as Comando: opcode followed by the data bytes.
        return super.montarComandoEscreverDados(dadosAhSeremProgramadosNaCentral);
    }

    /**
     * comando que avisa a central que o gerenciamento 
     * dos estados deverá ser habilitado.   
     *
     */
    @Override
    public byte[] montarComandoHabilitarEstadoEquipamentos()
    {
        return super.montarComandoHabilitarEstadoEquipamentos();
    }

    /**
     * comando que avisa a central que o gerenciamento 
     * dos estados deverá ser desabilitado.   
     *
     */
    @Override
    public byte[] montarComandoDesabilitarEstadoEquipamentos()
    {
        return super.montarComandoDesabilitarEstadoEquipamentos();
    }

    @Override
    public byte[] montarComandoEstadoRamal()
    {
        return super.montarComandoEstadoRamal();
    }

    @Override
    public byte[] montarComandoPacoteDTMF()
    {
        return super.montarComandoPacoteDTMF();
    }

    @Override
    public byte[] montarComandoProblema()
    {
        return super.montarComandoProblema();
    }

    @Override
    public byte[] montarComandoRestauracaoProblema()
    {
        return super.montarComandoRestauracaoProblema();
    }

}
