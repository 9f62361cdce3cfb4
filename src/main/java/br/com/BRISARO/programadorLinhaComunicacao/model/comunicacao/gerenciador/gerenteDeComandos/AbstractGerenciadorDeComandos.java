package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos;

/**
 * Every operation throws UnsupportedOperationException unless a subclass overrides it. Most are
 * package-private, so only subclasses in this package can override those.
 * processarComandoEstadoEquipamento is public and can be overridden from anywhere.
 */
public abstract class AbstractGerenciadorDeComandos
{
    void processarComandoLogar(byte[] enderecoOrigem) throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void enviarComandoRespostaKP(byte[] enderecoDestino,byte byteDeResposta) throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    boolean processarComandokeepAlive(byte[] enderecoOrigem)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void enviarComandoreceberEstadoDoEquipamento(byte[] enderecoOrigemEquipamentoConectadoAoCabo)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void processarComandoLocalizar(byte[] enderecoOrigemCentral)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public boolean processarComandoEstadoEquipamento(byte[] enderecoOrigemEquipamentoConectadoAoCabo)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void processarComandoLerDados(byte[] enderecoOrigem, byte[] dadosLidos)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void processarComandoEscreverDados(byte[] enderecoOrigem, byte[] dadosEscritos)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void processarComandoDtmf(byte[] enderecoOrigem, byte[] dadoCapturadoNoDTMF)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void processarComandoProblema(byte[] enderecoOrigem, byte[] problemaCapturadoNoEquipamento)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void receberProgramacao() throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
