/*
 * Decodes byte packets from the centrals and keeps one shared map holding three lists: the
 * extensions from the latest state packet, the active calls and the current problem descriptions.
 * processarEstadoDoRamal picks a handler from the command byte. State packets resolve up to two
 * extensions through their central's serial number and port, then add, replace or drop a Ligacao.
 * DTMF packets append a digit to the dialled number of a call. Problem packets add or remove a
 * localized text. The centrais map is held by reference, so
 * removerLigacaoQuandoCentralDeixaDeExistir sees the owner's current set of centrals when it
 * purges calls.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.gerenteDeEstadoDeRamais;

import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleIdioma;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.IControleCentral;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.comando.IComando;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ligacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ramal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

public class GerenteDeEstadoDeRamais implements ControleIdioma {

    /**
     * Index of the command byte. Packets of 10 bytes or fewer are ignored entirely.
     */
    private final int POSICAO_COMANDO = 10;

    /**
     * In state packets this byte is the state. DTMF packets use it as the port passed to
     * getInformacoesRamal, and problem packets use it as the problem code.
     */
    private final int POSICAO_ESTADO = 11;

    /**
     * Byte holding the DTMF digit as a character code.
     */
    private final int POSICAO_DIGITO = 12;
    
    private final int POSICAO_INICIO_SEGUNDO_RAMAL = 17;
    
    private final int POSICAO_PORTA_PRIMEIRO_RAMAL = 16;
    
    private final int POSICAO_PORTA_SEGUNDO_RAMAL = 21;
    
    private final int ESTADO_CHAMANDO_INT = 2;
    
    private final int POSICAO_LIMITE_PACOTE = 17;
    
    private final int POSICAO_FIM_NUMERO_SERIE = 11;
    
    private final int POSICAO_INICIO_NUMERO_SERIE_2 = 12;
    
    private final int POSICAO_ESTADO_ALT = 11;
    
    private final int POSICAO_ESTADO_ALT2 = 11;

    private final byte ESTADO_BARRAMENTO_EM_CURTO = 0;

    private final byte ESTADO_DISCANDO = 1;

    private final byte ESTADO_CHAMANDO = 2;

    private final byte ESTADO_3 = 3;

    private final byte ESTADO_CONVERSANDO = 4;

    private final byte ESTADO_5 = 5;

    private final byte ESTADO_EM_ESPERA = 6;

    private final byte ESTADO_7 = 7;

    private final byte ESTADO_NAO_CADASTRADO = -1;

    /**
     * Keys of mapaEstadoDoRamal, assigned in the static block; callers use them to read the
     * returned map.
     */
    public static final String KEY_LIGACOES;

    public static final String KEY_RAMAL;

    public static final String KEY_PROBLEMAS;
    
    /**
     * Plain HashMap whose values depend on the key: KEY_RAMAL holds List<Ramal>, KEY_LIGACOES
     * holds List<Ligacao> and KEY_PROBLEMAS holds List<String>. The unchecked casts below rely on
     * this.
     */
    private final Map<String, Object> mapaEstadoDoRamal;

    /**
     * Keyed by central serial number as a long, the same value the packets' serial bytes are
     * converted to.
     */
    private ConcurrentHashMap<Long, IControleCentral> centrais;

    private ResourceBundle bundleInternacionalizacao;

    public GerenteDeEstadoDeRamais(ConcurrentHashMap<Long, IControleCentral> mapa) throws Exception {
        // The bundle name ends with the system language code, so a missing bundle or a failing
        // language lookup aborts construction.
        this.bundleInternacionalizacao = ResourceBundle.getBundle("internacionalizacao/GerenteDeEstadodeRamais" + getIdiomaDoSistema());
        mapaEstadoDoRamal = new HashMap<>();
        centrais = mapa;
    }

    public Map<String, Object> processarEstadoDoRamal(byte[] pacote) {
        // A null or short packet, or an unknown command, leaves the map untouched; the same map is
        // returned either way.
        if (pacote != null && pacote.length > this.POSICAO_COMANDO) {
            switch (pacote[this.POSICAO_COMANDO]) {
                case IComando.COMANDO_ESTADO_RAMAL:
                    atualizarEstadoRamais(pacote, centrais);
                    break;

                case IComando.COMANDO_PACOTE_DTMF:
                    adicionarDigitoNumeroFlexivel(pacote);
                    break;

                case IComando.COMANDO_PROBLEMA:
                    registrarProblema(pacote);
                    break;

                case IComando.COMANDO_RESTAURACAO_PROBLEMA:
                    removerProblema(pacote);
                    break;

                default:
                    break;
            }
        }
        return getMapaEstadoDoRamal();
    }

    private void adicionarDigitoNumeroFlexivel(byte[] pacote) {
        if (pacote.length <= this.POSICAO_DIGITO) {
            return;
        }
        // In DTMF packets the central's serial number sits in bytes 2 to 5, unlike bytes 12 to 15
        // in state packets.
        byte[] numeroSerie = new byte[]{pacote[2], pacote[3], pacote[4], pacote[5]};
        IControleCentral central = centrais.get(Util.getUtil().converterArrayDeBytesparaLong(
                Util.getUtil().converteHexStringToByteArray(Util.getUtil().alterarNibbleParaString(numeroSerie))));
        if (central == null) {
            return;
        }
        Ramal informacoesRamal = central.getInformacoesRamal(pacote[this.POSICAO_ESTADO]);
        if (informacoesRamal == null) {
            return;
        }
        // Stamping the serial lets the comparison below match calls whose first end belongs to
        // this central.
        informacoesRamal.setNumeroDeSerieDeCentral(Util.getUtil().converterArrayDeBytesparaLong(
                Util.getUtil().converteHexStringToByteArray(Util.getUtil().alterarNibbleParaString(numeroSerie))));
        List<Ligacao> list = (List<Ligacao>) getMapaEstadoDoRamal().get(KEY_LIGACOES);
        if (list != null) {
            for (Ligacao ligacao : list) {
                // The digit goes to every call whose first end is this extension, filling in the
                // number it is dialing.
                if (ligacao.getNumeroFisico1().equals(informacoesRamal.getRamal()) && ligacao.getNumeroDeSerieDeCentral1() == informacoesRamal.getNumeroDeSerieDeCentral()) {

                    // The byte is taken as a character code, so byte 0x35 appends "5".
                    ligacao.setNumeroFlexivel2(ligacao.getNumeroFlexivel2() + String.valueOf((char) pacote[this.POSICAO_DIGITO]));
                }
            }
        }
    }

    private void registrarProblema(byte[] pacote) {
        if (pacote.length <= this.POSICAO_ESTADO) {
            return;
        }
        // The list is created on the first problem. A description already present is not added
        // again, so two packets with code 0 leave a single entry.
        List<String> problemas = (List<String>) getMapaEstadoDoRamal().get(KEY_PROBLEMAS);
        if (problemas == null) {
            problemas = new ArrayList<String>();
            problemas.add(descreverProblema(pacote[this.POSICAO_ESTADO]));
            getMapaEstadoDoRamal().put(KEY_PROBLEMAS, problemas);
        } else {
            if (!problemas.contains(descreverProblema(pacote[this.POSICAO_ESTADO]))) {
                problemas.add(descreverProblema(pacote[this.POSICAO_ESTADO]));
            }
        }
    }

    private void removerProblema(byte[] pacote) {
        if (pacote.length <= POSICAO_ESTADO_ALT) {
            return;
        }
        List<String> problemas = (List<String>) getMapaEstadoDoRamal().get(KEY_PROBLEMAS);
        if (problemas != null && !problemas.isEmpty()) {
            // Descriptions are matched by text, and every code other than 0 and 1 shares one text,
            // so any such restoration removes that shared entry.
            if (problemas.contains(descreverProblema(pacote[POSICAO_ESTADO_ALT]))) {
                problemas.remove(descreverProblema(pacote[POSICAO_ESTADO_ALT]));
            }
        }
    }

    private String descreverProblema(byte problema) {
        // Codes 0 and 1 each have their own bundle entry; any other code falls to one shared
        // default entry.
        switch (problema) {
            case 0:
                return bundleInternacionalizacao.getString("GerenteDeEstadodeRamais.Curto.No.barramento");
            case 1:
                return bundleInternacionalizacao.getString("GerenteDeEstadodeRamais.Fonte.De.Alimentacao");
            default:
                return bundleInternacionalizacao.getString("GerenteDeEstadodeRamais.Nao.Cadastrado");
        }
    }

    private void atualizarEstadoRamais(byte[] pacote, Map<Long, IControleCentral> map) {
        // A state packet needs at least 17 bytes so that the port at index 16 exists.
        if (pacote.length <= this.POSICAO_PORTA_PRIMEIRO_RAMAL) {
            return;
        }
        List<Ramal> ramais = new ArrayList<>();
        byte[] numeroSerie = new byte[]{pacote[12], pacote[13], pacote[14], pacote[15]};
        IControleCentral central = map.get(Util.getUtil().converterArrayDeBytesparaLong(
                Util.getUtil().converteHexStringToByteArray(Util.getUtil().alterarNibbleParaString(numeroSerie))));
        if (central == null) {
            return;
        }
        Ramal informacoesRamal = central.getInformacoesRamal(pacote[this.POSICAO_PORTA_PRIMEIRO_RAMAL]);
        if (informacoesRamal == null) {
            return;
        }
        informacoesRamal.setNumeroDeSerieDeCentral(Util.getUtil().converterArrayDeBytesparaLong(
                Util.getUtil().converteHexStringToByteArray(Util.getUtil().alterarNibbleParaString(numeroSerie))));
        informacoesRamal.setEstadoDoRamal(pacote[this.POSICAO_ESTADO]);
        ramais.add(informacoesRamal);

        IControleCentral central2 = null;
        Ramal informacoesRamal2 = null;
        // A second extension is read only when the packet has at least 22 bytes, with its serial
        // number in bytes 17 to 20 and its port at index 21.
        if (pacote.length > this.POSICAO_LIMITE_PACOTE && pacote.length > this.POSICAO_PORTA_SEGUNDO_RAMAL) {
            byte[] numeroSerie2 = new byte[]{pacote[17], pacote[18], pacote[19], pacote[20]};
            central2 = map.get(Util.getUtil().converterArrayDeBytesparaLong(
                    Util.getUtil().converteHexStringToByteArray(Util.getUtil().alterarNibbleParaString(numeroSerie2))));
            if (central2 != null) {
                informacoesRamal2 = central2.getInformacoesRamal(pacote[this.POSICAO_PORTA_SEGUNDO_RAMAL]);
            }
        }

        if (informacoesRamal2 != null) {

            byte[] numeroSerie2 = new byte[]{pacote[17], pacote[18], pacote[19], pacote[20]};
            informacoesRamal2.setNumeroDeSerieDeCentral(Util.getUtil().converterArrayDeBytesparaLong(
                    Util.getUtil().converteHexStringToByteArray(Util.getUtil().alterarNibbleParaString(numeroSerie2))));
            // In the calling or on-hold state the second extension gets -1 instead of the packet
            // state; in other states both extensions share the state.
            if (pacote[this.POSICAO_ESTADO] == ESTADO_CHAMANDO || pacote[this.POSICAO_ESTADO] == ESTADO_EM_ESPERA) {
                informacoesRamal2.setEstadoDoRamal(ESTADO_NAO_CADASTRADO);
            } else {
                informacoesRamal2.setEstadoDoRamal(pacote[this.POSICAO_ESTADO]);
            }
            ramais.add(informacoesRamal2);
        }
        // replace returns null when the key is absent, and put then stores the list. Either way
        // KEY_RAMAL holds only this packet's extensions.
        if (getMapaEstadoDoRamal().replace(KEY_RAMAL, ramais) == null) {
            getMapaEstadoDoRamal().put(KEY_RAMAL, ramais);
        }
        criarLigacao(ramais, pacote);
    }

    private void criarLigacao(List<Ramal> ramais, byte[] pacote) {
        // The first end always comes from ramais[0], which atualizarEstadoRamais has added before
        // calling here.
        Ligacao ligacao = new Ligacao();
        ligacao.setNomeLocal1(ramais.get(0).getNomeDoRamal());
        ligacao.setNumeroFlexivel1(ramais.get(0).getFlexivel());
        ligacao.setNumeroFisico1(ramais.get(0).getRamal());
        ligacao.setNumeroDeSerieDeCentral1(ramais.get(0).getNumeroDeSerieDeCentral());
        byte estado = pacote[POSICAO_ESTADO];
        // Calling, talking and on hold need a second end, so the method stops when only one was
        // resolved; the get(1) calls below therefore always find an element.
        if ((estado == ESTADO_CHAMANDO || estado == ESTADO_CONVERSANDO || estado == ESTADO_EM_ESPERA) && ramais.size() < 2) {
            return;
        }
        // Each state case first removes the call keyed by the first end and then adds the new one.
        // adicionarLigacao would skip an entry with the same key, so without the removal the old
        // state would stay.
        switch (pacote[POSICAO_ESTADO]) {
            case ESTADO_DISCANDO:
                ligacao.setCorTipoLigacao(Util.getUtil().corDiscando());
                ligacao.setDescricaoTipoLigacao("Discando...");
                ligacao.setImagemTipoLigacao(Util.getUtil().caminhoIconeLigacaoDiscando());
                // The second end is blank while dialing. The empty flexible number lets DTMF
                // digits append onto "", and the second serial stays 0.
                ligacao.setNomeLocal2("");
                ligacao.setNumeroFlexivel2("");
                removerLigacao(ligacao);
                adicionarLigacao(ligacao);
                break;
            case ESTADO_CHAMANDO:
                ligacao.setCorTipoLigacao(Util.getUtil().corChamando());
                ligacao.setDescricaoTipoLigacao("Chamando...");
                ligacao.setImagemTipoLigacao(Util.getUtil().caminhoIconeLigacaoChamando());
                ligacao.setNomeLocal2(ramais.get(1).getNomeDoRamal());
                ligacao.setNumeroFlexivel2(ramais.get(1).getFlexivel());
                ligacao.setNumeroFisico2(ramais.get(1).getRamal());
                ligacao.setNumeroDeSerieDeCentral2(ramais.get(1).getNumeroDeSerieDeCentral());
                removerLigacao(ligacao);
                adicionarLigacao(ligacao);
                break;
            case ESTADO_CONVERSANDO:
                ligacao.setCorTipoLigacao(Util.getUtil().corConversando());
                ligacao.setDescricaoTipoLigacao("Conversando");
                ligacao.setImagemTipoLigacao(Util.getUtil().caminhoIconeLigacaoConversando());
                ligacao.setNomeLocal2(ramais.get(1).getNomeDoRamal());
                ligacao.setNumeroFlexivel2(ramais.get(1).getFlexivel());
                ligacao.setNumeroFisico2(ramais.get(1).getRamal());
                ligacao.setNumeroDeSerieDeCentral2(ramais.get(1).getNumeroDeSerieDeCentral());
                // The talking case also drops any call whose first end is the second extension, so
                // one conversation is not listed twice from each side.
                Ligacao ligacao2 = new Ligacao();
                ligacao2.setNumeroDeSerieDeCentral1(ramais.get(1).getNumeroDeSerieDeCentral());
                ligacao2.setNumeroFisico1(ramais.get(1).getRamal());
                removerLigacao(ligacao2);
                removerLigacao(ligacao);
                adicionarLigacao(ligacao);
                break;
            case ESTADO_EM_ESPERA:
                ligacao.setCorTipoLigacao(Util.getUtil().corEspera());
                ligacao.setDescricaoTipoLigacao("Em espera.");
                ligacao.setImagemTipoLigacao(Util.getUtil().caminhoIconeLigacaoEmEspera());
                ligacao.setNomeLocal2(ramais.get(1).getNomeDoRamal());
                ligacao.setNumeroFlexivel2(ramais.get(1).getFlexivel());
                ligacao.setNumeroFisico2(ramais.get(1).getRamal());
                ligacao.setNumeroDeSerieDeCentral2(ramais.get(1).getNumeroDeSerieDeCentral());
                removerLigacao(ligacao);
                adicionarLigacao(ligacao);
                break;
            // Any other state, such as 0, 3, 5, 7 or -1, ends the call. This object serves only as
            // a lookup key for removerLigacao.
            default:
                ligacao.setDescricaoTipoLigacao("remover");
                ligacao.setNomeLocal2("");
                ligacao.setNomeLocal1(ramais.get(0).getFlexivel());
                ligacao.setNomeLocal2("");
                removerLigacao(ligacao);
                break;
        }
    }

    /**
     * Creates and registers the list on first use, so later calls find it in the map.
     */
    private void adicionarLigacao(Ligacao ligacao) {
        List<Ligacao> listaAtual = (List<Ligacao>) getMapaEstadoDoRamal().get(KEY_LIGACOES);
        if (listaAtual == null) {
            listaAtual = new ArrayList<>();
            getMapaEstadoDoRamal().put(KEY_LIGACOES, listaAtual);
            System.out.println("Lista atual nula");
        }
        if (listaAtual.isEmpty()) {
            listaAtual.add(ligacao);
            System.out.println("Lista estava vazia");
        } else {
            Ligacao ligacaoRepetida = null;
            // If a call with the same physical number and central serial already exists, the new
            // one is not added. For example, with "201" on central 5 listed, adding another
            // "201"/5 leaves the list unchanged.
            for (int i = 0; i < listaAtual.size(); i++) {
                if (ligacao.getNumeroFisico1().equals(listaAtual.get(i).getNumeroFisico1()) && ligacao.getNumeroDeSerieDeCentral1() == listaAtual.get(i).getNumeroDeSerieDeCentral1()) {
                    ligacaoRepetida = ligacao;
                }
            }
            if (ligacaoRepetida == null) {
                listaAtual.add(ligacao);
            }

        }
    }

    private void removerLigacao(Ligacao ligacao) {

        // 100000 marks "not found". Only the first entry matching the key is removed.
        int indice = 100000;

        List<Ligacao> listaAtual = (List<Ligacao>) getMapaEstadoDoRamal().get(KEY_LIGACOES);
        if (listaAtual != null) {
            if (!listaAtual.isEmpty()) {
                indice = 100000;
                for (int i = 0; i < listaAtual.size(); i++) {
                    if (ligacao.getNumeroFisico1().equals(listaAtual.get(i).getNumeroFisico1()) && ligacao.getNumeroDeSerieDeCentral1() == listaAtual.get(i).getNumeroDeSerieDeCentral1()) {
                        indice = i;
                        break;
                    }
                }
                if (indice != 100000) {
                    listaAtual.remove(indice);
                }
            } else {
                // An empty or absent list is only logged; nothing is thrown.
                System.err.println("Lista de ligações atuais está vazia");
            }
        } else {
            System.err.println("Lista de ligações atual está nula");
        }
    }

    public void removerLigacaoQuandoCentralDeixaDeExistir() {
        List<Ligacao> listaAtual = (List<Ligacao>) getMapaEstadoDoRamal().get(KEY_LIGACOES);
        Iterator<Ligacao> iterator;
        if (listaAtual != null) {
            iterator = listaAtual.iterator();
            while (iterator.hasNext()) {
                Ligacao ligacao = iterator.next();
                // With && binding tighter than ||, a call is dropped when either end has a
                // non-zero serial that is no longer in centrais. For example, serial1 7 present
                // and serial2 0 keeps the call, while serial2 9 absent removes it.
                if (!centrais.containsKey(ligacao.getNumeroDeSerieDeCentral1()) && ligacao.getNumeroDeSerieDeCentral1() != 0
                        || !centrais.containsKey(ligacao.getNumeroDeSerieDeCentral2()) && ligacao.getNumeroDeSerieDeCentral2() != 0) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the list.
                    iterator.remove();
                }
            }
        }
    }

    static {
        KEY_LIGACOES = "ligacoes";
        KEY_RAMAL = "ramal";
        KEY_PROBLEMAS = "problemas";
    }

    /**
     * @return the mapaEstadoDoRamal
     */
    public Map<String, Object> getMapaEstadoDoRamal() {
        // Returns the live map rather than a copy. All handlers read and write through this
        // getter, so callers and the manager share the same lists.
        return mapaEstadoDoRamal;
    }

    /**
     * Supplies the language code appended to the bundle name in the constructor.
     */
    @Override
    public final String getIdiomaDoSistema() throws Exception {
        return Util.getUtil().getSigla_idioma();
    }
}
