/*
 * A Serializable holder for a report on one central, with the serial number, name, model and
 * version stored as strings, plus a list of Ramal entries.
 */
package br.com.BRISARO.persistenciaBanco.pojo;

import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ramal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing succeeds only if each Ramal in listaRamais is itself serializable, because the
 * list's elements are written along with it.
 */
public class RelatorioProgramacaoEquipamentos implements Serializable {

	private String numeroDeSerie;
	private String nomeDaCentral;	
	private List<Ramal> listaRamais;
	private String modeloDaCentral;
	private String versaoDaCentral;
	
	/**
	 * The list starts empty rather than null, so callers can add to getListaRamais() directly.
	 * setListaRamais replaces the reference and can put null back.
	 */
	public RelatorioProgramacaoEquipamentos() {
		this.listaRamais = new ArrayList<Ramal>();
	}
	
	public String getNumeroDeSerie() {
		return numeroDeSerie;
	}
	
	public void setNumeroDeSerie(String numeroDeSerie) {
		this.numeroDeSerie = numeroDeSerie;
	}
	
	public String getNomeDaCentral() {
		return nomeDaCentral;
	}
	
	public void setNomeDaCentral(String nomeDaCentral) {
		this.nomeDaCentral = nomeDaCentral;
	}

	public List<Ramal> getListaRamais() {
		return listaRamais;
	}

	public void setListaRamais(List<Ramal> listaRamais) {
		this.listaRamais = listaRamais;
	}

	public String getModeloDaCentral() {
		return modeloDaCentral;
	}

	public void setModeloDaCentral(String modeloDaCentral) {
		this.modeloDaCentral = modeloDaCentral;
	}

	public String getVersaoDaCentral() {
		return versaoDaCentral;
	}

	public void setVersaoDaCentral(String versaoDaCentral) {
		this.versaoDaCentral = versaoDaCentral;
	}
}
