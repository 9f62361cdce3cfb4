/*
 * Opens a monitoring screen for a central by loading, through reflection, the controller class
 * named by the fixed monitorar prefix plus the class name in the central's details, then having it
 * build its view on the given frame.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller.central;

import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.controller.monitorar.IControleMonitorarCentral;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumMeioDeComunicacao;

import java.awt.Frame;
import java.util.Map;

public abstract class ControleCentralClasse {
   
  
        public void abrirTelaMonitorar(Central central,Frame tela,EnumMeioDeComunicacao tipoDeCon,Map<String, Long>mapa_central,IControleCentral controlePai)
    {
        String nomeClasse = central.getDetalhes().getNomeClasse();
       
        try {
            
            // For a details name of "Abc" this loads ControleMonitorarAbc, which needs a public
            // (Object, Central) constructor and must implement IControleMonitorarCentral;
            // otherwise the exception is printed and logged below.
            IControleMonitorarCentral controleMonitorar = (IControleMonitorarCentral) Class.forName("br.com.BRISARO.programadorLinhaComunicacao.controller.monitorar.ControleMonitorar"+nomeClasse).getConstructor(Object.class,Central.class).newInstance(mapa_central,central);
      
            controleMonitorar.criarMonitorarView(tela);
            
            if(controleMonitorar.isConexaoAtiva())
            {
                
                
            }
            
            
            
        } catch (Exception e) {
            e.printStackTrace(System.err);
             new GeradorLog(e).salvarLog();
        }

    }

}
