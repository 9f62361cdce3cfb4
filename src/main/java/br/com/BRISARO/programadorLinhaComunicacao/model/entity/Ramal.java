/*
 * Carries the configuration and current state of one extension of a central, as handed out by
 * IControleCentral.getInformacoesRamal. GerenteDeEstadoDeRamais stamps it with the serial number
 * of its central and the state byte from each packet, and copies ramal, nomeDoRamal and flexivel
 * into the Ligacao it builds.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.entity;

import java.io.Serializable;

public class Ramal implements Serializable {

    /**
     * Copied into Ligacao.numeroFisico1, where together with the central's serial number it
     * identifies a call. Calls are matched with equals on that value, so it must not be null.
     */
    private String ramal;
    private String nomeDoRamal;
    private String flexivel;
    private String tipoRamal;
    private String hotRamal;
    private String identificadorChamadas;
    private String tempoDePanico;
    private String modoPortaria;
    /**
     * Set from the state byte of the latest packet. For the second extension of a packet in the
     * calling or on-hold state, the manager writes -1 instead.
     */
    private byte estadoDoRamal;
    private long numeroDeSerieDeCentral;

    public String getRamal() {
        return ramal;
    }

    public void setRamal(String ramal) {
        this.ramal = ramal;
    }

    public String getNomeDoRamal() {
        return nomeDoRamal;
    }

    public void setNomeDoRamal(String nomeDoRamal) {
        this.nomeDoRamal = nomeDoRamal;
    }

    public String getFlexivel() {
        return flexivel;
    }

    public void setFlexivel(String flexivel) {
        this.flexivel = flexivel;
    }

    public String getTipoRamal() {
        return tipoRamal;
    }

    public void setTipoRamal(String tipoRamal) {
        this.tipoRamal = tipoRamal;
    }

    public String getHotRamal() {
        return hotRamal;
    }

    public void setHotRamal(String hotRamal) {
        this.hotRamal = hotRamal;
    }

    public String getIdentificadorChamadas() {
        return identificadorChamadas;
    }

    public void setIdentificadorChamadas(String identificadorChamadas) {
        this.identificadorChamadas = identificadorChamadas;
    }

    public String getTempoDePanico() {
        return tempoDePanico;
    }

    public void setTempoDePanico(String tempoDePanico) {
        this.tempoDePanico = tempoDePanico;
    }

    public String getModoPortaria() {
        return modoPortaria;
    }

    public void setModoPortaria(String modoPortaria) {
        this.modoPortaria = modoPortaria;
    }

    public byte getEstadoDoRamal() {
        return estadoDoRamal;
    }

    public void setEstadoDoRamal(byte estadoDoRamal) {
        this.estadoDoRamal = estadoDoRamal;
    }

    public long getNumeroDeSerieDeCentral() {
        return numeroDeSerieDeCentral;
    }

    public void setNumeroDeSerieDeCentral(long numeroDeSerieDeCentral) {
        this.numeroDeSerieDeCentral = numeroDeSerieDeCentral;
    }

}
