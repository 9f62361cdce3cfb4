/*
 * Contract between the system settings view and its controller: the view panel, programming
 * password, local name, password validation, focus and refresh.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller.central;

import br.com.BRISARO.programadorLinhaComunicacao.view.Optymus16.ViewOptymus16Sistema;

public interface IControleSistema
{
    
    public ViewOptymus16Sistema getViewSistema();
    public void setSenhaProg(String campo);
    public String getSenhaProg();
    public String getNomeDoLocal();
    public boolean validarSenha();
    public void setFocoComponenteNomeDoLocal();
    public void atualizarTela();
    
    
    
}
