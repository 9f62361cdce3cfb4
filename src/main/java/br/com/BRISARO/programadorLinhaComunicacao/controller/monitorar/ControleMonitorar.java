/*
 * Drives the monitoring window for the connected centrals. It keeps a map of central id to central
 * controller and the list blocosCentrais of ids that already have a block in the view. Raw status
 * bytes from the equipment go through GerenteDeEstadoDeRamais, which turns them into a map of
 * extension states and calls. Those are pushed to the view, with Swing work queued on the event
 * thread. monitorView is assigned only by the criarMonitorarView overloads, so one of them must
 * run before any method that uses the view.
 */
package br.com.BRISARO.programadorLinhaComunicacao.controller.monitorar;

import br.com.BRISARO.persistenciaBanco.pojo.Central;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleBarraDeProgresso;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleIdioma;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControlePainelPrincipal;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.ControleCentralOptymus16;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.IControleCentral;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.IControleSistema;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador.gerenteDeComandos.GerenciadorDeComandos;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ligacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ramal;
import br.com.BRISARO.programadorLinhaComunicacao.model.gerenteDeEstadoDeRamais.GerenteDeEstadoDeRamais;
import br.com.BRISARO.programadorLinhaComunicacao.view.ModalFrameUtil;
import br.com.BRISARO.programadorLinhaComunicacao.view.Optymus16.ViewMonitorarOptymus16;
import br.com.BRISARO.programadorLinhaComunicacao.view.ViewPainelLigacoes_monitorar;

import java.awt.Frame;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ControleMonitorar implements ControleIdioma, IControleMonitorarCentral {

    private Central central;
    /**
     * Set by either criarMonitorarView overload and used by nearly every other method; null until
     * then.
     */
    ViewMonitorarOptymus16 monitorView;
    ControleBarraDeProgresso barraDeProgresso;
    /**
     * Only changed through configurarTelaMonitorarParaConectada and read back by isConexaoAtiva.
     */
    private boolean conexaoAtiva;
    public final String PGM = "pgm";
    public final String PARTICAO = "particao";
    public final String ZONA = "zona";
    public final String PROBLEMA = "problema";
    public final String REGISTRO_DISPARO = "registro_disparo";

    /**
     * Keys are central ids; atualizarBlocos swaps in a whole new map, and all later lookups use
     * that new map.
     */
    private ConcurrentHashMap<Long, IControleCentral> controlesCentrais;
    private final ControlePainelPrincipal painelPrincipal;
    /**
     * Starts true, so fecharTela stops the equipment status stream unless
     * configurarParaConectado(false) was called first.
     */
    private boolean centralConectada = true;
    GerenteDeEstadoDeRamais gerenteEstadoRamais;
    /**
     * Ids whose blocks are already in the view; addBlocosCentrais, removerBlocosAusentes and
     * adicionarBlocosNovos keep it matched to the view.
     */
    private final List<Long> blocosCentrais = new ArrayList<>();
    String nomeDoLocal;
    private final ResourceBundle resourceBundle;

    /**
     * The state manager is built from the map passed here. The language code from
     * getIdiomaDoSistema is appended to the bundle base name with no separator. That method is
     * final, so calling it from the constructor cannot run a subclass override.
     */
    public ControleMonitorar(ControlePainelPrincipal controlePainelPrincipal, IControleSistema controleSistema,
            ConcurrentHashMap<Long, IControleCentral> mapaControlesCentraisAtual) throws Exception {
        controlesCentrais = mapaControlesCentraisAtual;
        painelPrincipal = controlePainelPrincipal;
        gerenteEstadoRamais = new GerenteDeEstadoDeRamais(mapaControlesCentraisAtual);
        nomeDoLocal = controleSistema.getNomeDoLocal();
        resourceBundle = ResourceBundle.getBundle("internacionalizacao/ControleMonitorar" + getIdiomaDoSistema());
    }

    /**
     * Adds one block per entry in the current map, named by the central's controller. Unlike
     * adicionarBlocosNovos, it appends each id without a contains check.
     */
    public void addBlocosCentrais() throws Exception {
        Long id_central;
        IControleCentral controleCentral;
        Set<Long> idCentrais = controlesCentrais.keySet();
        Iterator<Long> novoIdCentrais = idCentrais.iterator();
        while (novoIdCentrais.hasNext()) {
            id_central = novoIdCentrais.next();
            controleCentral = controlesCentrais.get(id_central);
            blocosCentrais.add(id_central);
            monitorView.addBlocoCentral(id_central, controleCentral.getNomeDaCentral());
        }

    }

    /**
     * Runs on the calling thread. Each panel is built in its own try, so a failing call is printed
     * and logged and the remaining panels are still added.
     */
    private void adicionarPanelsLigacao(List<Ligacao> listaLigacoes) {

        //adiciona os paineis de ligações
        for (int i = 0; i < listaLigacoes.size(); i++) {
            try {
                ViewPainelLigacoes_monitorar painelLigacao = new ViewPainelLigacoes_monitorar(this, listaLigacoes.get(i));
                monitorView.addPanelLigacao(painelLigacao);
            } catch (Exception ex) {
                ex.printStackTrace(System.err);
                new GeradorLog(ex).salvarLog();
            }
        }
    }

    public String getNomeDoLocal() {
        return nomeDoLocal;
    }

    /**
     * The removal is posted to the Swing event thread, not run right away.
     */
    private void limparPanelsLigacao() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                //remover todos os paineis de ligações anteriores para desenha-los novamente atualizados
                monitorView.removerPanelLigacao();
            }
        });
    }

    /**
     * Delegates to the main panel, not to this class's own controlesCentrais field.
     */
    public Map<Long, IControleCentral> getMapaControles() {
        return painelPrincipal.getMapaControles();
    }

    /**
     * Casts the controller to ControleCentralOptymus16, so a controller of another type throws
     * ClassCastException and an unknown id throws NullPointerException. The extension number is
     * passed as text, e.g. 12 becomes "12".
     */
    public String retornaNomeRamal(Long IDCentral, Integer ramal) {
        return ((ControleCentralOptymus16) controlesCentrais.get(IDCentral)).getNomeDoRamal(String.valueOf(ramal));
    }

    public String retornaNumeroFlexivel(Long IDCentral, Integer ramal) {
        return ((ControleCentralOptymus16) controlesCentrais.get(IDCentral)).getNumeroFlexivel(String.valueOf(ramal));
    }

    /**
     * Order matters: create the view, bind the progress bar to it, show it, add the blocks, and
     * then block the parent until the window closes. Blocks added after showAsModal would only
     * appear once the modal returns.
     */
    @Override
    public void criarMonitorarView(Frame parent) throws Exception {
        //cria nova janela de monitoramento
        monitorView = new ViewMonitorarOptymus16(this);
        //configura
        ServiceLocator.getControleBarraDeProgresso(true).configurarBarraDeProgresso(getCentralView(), true);
        monitorView.setVisible(true);
        addBlocosCentrais();
        //irá travar a janela que chamou esta modal até ser fechada
        ModalFrameUtil.showAsModal(monitorView, parent);
    }

    /**
     * First asks the command manager to start sending equipment state, then shows the progress bar
     * with the localized "Atualizando" text.
     */
    public void receberEstadoDoEquipamento() throws Exception {
        ServiceLocator.getGerenciadorDeComandos().receberEstadoDoEquipamento();
        //inicializar a barra de progresso
        ServiceLocator.getControleBarraDeProgresso(false).mostrarBarraDeProgresso(resourceBundle.getString("ControleMonitorar.Atualizando"),
                false, 1, true, true, true);

    }

    /**
     * Non-modal variant: it adds no blocks, so these come later from addBlocosCentrais or
     * atualizarBlocos.
     */
    @Override
    public void criarMonitorarView() throws Exception {
        //cria nova janela de monitoramento
        monitorView = new ViewMonitorarOptymus16(this);
        monitorView.setVisible(true);
        //configura
        ServiceLocator.getControleBarraDeProgresso(true).configurarBarraDeProgresso(getCentralView(), true);
        monitorView.requestFocus();
    }

    @Override
    public void conectarEthernet(String caminhoDaChave, String enderecoIP) throws Exception {

    }

    @Override
    public Central getCentral() {
        return central;
    }

    /**
     * Logs the failure and returns null, so callers must handle a null progress bar.
     */
    @Override
    public ControleBarraDeProgresso getControleBarraDeProgresso() {
        try {
            return ServiceLocator.getControleBarraDeProgresso(false);
        } catch (Exception ex) {
            Logger.getLogger(ControleMonitorar.class.getName()).log(Level.SEVERE, null, ex);
            new GeradorLog(ex).salvarLog();
            return null;
        }
    }

    @Override
    public JFrame getCentralView() {
        return monitorView;
    }

    /**
     * Only records the flag; no view change happens here.
     */
    @Override
    public void configurarTelaMonitorarParaConectada(boolean ativa) {
        setConexaoAtiva(ativa);
    }

    @Override
    public boolean isConexaoAtiva() {
        return conexaoAtiva;
    }

    private void setConexaoAtiva(boolean conexaoAtiva) {
        this.conexaoAtiva = conexaoAtiva;
    }

    /**
     * Synchronized on this, together with atualizarDaDosLigacoes and atualizarBlocos, so only one
     * of them runs at a time. The bytes are parsed into a map, the extension blocks are refreshed
     * on the event thread, the old call panels are cleared and new ones are added. A null call
     * list only clears; an empty one adds nothing.
     */
    @Override
    public synchronized void atualizarDaDosTela(byte[] dados) throws Exception {
        Map estadoDosRamais;//mapa com a lista de dados dos ramais e das ligações
        List<Ramal> statusListRamais;

        estadoDosRamais = gerenteEstadoRamais.processarEstadoDoRamal(dados);

        //atualiza os status da ramais nos blocos
        statusListRamais = (List) estadoDosRamais.get(GerenteDeEstadoDeRamais.KEY_RAMAL);

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                monitorView.atualizarBlocosDeRamais(statusListRamais);
            }
        });

        //adiciona os paineis de ligações
        List<Ligacao> listaLigacoes = (List) estadoDosRamais.get(GerenteDeEstadoDeRamais.KEY_LIGACOES);
        // Clearing comes before the null check, so stale call panels are removed even when the
        // update carries no calls.
        limparPanelsLigacao();
        if (listaLigacoes != null) {
            System.err.println("Lista antes de processar os dados: " + String.valueOf(listaLigacoes.size()));
            if (listaLigacoes.size() > 0) {
                adicionarPanelsLigacao(listaLigacoes);
            }
        }

    }

    /**
     * Rebuilds the call panels from the manager's last stored state instead of new bytes, after
     * first pruning calls that belong to centrals no longer present.
     */
    @Override
    public synchronized void atualizarDaDosLigacoes() {
        Map estadoDosRamais;//mapa com a lista de dados dos ramais e das ligações
        estadoDosRamais = gerenteEstadoRamais.getMapaEstadoDoRamal();

        limparPanelsLigacao();
        //remove as ligações das centrais que deixaram de existir
        gerenteEstadoRamais.removerLigacaoQuandoCentralDeixaDeExistir();
        //adiciona os paineis de ligações
        List<Ligacao> listaLigacoes = (List) estadoDosRamais.get(GerenteDeEstadoDeRamais.KEY_LIGACOES);

        if (listaLigacoes != null && listaLigacoes.size() > 0) {
            adicionarPanelsLigacao(listaLigacoes);
        }

    }

    /**
     * Asks the view to refresh the extensions of every central id in the current map.
     */
    @Override
    public void atualizarDadosRamais() {
        Long id_central;
        Set<Long> idCentrais = controlesCentrais.keySet();
        Iterator<Long> novoIdCentrais = idCentrais.iterator();
        while (novoIdCentrais.hasNext()) {
            id_central = novoIdCentrais.next();
            monitorView.atualizarDadosRamais(id_central);

        }
    }

    @Override
    public void getConfiguracaoTelaDeAcordoComPermissoes() {

    }

    @Override
    public GerenciadorDeComandos getGerenciadorDeComandos() throws Exception {
        return null;
    }

    /**
     * Final so that the constructor can call it safely without reaching a subclass version.
     */
    @Override
    public final String getIdiomaDoSistema() throws Exception {
        return Util.getUtil().getSigla_idioma();
    }

    /**
     * While connected, stops the status stream and rebinds the progress bar to the main panel's
     * view before closing. The window dispose is queued on the event thread.
     */
    public void fecharTela() throws Exception {
        //para de receber o estado do equipamento
        if (centralConectada) {
            ServiceLocator.getGerenciadorDeComandos().pararDeReceberEstadoDoEquipamento();
            ServiceLocator.getControleBarraDeProgresso(true).configurarBarraDeProgresso(painelPrincipal.getView(), true);
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                monitorView.dispose();
            }
        });
    }

    public void configurarParaConectado(boolean conectado) {
        centralConectada = conectado;
    }

    /**
     * Iterates a serialized copy because removing from blocosCentrais while iterating it would
     * throw ConcurrentModificationException. remove gets a Long, so the remove(Object) overload
     * removes by value, not by index.
     */
    private void removerBlocosAusentes() {
        List<Long> copiaBlocosCentrais = (List) Util.getUtil().cloneSerializable((Serializable) blocosCentrais);
        for (Long idCentral : copiaBlocosCentrais) {
            //se o id central não existe mais no mapa de central, é removida
            if (controlesCentrais.get(idCentral) == null) {
                blocosCentrais.remove(idCentral);
                monitorView.removerBloco(idCentral);
            }
        }
    }

    /**
     * Adds blocks only for ids not yet in blocosCentrais, so calling it again adds no duplicates.
     */
    private void adicionarBlocosNovos() throws Exception {
        IControleCentral controleCentral;
        for (Long idCentral : controlesCentrais.keySet()) {
            if (!blocosCentrais.contains(idCentral)) {
                blocosCentrais.add(idCentral);
                controleCentral = controlesCentrais.get(idCentral);
                monitorView.addBlocoCentral(idCentral, controleCentral.getNomeDaCentral());
            }
        }
    }

    /**
     * Removes stale blocks first, then adds new ones. Example: blocks {1,2} and a new map {2,3}
     * remove 1 and add 3, leaving [2,3].
     */
    public synchronized void atualizarBlocos(
            ConcurrentHashMap<Long, IControleCentral> mapaControlesCentraisAtual) throws Exception {
        controlesCentrais = mapaControlesCentraisAtual;
        removerBlocosAusentes();
        adicionarBlocosNovos();
    }

    /**
     * Only renames blocks that were already added. An empty name falls back to the id, e.g.
     * central 7 is shown as "7".
     */
    public void atualizarNomeDoBloco() {
        for (Long idCentral : controlesCentrais.keySet()) {
            //so altera o nome da central se ja foi adicionada
            if (blocosCentrais.contains(idCentral)) {
                String nomeDaCentral = controlesCentrais.get(idCentral).getNomeDaCentral();
                //se nenhum nome foi recebido, então é atualizado com o id da central
                if (nomeDaCentral.equalsIgnoreCase("")) {
                    nomeDaCentral = Long.toString(idCentral);
                }

                monitorView.atualizarNomeDoBloco(idCentral, nomeDaCentral);
            }
        }
    }
}
