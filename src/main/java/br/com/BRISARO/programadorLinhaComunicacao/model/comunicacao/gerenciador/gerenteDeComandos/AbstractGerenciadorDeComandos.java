/*
 * Gives each command-manager hook a default body that throws UnsupportedOperationException. A
 * subclass must therefore override every hook it will be called through, because a hook left alone
 * fails at run time and not at compile time.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos;

/**
 * Every hook except processarComandoEstadoEquipamento is package-private, so only classes in this
 * package can override or call them.
 */
public abstract class AbstractGerenciadorDeComandos
{
    void processarComandoLogar(byte[] dados) throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * The throws Exception clause lets overrides throw checked exceptions, although this default
     * throws only the unchecked UnsupportedOperationException.
     */
    void enviarComandoRespostaKP(byte[] enderecoDestino,byte byteDeResposta) throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    boolean processarComandokeepAlive(byte[] dados)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void enviarComandoreceberEstadoDoEquipamento(byte[] enderecoOrigemEquipamentoConectadoAoCabo)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void enviarComandoPararDeReceberEstadoDoEquipamento(byte[] enderecoOrigemEquipamentoConectadoAoCabo)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public boolean processarComandoEstadoEquipamento(byte[] enderecoOrigemEquipamentoConectadoAoCabo)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void processarComandoEstadoRamal(byte[] dados, byte[] destino)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void processarComandoPacoteDTMF(byte[] dados, byte[] destino)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void processarComandoProblema(byte[] dados, byte[] destino)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void processarComandoRestauracaoProblema(byte[] dados, byte[] destino)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    void receberProgramacao() throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
