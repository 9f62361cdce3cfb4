/*
 * Provides one lazily created shared instance that filters keystrokes typed into Swing text fields
 * and checks extension programming gathered from a map of exchange controllers keyed by Long. Key
 * filtering overwrites the KeyEvent's character with '\0', so it only has effect while the event
 * is still being dispatched to the field. The checking methods first merge every controller's
 * lists into one combined list, then scan it and report the first problem found. Message texts
 * come from two resource bundles loaded in the constructor for the language code supplied by Util.
 */
package br.com.BRISARO.programadorLinhaComunicacao.Util;

import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleIdioma;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.ControleCentralOptymus16;
import br.com.BRISARO.programadorLinhaComunicacao.controller.central.IControleCentral;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumTipoDeDadosTextField;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ramal;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.InputMap;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public final class UtilValidacaoDeCampos implements ControleIdioma{
    /**
     * Holds the validation messages. It is loaded together with bundlePanelRamais, which supplies
     * the hot-extension type label compared against in the hot-extension check.
     */
    private ResourceBundle bundleValidacaoDeCampos;
    ResourceBundle bundlePanelRamais;
    private static UtilValidacaoDeCampos instance;
    
    /**
     * A failure to load either bundle is logged and construction still completes, leaving any
     * field that was not loaded null.
     */
    private UtilValidacaoDeCampos(){
        try {
            // The language code is appended directly to the base name, with no separator added
            // here.
            bundleValidacaoDeCampos = ResourceBundle.getBundle ("internacionalizacao/UtilValidacaoDeCampos"+this.getIdiomaDoSistema());
            bundlePanelRamais = ResourceBundle.getBundle ("internacionalizacao/PanelRamais"+this.getIdiomaDoSistema());
        
            } catch (Exception ex) {
            Logger.getLogger(UtilValidacaoDeCampos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static UtilValidacaoDeCampos getUtilValidacaoDeCampos(){
        if (instance ==null){
            synchronized(UtilValidacaoDeCampos.class){
                if (instance ==null){
                    instance = new UtilValidacaoDeCampos();
                }
            }
        }
        return instance;
    }
     
    /**
     * The event source must be a JTextField, or the cast throws ClassCastException. A null
     * tipoDados skips character filtering, but the length limit below still applies. A rejected
     * character is replaced by '\0' rather than consumed.
     */
    public void limitarNumMaxDigitosTxtFld(KeyEvent evt, EnumTipoDeDadosTextField tipoDados, int numMaxCampo1){
        JTextField txtFrmTl = (JTextField) (evt.getSource());
        if (null != tipoDados ) switch (tipoDados) {
            case NUMEROS: 
                // Limitar a entrada do txtFld apenas digitos de 0(zero) a 9 (nove).              
                if ((evt.getKeyChar()< '0') || (evt.getKeyChar() > '9')) {
                    evt.setKeyChar('\0');
                }
                break;
            case NUMEROS_E_LETRAS: 
                // Limitar a entrada do txtFld apenas digitos de 0(zero) a 9 (nove)
                // e digitos de A a Z
                // e digitos de a a z
                // e digitos - (menos) e . (ponto)
                // e um digito _ (undescore)
                // e o espaço
                if ( ((evt.getKeyChar()>= '0') && (evt.getKeyChar()<= '9')) || 
                     ((evt.getKeyChar()>= 'A') && (evt.getKeyChar()<= 'Z')) || 
                     ((evt.getKeyChar()>= 'a') && (evt.getKeyChar()<= 'z')) || 
                     ((evt.getKeyChar()>= '-') && (evt.getKeyChar()<= '.'))||
                     ((evt.getKeyChar()>= '_') && (evt.getKeyChar()<= '_'))||
                     ((evt.getKeyChar()>= ' ') && (evt.getKeyChar()<= ' '))){
                } else {
                    evt.setKeyChar('\0');
                }
                break;
            // The character is upper-cased before the range test, so typing 'b' inserts 'B', while
            // 'g' becomes 'G' and is then blanked.
            case NUMEROS_E_LETRAS_DE_A_ATE_F: 
                
                // Limita a entrada ao Campo hexCodFld apenas aos carateres em hexadecimal
                // digitos de 0(zero) a 9 (nove)            
                // digitos de A a F 
                // digitos de a a f
                
                // Converter letras que estejam em lowerCase para UpperCase
                evt.setKeyChar(Character.toUpperCase(evt.getKeyChar()));  
                    
                if ( ((evt.getKeyChar()>= '0') && (evt.getKeyChar()<= '9')) || 
                         ((evt.getKeyChar()>= 'A') && (evt.getKeyChar()<= 'F'))
                         ){
                } else {
                    evt.setKeyChar('\0');
                }
                  
                break;
                // Unlike NUMEROS_E_LETRAS, upper-case letters and the space are rejected here. The
                // '-'..'.' range admits exactly '-' and '.', which are adjacent characters.
                case CAMPO_IP_DESTINO: 
                    // Limitar a entrada do txtFld digitos de 0(zero) a 9 (nove)
                    // letras de a a z
                    // digitos - (menos) e _ (underscore) e . (ponto)
                    if (((evt.getKeyChar()>= '0') && (evt.getKeyChar()<= '9'))) {
                         
                    } else if(((evt.getKeyChar()>= 'a') && (evt.getKeyChar()<= 'z'))){
                        
                    } else if(((evt.getKeyChar()>= '-') && (evt.getKeyChar()<= '.'))){
                    
                    } else if(((evt.getKeyChar()>= '_') && (evt.getKeyChar()<= '_'))){
                        
                    }  else {
                        evt.setKeyChar('\0');
                    }   break;
                // Every other character passes, including letters of either case, digits and
                // spaces.
                case CAMPO_NOME_CLIENTE: 
                    // Não permitir a entrada de dois pontos e barras de diferentes direções
                    if (evt.getKeyChar() == '/'  || 
                        evt.getKeyChar() == '\\' ||
                        evt.getKeyChar() == ':'  ) {
                        evt.setKeyChar('\0');
                    }   break;
            case TELEFONES: 
                // Limitar a entrada do txtFld apenas digitos de 0(zero) a 9 (nove),
                // o asterisco, o jogo da velha e a vírgula
                        
                if (((evt.getKeyChar()== '#') || (evt.getKeyChar()== '*')))  {
                } else if((evt.getKeyChar()== ','))  {
                } else if(((evt.getKeyChar()>= '0') && (evt.getKeyChar()<= '9')))  {
                } else {
                    evt.setKeyChar('\0');
                }   break;
            // Enum values without a case get no character filtering, only the length limit.
            default:
                break;
        }
             
        // Limitar a quantidade de digitos que podem ser inseridos no campo
        // Para permitir a substituição de números, teto as acima do número max do campo
        // é preciso quando a substituição de números é para a mesma quantidade de dígitos
        if(txtFrmTl.getText().length() == numMaxCampo1 && txtFrmTl.getSelectedText() == null)
        {
            evt.setKeyChar('\0');
        }
    }
    
    //  Impedir de usar ctrl + c e ctrl + v que é o copy, paste
    public void eliminarCtrl_C_V(KeyEvent evt){
        // The same cast rule as in limitarNumMaxDigitosTxtFld applies. The bindings are added to
        // the field's own InputMap, so they persist after the first call, and repeating the call
        // just re-puts the same entries.
        JTextField  txtField = (JTextField)evt.getSource();
        
        InputMap map = txtField.getInputMap();
        // Ctrl+V and Ctrl+C are mapped to the action key "beep" instead of their default editing
        // actions.
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), "beep");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), "beep");
    }
    
    
    public boolean validarSenha(String senhaMestreStr, String repitaSenhaMestreStr){
        // The two passwords must match and be exactly 4 characters long. "1234"/"1234" gives true,
        // while "123"/"123" gives false. A null repeat value throws NullPointerException, and a
        // null first value gives false.
        return repitaSenhaMestreStr.equals(senhaMestreStr) && repitaSenhaMestreStr.length() == 4;
    }
    
    public String verificarSeExistemNumerosFlexiveisRepetidos (Map<Long, IControleCentral> mapaDeControleDeCentrais){
       
        // All extension numbers from every controller are merged in the map's iteration order
        // before duplicates are searched.
        ArrayList listaRamais = new ArrayList();
        
        //  preenchendo uma lista que contenha todos os números dos ramais flexiveis
        
        for (Iterator<Map.Entry<Long, IControleCentral>> it = mapaDeControleDeCentrais.entrySet().iterator(); it.hasNext();) {
          
            ArrayList <String> lista = it.next().getValue().getListaRamais();
            for (String i : lista) {
                listaRamais.add(i);
            }
        }
        // Conferindo se tem algum valor de ramal repetido
        ArrayList listaRamaisRegistradoParaVerificacao = new ArrayList();
        for (Iterator it = listaRamais.iterator(); it.hasNext();) { 
            String value = (String)it.next();
            // Both branches add the value, so every number, including "0" and empty ones, enters
            // the seen list.
            if (listaRamaisRegistradoParaVerificacao.size()>0) {
                
                // "0" and empty values are never reported even when repeated. For
                // ["101","0","102","0","101"] the second "0" is skipped and "101" is returned.
                if (listaRamaisRegistradoParaVerificacao.contains(value) && (!"0".equals(value) && !value.isEmpty())) {
                    // encontrou um número que se repete
                    return value;
                } else {
                   listaRamaisRegistradoParaVerificacao.add(value); 
                }           
            } else {
               listaRamaisRegistradoParaVerificacao.add(value); 
            }
        }
        
        // An empty string signals that no repeated number was found.
        return"";
    }
    
    /**
     * Returns an empty map when all hot extensions are valid. Otherwise it returns "mensagem1",
     * "mensagem2" and the offending Ramal under "ramal" for the first failing entry, and later
     * entries are not examined.
     */
    public Map <String, Object> verificarSeExisteFuncaoHotRamalProgramadoParaDiscarParaTipoPorteiroOuParaNumerosInexistentes(Map<Long, IControleCentral> mapaCentrais){
        
        ArrayList <String> listaRamaisExistentes =new ArrayList();
        ArrayList <Ramal> listaRamaisHotRamais =new ArrayList();
        ArrayList <String> listaRamaisTipoPortaria = new ArrayList();
        Map <String, Object> mapa = new HashMap();
        //  Preenchendo as lista de ramais, hotramais, porteiro
        mapaCentrais.entrySet().forEach((entry) -> {
            ArrayList <String> listaRamais = entry.getValue().getListaRamais();
            // The controller's hot-extension collection is cast to ArrayList, so a different list
            // type would throw ClassCastException.
            ArrayList <Ramal> listaRamaisHotRam = (ArrayList) entry.getValue().getListaHotRamais();
            ArrayList <String> listaRamaisPortaria = entry.getValue().getListaRamaisTipoPorteiro();
            
            for (String i: listaRamais) listaRamaisExistentes.add(i);
                                
            for (Ramal i: listaRamaisHotRam) listaRamaisHotRamais.add(i);
                        
            for (String i: listaRamaisPortaria) listaRamaisTipoPortaria.add(i);
        });
        
        for (Ramal r:listaRamaisHotRamais) {
            // Only entries whose type equals the localized hot-extension label from
            // bundlePanelRamais are checked, so the comparison depends on the same language bundle
            // being loaded.
            if (r.getTipoRamal().equals(bundlePanelRamais.getString("ViewPanelRamais.tipo.hotRamal"))) {
                // The checks run in this order: target missing or "0", target equal to the entry's
                // own flexible number, target absent from the combined extension list, and target
                // listed as a porter extension.
                if (!r.getHotRamal().isEmpty() && !r.getHotRamal().equals("0")) {
                    if (r.getFlexivel().equals(r.getHotRamal()) && !r.getFlexivel().isEmpty()) {
                        mapa.put("mensagem1", bundleValidacaoDeCampos.getString("UtilValidacaoDeCampos.nao.possivel.hotramal.proprio.ramal"));
                        if(!r.getFlexivel().isEmpty()) {
                            mapa.put("mensagem2", " "+bundleValidacaoDeCampos.getString("UtilValidacaoDeCampos.verifique.programacao.hotramal") + " "+r.getFlexivel());
                        } else {
                            mapa.put("mensagem2", " ");
                        }        
                        mapa.put("ramal", r);
                        return mapa;
                    } else {
                        // se o hotramal programado não existir no sistema
                        if(!listaRamaisExistentes.contains(r.getHotRamal())) {
                            mapa.put("mensagem1", (bundleValidacaoDeCampos.getString("UtilValidacaoDeCampos.nao.possivel.ramal.nao.existe")));
                            // When the entry has no flexible number, the message omits the target
                            // number prefix.
                            if(!r.getFlexivel().isEmpty()) {
                                mapa.put("mensagem2", " "+r.getHotRamal()+bundleValidacaoDeCampos.getString("UtilValidacaoDeCampos.ele.nao.existe"));
                            } else {
                                mapa.put("mensagem2", bundleValidacaoDeCampos.getString("UtilValidacaoDeCampos.ele.nao.existe"));
                            }    
                            mapa.put("ramal", r);
                            return mapa;
                        } else { 
                            // A target that exists and is not a porter extension passes, and the
                            // scan continues with the next entry.
                            if(listaRamaisTipoPortaria.contains(r.getHotRamal())) {
                                mapa.put("mensagem1", (bundleValidacaoDeCampos.getString("UtilValidacaoDeCampos.nao.possivel.programar.hotramal.porteiro")));
                                mapa.put("mensagem2", " "+bundleValidacaoDeCampos.getString("UtilValidacaoDeCampos.o.ramal.flexivel") + " "+r.getHotRamal()+bundleValidacaoDeCampos.getString("UtilValidacaoDeCampos.esta.programado.como.porteiro"));
                                mapa.put("ramal", r);
                                return mapa;
                        
                            }
                        }
                    }
                } else {
                    mapa.put("mensagem1", (bundleValidacaoDeCampos.getString("UtilValidacaoDecampos.necessario.programacao.numero.hotramal")));
                    if(!r.getFlexivel().isEmpty()) {
                        mapa.put("mensagem2", " "+bundleValidacaoDeCampos.getString("UtilValidacaoDeCampos.verifique.programacao.hotramal") + " "+r.getFlexivel() + ".");
                    } else {
                        mapa.put("mensagem2", " ");
                    }    
                    mapa.put("ramal", r);
                    return mapa;
                }
            }
        }
        return mapa;
    }
    
    /**
     * Merges every controller's porter-type list. Returns 0 when at most one porter extension
     * exists.
     */
    public Integer verificarSeExisteTipoPortariaProgramado (Map < Long, IControleCentral> mapaDeControleDeCentrais){
            
        ArrayList <Integer> listaRamaisPortaria =new ArrayList();
        
        //  Preenchendo a lista de ramais tipo Portaria
        for (Iterator<Map.Entry<Long, IControleCentral>> it = mapaDeControleDeCentrais.entrySet().iterator(); it.hasNext();) {
            ArrayList <Integer> lista = it.next().getValue().getListaRamaisTipoPortaria();
            for (Integer i : lista) {
               listaRamaisPortaria.add(i);
            }
        }
        
        // Se houver mais de um ramal com tipo Portaria, retorna o segundo
        if (listaRamaisPortaria.size()> 1 )
            return listaRamaisPortaria.get(1);
       
        return 0;
    }
    
    /**
     * Subclasses also count. A null argument gives false, because instanceof is false for null.
     */
    public boolean isInstanceOptymus(IControleCentral centralControlada){
        if(centralControlada instanceof ControleCentralOptymus16){
           return true;
        }
        return false;
    }
    
    public void ajustarCampoPrincipal(Map <Long, IControleCentral> controlesCentrais){
      
        boolean existeCentralPrincipalMarcada = false;
        
        // With exactly one controller, its main-exchange checkbox is only ever enabled, never
        // disabled. An empty map takes the else branch and changes nothing.
        if (controlesCentrais.size() ==1 ) {
            
            boolean isOptymus = isInstanceOptymus(controlesCentrais.entrySet().iterator().next().getValue());
            if (isOptymus) {  // se a central é uma optymus, habilte o checkBox da central principal
                controlesCentrais.entrySet().iterator().next().getValue().habilitarCheckBoxPrincipal(true, true);                      
            } 
        } else {
            // percorrer o array de controleCentrais e desabilita o campo 
            for (Map.Entry<Long, IControleCentral> entry : controlesCentrais.entrySet()) {
                // Se a controleCentral for optymus, desabilite o campo 2
                boolean isOptymus = isInstanceOptymus(entry.getValue());
                if(isOptymus){
                    // Every such controller is disabled first. Its checked state is read after
                    // this call, so the result depends on what the call leaves in the controller.
                    entry.getValue().habilitarCheckBoxPrincipal(false,false);
                    
                    // Once any controller reports its main checkbox as checked, the flag stays
                    // true for the rest of the loop. Controllers of other types are left
                    // untouched.
                    if ((existeCentralPrincipalMarcada == true) || entry.getValue().getHabillitadoCheckCentralPrincipal() == true) {
                        existeCentralPrincipalMarcada = true;
                    } else {
                        existeCentralPrincipalMarcada = false;
                    }
                }
            }
            // If none is checked, all of them are re-enabled so the user can pick one.
            if (existeCentralPrincipalMarcada == false){   // Se não existir uma central com o check box check habilitado. 
                // Então habilitar todos as checkBox das centrais optymus. 
                for (Map.Entry<Long, IControleCentral> entry : controlesCentrais.entrySet()) {
                    boolean isOptymus = isInstanceOptymus(entry.getValue());
                    if(isOptymus){
                        entry.getValue().habilitarCheckBoxPrincipal(true, true);
                    }
                }
                
            }
        }
    }

    @Override
    public final String getIdiomaDoSistema() throws Exception {
        return Util.getUtil().getSigla_idioma();
    }
    
    /**
     * Passes when tam_canal - 200 + per-floor count × floors + the second floor's first number
     * stays within MAIOR_NUMERACAO_DE_RAMAL_POSSIVEL. For example, 210 - 200 + 4×10 + 201 = 251 is
     * compared with that constant. A null Integer throws NullPointerException on unboxing.
     */
    public boolean validarValoresModoAutomatico(Integer tam_canal, Integer tam_numPorAndar, Integer tam_numAndares, int numeroFlexivelPrimeiroAptoDoPrimeiroAndar, int numeroFlexivelPrimeiroAptoDoSegundoAndar){
        boolean retorno = false;
          
        if (tam_canal -200 + (tam_numPorAndar * tam_numAndares) + numeroFlexivelPrimeiroAptoDoSegundoAndar <= UtilConstanteGlobal.MAIOR_NUMERACAO_DE_RAMAL_POSSIVEL) {
                       
            retorno = true;
        }
        
        return retorno;
    }
    
    /**
     * Passes when floors × units per floor does not exceed the controller's extension count. For
     * example, 10 × 4 = 40 passes against 48. A null Integer throws NullPointerException on
     * unboxing.
     */
    public boolean validarValoresModoAutomatico(Integer tam_numPorAndar, Integer tam_numAndares, int quantiadeDeRamaisDaCentral){
        boolean retorno = false;
          
        if (tam_numAndares * tam_numPorAndar <= quantiadeDeRamaisDaCentral) {
            retorno = true;
        }
        
        return retorno;
    }

    public static boolean isValidoValoresHaSeremDeletados(Integer inicioRamalADeletar, Integer fimRamalADeletar) {
        // Equal bounds are valid, so a range that deletes a single extension is accepted. Null
        // values throw NullPointerException on unboxing.
        return fimRamalADeletar >= inicioRamalADeletar;
    }
}
