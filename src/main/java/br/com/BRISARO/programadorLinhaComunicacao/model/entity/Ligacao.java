/*
 * Holds one call as shown on the monitor: the two ends (names, flexible and physical numbers, and
 * the serial number of each end's central), plus the colour, icon and text that depict the call's
 * state. GerenteDeEstadoDeRamais fills it from extension-state packets and keeps it in its call
 * list, where the pair numeroFisico1 and numeroDeSerieDeCentral1 identifies the call.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.entity;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.ImageIcon;

public class Ligacao implements Serializable {

    private ImageIcon imagemTipoLigacao;
    private Color corTipoLigacao;
    private String descricaoTipoLigacao;
    /**
     * End 1 is the extension reported first in a state packet. End 2 is empty text while dialing;
     * otherwise it is the second extension of the packet.
     */
    private String nomeLocal1;
    private String nomeLocal2;
    private String numeroFlexivel1;
    /**
     * Starts as empty text while dialing, and each DTMF digit received for end 1 is appended here,
     * so the dialled number grows by one character per packet.
     */
    private String numeroFlexivel2;
    private String numeroFisico1;
    private String numeroFisico2;
    private long numeroDeSerieDeCentral1;
    /**
     * Left at 0 when no second end was set; the stale-call sweep treats 0 as "no central" and does
     * not remove the call because of it.
     */
    private long numeroDeSerieDeCentral2;

    public ImageIcon getImagemTipoLigacao() {
        return imagemTipoLigacao;
    }

    public void setImagemTipoLigacao(ImageIcon imagemTipoLigacao) {
        this.imagemTipoLigacao = imagemTipoLigacao;
    }

    public Color getCorTipoLigacao() {
        return corTipoLigacao;
    }

    public void setCorTipoLigacao(Color corTipoLigacao) {
        this.corTipoLigacao = corTipoLigacao;
    }

    public String getDescricaoTipoLigacao() {
        return descricaoTipoLigacao;
    }

    public void setDescricaoTipoLigacao(String descricaoTipoLigacao) {
        this.descricaoTipoLigacao = descricaoTipoLigacao;
    }

    public String getNomeLocal1() {
        return nomeLocal1;
    }

    public void setNomeLocal1(String nomeLocal1) {
        this.nomeLocal1 = nomeLocal1;
    }

    public String getNomeLocal2() {
        return nomeLocal2;
    }

    public void setNomeLocal2(String nomeLocal2) {
        this.nomeLocal2 = nomeLocal2;
    }

    public String getNumeroFlexivel1() {
        return numeroFlexivel1;
    }

    public void setNumeroFlexivel1(String numeroFlexivel1) {
        this.numeroFlexivel1 = numeroFlexivel1;
    }

    public String getNumeroFlexivel2() {
        return numeroFlexivel2;
    }

    public void setNumeroFlexivel2(String numeroFlexivel2) {
        this.numeroFlexivel2 = numeroFlexivel2;
    }

    public String getNumeroFisico1() {
        return numeroFisico1;
    }

    public void setNumeroFisico1(String numeroFisico1) {
        this.numeroFisico1 = numeroFisico1;
    }

    public String getNumeroFisico2() {
        return numeroFisico2;
    }

    public void setNumeroFisico2(String numeroFisico2) {
        this.numeroFisico2 = numeroFisico2;
    }

    public long getNumeroDeSerieDeCentral1() {
        return numeroDeSerieDeCentral1;
    }

    public void setNumeroDeSerieDeCentral1(long numeroDeSerieDeCentral1) {
        this.numeroDeSerieDeCentral1 = numeroDeSerieDeCentral1;
    }

    public long getNumeroDeSerieDeCentral2() {
        return numeroDeSerieDeCentral2;
    }

    public void setNumeroDeSerieDeCentral2(long numeroDeSerieDeCentral2) {
        this.numeroDeSerieDeCentral2 = numeroDeSerieDeCentral2;
    }

}
