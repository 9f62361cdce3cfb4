/*
 * A service for Central records that also acts as an observable subject. Each call builds its own
 * CentralDAO. Reads wrap the DAO's list in a Resultado. create, update and delete call update() on
 * every registered observer after the DAO call returns. Observers live in an instance list, so
 * only those registered on the same CentralService instance see a change. consultarCentral reads
 * by serial number and, for a Central whose serial is still 0, builds the model's E2PROM class by
 * reflection and loads the default programming matrix into it.
 */
package br.com.BRISARO.persistenciaBanco.service;

import br.com.BRISARO.persistenciaBanco.model.dao.CentralDAO;
import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.persistenciaBanco.pojo.Resultado;
import br.com.BRISARO.programadorLinhaComunicacao.arquivo.ManipuladorDeArquivos;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumCentrais;
import br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria.e2prom.IE2PROM;
import br.com.BRISARO.programadorLinhaComunicacao.view.IObserver;

import java.util.ArrayList;
import java.util.List;

public class CentralService implements BaseService<Central>, ISubject {

    /**
     * Duplicates are allowed, so an observer registered twice receives update() twice per change.
     */
    private ArrayList<IObserver> observers = new ArrayList<IObserver>();

    @Override
    public void registerObserver(IObserver o) {
        observers.add(o);
    }

    @Override
    public void removeObserver(IObserver o) {
        // indexOf matches by equals and only the first match is removed, so an observer registered
        // twice stays registered once.
        int index = observers.indexOf(o);
        if (index >= 0) {
            observers.remove(index);
        }
    }

    @Override
    public void notifyObservers() {
        // size() is read on each pass, so an observer added or removed inside update() changes
        // which entries this loop visits.
        for (int i = 0; i < observers.size(); i++) {
            IObserver observer = observers.get(i);
            observer.update();
        }
    }

    @Override
    public Resultado<Central> create(Central c) throws Exception {
        
        CentralDAO centralDAO = new CentralDAO();
        
        // If the DAO throws, the exception propagates and no observer is notified.
        centralDAO.create(c);
      
        notifyObservers();
        
        // The returned Resultado carries neither entity nor id. The new id can be fetched with
        // retornaIDUltimaCentralPersistida.
        return new Resultado<>();
      
    }

    @Override
    public Resultado<Central> readById(long id) throws Exception {
        
        CentralDAO centralDAO = new CentralDAO();
        
        Resultado<Central> resultado = new Resultado<>();
        
        List<Central> centrais = centralDAO.readById(id);
        
        resultado.setEntidades(centrais);
        
        return resultado;
                
    }

    @Override
    public Resultado<Central> readAll() throws Exception {
        
        CentralDAO centralDAO = new CentralDAO();
        
        Resultado<Central> resultado = new Resultado<>();
        
        List<Central> centrais = centralDAO.readAll();
        
        resultado.setEntidades(centrais);
        
        return resultado;
                
    }

    @Override
    public Resultado<Central> update(Central c) throws Exception {
   
        CentralDAO centralDAO = new CentralDAO();
        
        centralDAO.update(c);
        
        notifyObservers();
        
        return new Resultado<>();
        
    }

    @Override
    public Resultado<Central> delete(Long id) throws Exception {
        
        CentralDAO centralDAO = new CentralDAO();
        
        centralDAO.delete(id);
       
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

    public Long retornaIDUltimaCentralPersistida() throws Exception {

        return new CentralDAO().retornaIDUltimaCentralPersistida();
    }

    public Central consultarCentral(String numeroDeSerie, EnumCentrais enumCentrais) throws Exception {
        // numeroDeSerie must parse as a decimal long, or NumberFormatException is thrown. get(0)
        // requires readById to return at least one Central, or IndexOutOfBoundsException is
        // thrown.
        Central central = readById(Long.parseLong(numeroDeSerie)).getEntidades().get(0);
        //Verifica se a central nao esta persistida, para instanciar a E2 prom com a programacao padrao:
        if (central.getSerial() == 0L) {
            // The class name is the E2PROM prefix plus enumCentrais.getNomeClasse(). For a
            // getNomeClasse() of "Optymus16" that gives E2PROMOptymus16. Each model needs such a
            // class with a public no-argument constructor, otherwise the reflection exception
            // propagates.
            central.setE2Prom((IE2PROM) Class.forName("br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria.e2prom.E2PROM" + enumCentrais.getNomeClasse()).getConstructor().newInstance());
            // The default file is loaded before getMatrizProgramacaoPadrao is read, so the matrix
            // copied on the next line belongs to enumCentrais.
            ManipuladorDeArquivos.getManipulador().carregaArquivoProgramacaoPadrao(enumCentrais);
            central.getE2Prom().setMatrizProgramacao(ManipuladorDeArquivos.getManipulador().getMatrizProgramacaoPadrao());
        }
        return central;
    }

    public Resultado<Central> readByInstalacao(long condominio) throws Exception {
        
        CentralDAO centralDAO = new CentralDAO();
        
        Resultado<Central> resultado = new Resultado<>();
        
        List<Central> centrais = centralDAO.readByInstalacao(condominio);
        
        resultado.setEntidades(centrais);
        
        return resultado;
    }

}
