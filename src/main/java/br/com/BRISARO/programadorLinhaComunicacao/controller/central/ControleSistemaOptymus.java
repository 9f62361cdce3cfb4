/*
 * Backs the system settings screen. The view holds the local name and the master password fields,
 * while the programming password, panic time and portaria mode are read and written through the
 * main panel controller. The constructor builds the view with this controller and then refreshes
 * it, so viewSistema must be assigned before atualizarTela runs. The language code comes from the
 * shared Util.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller.central;

import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilValidacaoDeCampos;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleIdioma;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControlePainelPrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.view.Optymus16.ViewOptymus16Sistema;

public class ControleSistemaOptymus implements ControleIdioma, IControleSistema
{
    private final ViewOptymus16Sistema viewSistema;
    private final ControlePainelPrincipal painelPrincipal;

    public ControleSistemaOptymus(ControlePainelPrincipal controlePainelPrincipal, String nomeDoLocal) throws Exception
    {
        this.painelPrincipal = controlePainelPrincipal;
        this.viewSistema = new ViewOptymus16Sistema(this, nomeDoLocal);
        this.atualizarTela();

    }

    @Override
    public ViewOptymus16Sistema getViewSistema()
    {
        return this.viewSistema;
    }

    @Override
    public void setSenhaProg(String campo)
    {
        this.painelPrincipal.setSenhaProg(campo);
    }

    @Override
    public String getSenhaProg()
    {
        return this.painelPrincipal.getSenhaProg();
    }

    public String setTempoDePanico(String campo)
    {
        // Returns what the main panel returns for the new panic time.
        return this.painelPrincipal.setTempoDePanico(campo);
    }

    public String getTempoDePanico()
    {
        return this.painelPrincipal.getTempoDePanico();
    }

    @Override
    public String getNomeDoLocal()
    {
        return this.viewSistema.getNomeDoLocal();
    }

    @Override
    public boolean validarSenha()
    {
      // Hands both password fields of the view, the master password and its confirmation, to the
      // shared validator and returns its verdict.
      return UtilValidacaoDeCampos.getUtilValidacaoDeCampos().validarSenha(this.viewSistema.getjPasswordFieldSenhaMestre(), this.viewSistema.getjPasswordFieldConfirmaSenhaMestre());
        
    }

    @Override
    public void setFocoComponenteNomeDoLocal()
    {
        this.viewSistema.setFocoComponenteNomeDoLocal();
    }

    @Override
    public void atualizarTela()
    {
        this.viewSistema.atualizarTela();
    }

 
    public boolean getHabilitarModoPortaria()
    {
    	// Portaria mode is stored through the main panel, not in this screen.
    	return this.painelPrincipal.getHabilitarModoPortaria();
    }

 
    public void setHabilitarModoPortaria(boolean habilitar)
    {
    	this.painelPrincipal.setHabilitarModoPortaria(habilitar);
    }

    @Override
    final public String getIdiomaDoSistema() throws Exception {
           return Util.getUtil().getSigla_idioma();
    }


  
    
    
}
