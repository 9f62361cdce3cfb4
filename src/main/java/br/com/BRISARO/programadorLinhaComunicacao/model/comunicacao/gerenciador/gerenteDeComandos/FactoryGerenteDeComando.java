/*
 * Chooses the command manager from the first byte of the origin address, which identifies the
 * equipment; only ID_OPTYMUS_16 yields a manager.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilConstanteGlobal;

public class FactoryGerenteDeComando
{
    public AbstractGerenciadorDeComandos getFabrica(byte[] enderecoOrigem) throws Exception
    {
        AbstractGerenciadorDeComandos gerenteDeComandos = null;

        // An unknown ID leaves the result null. An empty or null array throws inside the try, and
        // that error is logged before null is returned as well.
        try
        {
            // o primeiro byte do endereço identifica o equipamento
            switch (enderecoOrigem[0])
            {
                case UtilConstanteGlobal.ID_OPTYMUS_16:
                    gerenteDeComandos = new Optymus16GerenciadorDeComandos(null);
                    break;
            }
        } catch (Exception e)
        {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }

        return gerenteDeComandos;
    }
}
