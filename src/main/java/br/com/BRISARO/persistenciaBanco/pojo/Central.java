/*
 * A data holder for one Central record, built on BasePOJO, whose only logic ties the serial number
 * to the model. setSerial converts the serial to a byte array through Util and passes the first
 * element to setModelo. For the recognized model, setModelo fills detalhes and creates a default
 * E2PROMOptymus16 when no e2Prom exists yet. So setting the serial can also change modelo,
 * detalhes and e2Prom, while setModelo can still be called directly. detalhes has no setter, so
 * only setModelo changes it.
 */
package br.com.BRISARO.persistenciaBanco.pojo;

import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilConstanteGlobal;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumCentrais;
import br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria.e2prom.E2PROMOptymus16;
import br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria.e2prom.IE2PROM;

public class Central extends BasePOJO {

    private long serial;
    private int modelo;
    private String versao;
    /**
     * Filled by setModelo for the recognized model or by setE2Prom. For any other model it stays
     * null unless it is set directly.
     */
    private IE2PROM e2Prom;
    private EnumCentrais detalhes;
    private String ip;
    private String porta;
    private int kp;

    /**
     * Read and written through getIdInstalacao_fk and setIdInstalacao_fk, whose names differ from
     * the field name.
     */
    private long idInstalacaoFk;
    private int numeroDeRamais;

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
        // setModelo receives vetorDados[0] widened from byte to int, so it keeps its sign. A first
        // byte of 0x80 arrives as -128, not 128, and matches no case.
        byte[] vetorDados = Util.getUtil().converterLongEmArrayDeBytes(serial);
        // O primeiro byte do numero de serie identifica o modelo da central
        setModelo(vetorDados[0]);
    }

    public int getModelo() {
        return modelo;
    }

    /**
     * Only code 113 (UtilConstanteGlobal.ID_OPTYMUS_16) is recognized. Any other code leaves detalhes and e2Prom as they were,
     * including values left from an earlier model. An e2Prom that is already set is kept, not
     * replaced.
     */
    public void setModelo(int modelo) {
        this.modelo = modelo;
        switch (this.modelo) {
            case UtilConstanteGlobal.ID_OPTYMUS_16:
                this.detalhes = EnumCentrais.OPTYMUS16;
                if (e2Prom == null) {
                    e2Prom = new E2PROMOptymus16();
                }
                break;
            default:
                break;
        }
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String ver) {
        this.versao = ver;
    }

    public IE2PROM getE2Prom() {
        return e2Prom;
    }

    public void setE2Prom(IE2PROM e2Prom) {
        this.e2Prom = e2Prom;
    }

    public EnumCentrais getDetalhes() {
        return detalhes;
    }

    public String getIP() {
        return ip;
    }

    public void setIP(String IP) {
        this.ip = IP;
    }

    public String getPorta() {
        return porta;
    }

    public void setPorta(String porta) {
        this.porta = porta;
    }

    public int getKp() {
        return kp;
    }

    public void setKp(int kp) {
        this.kp = kp;
    }

    public long getIdInstalacao_fk() {
        return idInstalacaoFk;
    }

    public void setIdInstalacao_fk(long idInstalacao_fk) {
        this.idInstalacaoFk = idInstalacao_fk;
    }

    public int getNumeroDeRamais() {
        return numeroDeRamais;
    }

    public void setNumeroDeRamais(int numeroDeRamais) {
        this.numeroDeRamais = numeroDeRamais;
    }

}
