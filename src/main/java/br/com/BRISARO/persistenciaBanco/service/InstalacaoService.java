/*
 * A service for Instalacao records and an observable subject with localized messages. Each
 * operation creates its own InstalacaoDAO. create(Instalacao) and update first look for a location
 * name already in use. On a match they return a Resultado holding only the localized message,
 * without writing or notifying. Successful writes notify every registered observer. The returned
 * message list is empty on success and holds one entry on rejection, which is how callers tell the
 * two apart.
 */
package br.com.BRISARO.persistenciaBanco.service;

import br.com.BRISARO.persistenciaBanco.model.dao.InstalacaoDAO;
import br.com.BRISARO.persistenciaBanco.pojo.Instalacao;
import br.com.BRISARO.persistenciaBanco.pojo.Resultado;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleIdioma;
import br.com.BRISARO.programadorLinhaComunicacao.view.IObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class InstalacaoService implements BaseService<Instalacao>, ISubject, ControleIdioma {

    private ArrayList<IObserver> observers;
    private ResourceBundle bundle;
    
    public InstalacaoService() throws Exception {
        // The base name is extended with the language code from getIdiomaDoSistema. If no bundle
        // matches, ResourceBundle throws MissingResourceException and construction fails.
        // getIdiomaDoSistema is final, so no subclass override runs before the fields are set.
        this.bundle = ResourceBundle.getBundle("internacionalizacao/InstalacaoService" + this.getIdiomaDoSistema());
        this.observers = new ArrayList<IObserver>();
    }

    @Override
    public void registerObserver(IObserver o) {
        observers.add(o);
    }

    @Override
    public void removeObserver(IObserver o) {
        // Only the first entry equal to o is removed, so an observer registered twice still gets
        // one update() per change.
        int index = observers.indexOf(o);
        if (index >= 0) {
            observers.remove(index);
        }
    }

    @Override
    public void notifyObservers() {
        for (int i = 0; i < observers.size(); i++) {
            IObserver observer = observers.get(i);
            observer.update();
        }
    }

    @Override
    public Resultado<Instalacao> readById(long id) throws Exception {
        
        InstalacaoDAO instalacaoDAO = new InstalacaoDAO();
        
        Resultado<Instalacao> resultado = new Resultado<>();
        
        List<Instalacao> instalacoes = instalacaoDAO.readById(id);
        
        resultado.setEntidades(instalacoes);
        
        return resultado;
                
    }

    @Override
    public Resultado<Instalacao> readAll() throws Exception {
        
        InstalacaoDAO instalacaoDAO = new InstalacaoDAO();
        
        Resultado<Instalacao> resultado = new Resultado<>();
        
        List<Instalacao> instalacoes = instalacaoDAO.readAll();
        
        resultado.setEntidades(instalacoes);
        
        return resultado;
                
    }

    /**
     * This overload skips the duplicate-name check that create(Instalacao) performs, and its
     * result never carries messages.
     */
    public Resultado<Instalacao> create(String nomeDoLocalDaInstalacao) throws Exception {
        
        InstalacaoDAO instalacaoDAO = new InstalacaoDAO();
       
        Instalacao i = new Instalacao();
        
        i.setNomeDoLocal(nomeDoLocalDaInstalacao);
        
        // A fresh Instalacao always has salvarSenha "F", so this branch always runs and the
        // default "1234" is stored as an empty string.
        if (i.getSalvarSenha().equals("F")) {
            
            i.setSenha("");
        
        }
        
        instalacaoDAO.create(i);
      
        notifyObservers();
        
        return new Resultado<>();
      
    }

    @Override
    public Resultado<Instalacao> delete(Long id) throws Exception {
        
        InstalacaoDAO instalacaoDAO = new InstalacaoDAO();
        
        instalacaoDAO.delete(id);
       
        notifyObservers();
        
        return new Resultado<>();
        
    }

    @Override
    public void notifyObserversSendData() {

    }

    @Override
    public void notifyObservers(byte[] mensagem) {

        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Long retornaIDUltimaInstalacaoPersistida() throws Exception {

        return new InstalacaoDAO().retornaIDUltimaInstalacaoPersistida();
        
    }

    @Override
    public Resultado<Instalacao> create(Instalacao entidade) throws Exception {
        
        InstalacaoDAO instalacaoDAO = new InstalacaoDAO();
        
        List<String> mensagens = new ArrayList<>();
        
        // Any row returned for the name, even one, rejects the insert. A null name is passed to
        // the DAO as is.
        List<Instalacao> instalacoes = instalacaoDAO.readByNomeDoLocal(entidade.getNomeDoLocal());
        
        if (instalacoes.size() > 0) {
            
            Resultado<Instalacao> resultado = new Resultado<>();
            
            mensagens.add(bundle.getString("InstalacaoService.Nome.Ja.Cadastrado"));
            
            resultado.setMensagens(mensagens);
            
            return resultado;
            
        }
        
        // equals is called on getSalvarSenha(), so an entity whose flag was set to null throws
        // NullPointerException here. Any value other than "F" keeps the password.
        if (entidade.getSalvarSenha().equals("F")) {
            
            entidade.setSenha("");
        
        }
        
        instalacaoDAO.create(entidade);
      
        notifyObservers();
        
        Resultado<Instalacao> resultado = new Resultado<>();
            
        // An empty list is returned on success, so callers can test the message list in both
        // branches the same way.
        resultado.setMensagens(mensagens);
            
        return resultado;
      
    }

    @Override
    public Resultado<Instalacao> update(Instalacao entidade) throws Exception {
        
        InstalacaoDAO instalacaoDAO = new InstalacaoDAO();
        
        List<String> mensagens = new ArrayList<>();
        
        // A true result rejects the update with the same message as create, leaving the stored row
        // and the observers untouched. Unlike create, update never blanks senha, whatever
        // salvarSenha holds.
        boolean respostaConsulta = instalacaoDAO.verificarSeExisteInstalacaoComNome(entidade);
        
        if (respostaConsulta) {
            
            Resultado<Instalacao> resultado = new Resultado<>();
            
            mensagens.add(bundle.getString("InstalacaoService.Nome.Ja.Cadastrado"));
            
            resultado.setMensagens(mensagens);
            
            return resultado;
                    
        }
        
        instalacaoDAO.update(entidade);
        
        notifyObservers();
        
        Resultado<Instalacao> resultado = new Resultado<>();
            
        resultado.setMensagens(mensagens);
            
        return resultado;
        
    }
    
    /**
     * The Resultado is returned as a raw type, so callers get no compile-time check that its
     * entities are Instalacao.
     */
    public Resultado readByNomeDoLocal(String nomeDoLocal) throws Exception {
        
        InstalacaoDAO instalacaoDAO = new InstalacaoDAO();
        
        Resultado<Instalacao> resultado = new Resultado<>();
        
        List<Instalacao> instalacoes = instalacaoDAO.readByNomeDoLocal(nomeDoLocal);
        
        resultado.setEntidades(instalacoes);
        
        return resultado;
                
    }
    
    public Resultado<Instalacao> deletarCondominioQueNaoPossuiEquipamentoVinculado() throws Exception {
        
        InstalacaoDAO instalacaoDAO = new InstalacaoDAO();
        
        instalacaoDAO.deletarCondominioQueNaoPossuiEquipamentoVinculado();
       
        // Observers are notified after any call that does not throw, whether or not rows were
        // removed.
        notifyObservers();
        
        return new Resultado<>();
        
    }
    
    @Override
    public final String getIdiomaDoSistema() throws Exception {
        
        return Util.getUtil().getSigla_idioma();
    
    }

}
