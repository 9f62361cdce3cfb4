/*
 * Converts between an Optymus16 memory image and the values the screens edit: passwords, panic
 * time, central name and per-extension flexible numbers, hot numbers, names and types. Two images
 * are kept, a working one changed by the setters and a comparison one. setMemoria must run before
 * any accessor, since every accessor reads the working image. Packets read from the device load
 * both images through escreveNaMatrizPorEndereco. When writing, getDados returns only the blocks
 * in which the working image differs from the comparison image.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.Util.UtilConstanteGlobal;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControleIdioma;
import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumTipoDeAcessoMemoria;
import br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria.e2prom.E2PROMOptymus16;
import br.com.BRISARO.programadorLinhaComunicacao.model.entity.Ramal;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class Optymus16AcessoMemoria implements ControleIdioma {

	/**
	 * Working image that every getter reads and every setter writes; it stays null until
	 * setMemoria is called.
	 */
	private E2PROMOptymus16 memoria;
	/**
	 * Baseline image that getDados compares against in write mode; the setters never touch it, so
	 * any edit shows up as a difference.
	 */
	private E2PROMOptymus16 comparisonMemoria;
	public static final int APARTAMENTO = 0;
	public static final int PORTARIA = 1;
	public static final int PORTEIRO = 2;
	public static final int HOT_RAMAL = 3;
	/**
	 * Added to a 1-based position to form the extension number shown to the user, e.g. position 5
	 * becomes "205".
	 */
	private static final int baseRamalNumber = 200;
	ResourceBundle panelRamaisBundle;
	ResourceBundle acessoMemoriaBundle;

	public Optymus16AcessoMemoria() throws Exception {

		// The bundle name ends with the language code, so the constructor throws whatever
		// getIdiomaDoSistema throws.
		panelRamaisBundle = ResourceBundle.getBundle("internacionalizacao/PanelRamais" + getIdiomaDoSistema());
		acessoMemoriaBundle = ResourceBundle.getBundle("internacionalizacao/Optymus16AcessoMemoria" + getIdiomaDoSistema());
	}

	public void setMemoria(E2PROMOptymus16 e2PROMOptymus16) {

		// A null argument is only logged; the method does not return early, and the assignments
		// below still run.
		if (e2PROMOptymus16 == null) {

			new GeradorLog(new Exception("Função setMemoria recebeu mensagem vázia"));
		}

		this.memoria = e2PROMOptymus16;
		// copy kept to detect which blocks changed before writing
		this.comparisonMemoria = (E2PROMOptymus16) Util.getUtil().cloneSerializable(this.memoria);
	}

	@Override
	final public String getIdiomaDoSistema() throws Exception {

		return Util.getUtil().getSigla_idioma();
	}

	public String getSenhaProg() {

		// Drops "ff" sequences and the 0xFF character left by the F padding, so a two-digit
		// password comes back with only its two digits.
		return Util.getUtil().alterarNibbleParaString(memoria.getSenhaProg()).replaceAll("ff", "").replace("ÿ", "");
	}

	public void setSenhaProg(String senha) {

		// Defaults to two 0xFF bytes; both are overwritten below.
		byte[] senhaByte = { (byte) 255, (byte) 255 };

		// odd-length passwords are discarded
		if (senha.length() == 3 || senha.length() == 1) {

			senha = "";
		}

		// pad with F nibbles up to 4 digits
		while (senha.length() < 4) {
			senha = senha.concat("F");
		}

		// Two digits are packed into each byte. For example, "12" is padded to "12FF": byte 0
		// comes from "1","2" and byte 1 from "F","F". "123" is discarded first and becomes "FFFF".
		senhaByte[0] = Util.getUtil().alterarStringParaNibble(senha.substring(0, 1), senha.substring(1, 2));
		senhaByte[1] = Util.getUtil().alterarStringParaNibble(senha.substring(2, 3), senha.substring(3, 4));

		memoria.setSenhaProg(senhaByte);
	}

	public String getTempoPanico() {

		// Read as unsigned, so a stored byte gives 0 to 255 rather than a negative number.
		return String.valueOf(Byte.toUnsignedInt(this.memoria.getTempoPanico()[0]));
	}

	/**
	 * Returns the text the field should now show. Empty input writes the default value and returns
	 * "". A value above 5 is replaced by the value already stored: if 3 is stored and "9" is
	 * entered, 3 is written back and "3" is returned. Text that is not a number throws
	 * NumberFormatException.
	 */
	public String setTempoPanico(String dado) {

		byte[] array = new byte[1];
		if (dado.length() == 0) {
			dado = UtilConstanteGlobal.VALOR_DEFAULT_TEMPO_PANICO;

			array[0] = (byte) Integer.parseInt(dado);
			this.memoria.setTempoPanico(array);

			dado = "";

		} else {

			if (Integer.parseInt(dado) > 5) {

				dado = this.getTempoPanico();
			}

			array[0] = (byte) Integer.parseInt(dado);
			this.memoria.setTempoPanico(array);
		}

		return dado;
	}

	public boolean getTipoCentral() {

		// Only a stored byte of exactly 1 counts as true; every other value reads as false.
		return memoria.getTipoCentral()[0] == 1 ? true : false;
	}

	public void setTipoCentral(boolean selecionado) {

		byte[] dado = new byte[1];
		if (selecionado) {
			dado[0] = 1;
		} else {
			dado[0] = 0;
		}

		memoria.setTipoCentral(dado);
	}

	public boolean getHabilitarModoPortaria() {

		return memoria.getHabilitarModoPortaria()[0] == 1 ? true : false;
	}

	public void setHabilitarModoPortaria(boolean selecionado) {

		byte[] dado = new byte[1];

		if (selecionado) {
			dado[0] = 1;
		} else {
			dado[0] = 0;
		}
		memoria.setHabilitarModoPortaria(dado);
	}

	public String getNomeDaCentral() {
		try {
			// On any conversion error the name reads as empty; the error is printed and logged
			// instead of being thrown.
			return Util.getUtil().converterArrayByteParaString(memoria.getNomeDaCentral()).replace("ÿ", "");

		} catch (Exception e) {
			e.printStackTrace(System.err);

			new GeradorLog(e).salvarLog();

			return "";
		}
	}

	public void setNomeDaCentral(String dado) {

		// The field is 10 bytes filled with 0xFF. The name is written one byte a character, as
		// getNomeDaCentral reads it back, and cut at 10 characters.
		byte[] array = { (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255,
				(byte) 255, (byte) 255 };

		byte[] novoArray = dado.getBytes(StandardCharsets.ISO_8859_1);
		for (int i = 0; i < novoArray.length && i < array.length; i++) {

			array[i] = novoArray[i];
		}
		this.memoria.setNomeDaCentral(array);
	}

	public String getNumeroFlexivelRamal(int posicao) {

		byte[] array = this.memoria.getNumeroFlexivelRamal(posicao);
		// The two bytes are read high byte first. For example, {0x01, 0x2C} gives 1*256 + 44 =
		// 300. A stored 0 means unset and is returned as "".
		String numeroRamalFlexivel = String.valueOf((Byte.toUnsignedLong(array[0]) * 256) + Byte.toUnsignedInt(array[1]));

		if (Integer.parseInt(numeroRamalFlexivel) == 0) {

			numeroRamalFlexivel = "";
		}

		return numeroRamalFlexivel;
	}

	/**
	 * Positions are 1-based and run from 1 to quantidadeRamais; a count of zero or less gives an
	 * empty list.
	 */
	public ArrayList<String> getListaRamais(int quantidadeRamais) {

		ArrayList<String> arrayDeString = new ArrayList<>();

		for (int index = 1; index <= quantidadeRamais; index++) {

			arrayDeString.add(this.getNumeroFlexivelRamal(index));
		}

		return arrayDeString;
	}

	/**
	 * Each entry is numbered 200 plus its position and combines the hot number, the flexible
	 * number and the localized type label.
	 */
	public List<Ramal> getListaHotRamais(int quantidadeRamais) {

		List<Ramal> listaRamais = new ArrayList<>();

		for (int index = 1; index <= quantidadeRamais; index++) {

			Ramal ramal = new Ramal();
			ramal.setHotRamal(this.getNumeroHotRamal(index));
			ramal.setRamal(String.valueOf(index + baseRamalNumber));
			ramal.setFlexivel(this.getNumeroFlexivelRamal(index));
			ramal.setTipoRamal(getStringDoTipo(index));

			listaRamais.add(ramal);
		}

		return listaRamais;
	}

	public ArrayList<String> getListaRamaisTipoPorteiro(int quantidadeRamais) {

		ArrayList<String> arrayDeString = new ArrayList<>();

		for (int index = 1; index <= quantidadeRamais; index++) {

			// Only positions whose stored type byte is "P" are kept; the list holds their flexible
			// numbers, not their positions.
			if (this.getTipo(index) == PORTEIRO) {

				arrayDeString.add(this.getNumeroFlexivelRamal(index));
			}
		}

		return arrayDeString;
	}

	public ArrayList<Integer> getListaRamaisTipoPortaria(int quantidadeRamais) {

		ArrayList<Integer> listaRamais = new ArrayList<>();

		for (int index = 1; index <= quantidadeRamais; index++) {

			if (this.getTipo(index) == PORTARIA) {

				// Returns extension numbers such as 203, not the flexible numbers.
				listaRamais.add(baseRamalNumber + index);
			}
		}

		return listaRamais;
	}

	/**
	 * The number is stored as two bytes. A number above MAIOR_NUMERACAO_DE_RAMAL_POSSIVEL is
	 * stored as 0, which reads back as empty, the same as an empty input. Text that is not a
	 * number throws NumberFormatException.
	 */
	public void setNumeroFlexivelRamal(int posicao, String numero) {

		byte[] array = { 0, 0 };

		if (!numero.isEmpty()) {

			if (Integer.parseInt(numero) > UtilConstanteGlobal.MAIOR_NUMERACAO_DE_RAMAL_POSSIVEL) {

				numero = "0";
			}
			byte[] byteData = Util.getUtil().converterIntEmArrayDeBytes(Integer.parseInt(numero));

			// copy the two least significant bytes
			int indice = byteData.length - 1;
			// The copy walks both arrays from their last byte. It stops when the source array runs
			// out, so with a one-byte source only array[1] is set and array[0] stays 0.
			for (int i = array.length - 1; i >= 0; i--) {

				array[i] = byteData[indice];

				indice--;
				if (indice < 0) {
					break;
				}
			}
		} else {

			array[0] = 0;
			array[1] = 0;
		}
		this.memoria.setNumeroFlexivelRamal(posicao, array);
	}

	public Integer getTipo(int posicao) {

		// The single type byte becomes a letter; any letter other than A, L, P or H falls back to
		// APARTAMENTO.
		String tipo = Util.getUtil().converterArrayByteParaString(this.memoria.getTipo(posicao));

		switch (tipo) {
		case "A":
			return Integer.valueOf(APARTAMENTO);
		case "L":
			return Integer.valueOf(PORTARIA);
		case "P":
			return Integer.valueOf(PORTEIRO);
		case "H":
			return Integer.valueOf(HOT_RAMAL);
		}

		return Integer.valueOf(APARTAMENTO);
	}

	public void setTipo(int index, int valor) {

		byte[] array = new byte[1];

		// Values other than the four constants are written as "A", which matches the fallback in
		// getTipo.
		switch (valor) {
		case APARTAMENTO:
			array[0] = "A".getBytes()[0];
			break;
		case PORTARIA:
			array[0] = "L".getBytes()[0];
			break;
		case PORTEIRO:
			array[0] = "P".getBytes()[0];
			break;
		case HOT_RAMAL:
			array[0] = "H".getBytes()[0];
			break;
		default:
			array[0] = "A".getBytes()[0];
			break;
		}

		this.memoria.setTipo(index, array);
	}

	public String getNumeroHotRamal(int posicao) {

		byte[] array = this.memoria.getNumeroHotRamal(posicao);
		String numeroHotRamal = String.valueOf((Byte.toUnsignedLong(array[0]) * 256) + Byte.toUnsignedInt(array[1]));

		if (Integer.parseInt(numeroHotRamal) == 0) {

			numeroHotRamal = "";
		}

		return numeroHotRamal;
	}

	/**
	 * Uses the same range check and two-byte layout as setNumeroFlexivelRamal.
	 */
	public void setNumeroHotRamal(int posicao, String numero) {

		byte[] array = { 0, 0 };

		if (!numero.isEmpty()) {

			if (Integer.parseInt(numero) > UtilConstanteGlobal.MAIOR_NUMERACAO_DE_RAMAL_POSSIVEL) {

				numero = "0";
			}
			byte[] byteData = Util.getUtil().converterIntEmArrayDeBytes(Integer.parseInt(numero));

			// copy the two least significant bytes
			int indice = byteData.length - 1;
			for (int i = array.length - 1; i >= 0; i--) {

				array[i] = byteData[indice];

				indice--;
				if (indice < 0) {
					break;
				}
			}
		} else {

			array[0] = 0;
			array[1] = 0;
		}
		this.memoria.setNumeroHotRamal(posicao, array);
	}

	public String getNomeDoRamal(int posicao) {

		// The 0xFF padding written by setNomeDoRamal is stripped, so unused bytes disappear from
		// the name.
		return Util.getUtil().converterArrayByteParaString(this.memoria.getNomeDoRamal(posicao)).replace("ÿ", "");
	}

	public void setNomeDoRamal(int posicao, String dado) {

		byte[] array = { (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255,
				(byte) 255, (byte) 255 };

		byte[] novoArray = dado.getBytes(StandardCharsets.ISO_8859_1);
		for (int i = 0; i < novoArray.length && i < array.length; i++) {

			array[i] = novoArray[i];
		}

		this.memoria.setNomeDoRamal(posicao, array);
	}

	public ArrayList<byte[]> getDados(ArrayList<byte[]> listaDeDados, EnumTipoDeAcessoMemoria enumTipoDeAcessoMemoria) {

		// listaDeDados goes only to the working image. The comparison list is built from a new
		// empty list, so both lists hold the blocks in the same order.
		if (enumTipoDeAcessoMemoria == EnumTipoDeAcessoMemoria.ESCREVER) {

			// only blocks that differ from the comparison copy are written
			return getChangedEntries(this.memoria.getDados(listaDeDados, enumTipoDeAcessoMemoria),
					this.comparisonMemoria.getDados(new ArrayList<byte[]>(), enumTipoDeAcessoMemoria));
		}

		return this.memoria.getDados(listaDeDados, enumTipoDeAcessoMemoria);
	}

	private ArrayList<byte[]> getChangedEntries(ArrayList<byte[]> listaAtual, ArrayList<byte[]> listaComparacao) {

		ArrayList<byte[]> alterados = new ArrayList<>();

		// Blocks are compared index by index, so listaComparacao must have at least as many
		// entries as listaAtual or get throws IndexOutOfBoundsException.
		for (int i = 0; i < listaAtual.size(); i++) {

			if (!Arrays.equals(listaAtual.get(i), listaComparacao.get(i))) {

				alterados.add(listaAtual.get(i));
			}
		}

		return alterados;
	}

	public byte getBit(int position, int valor) {

		// Example: position 2 and valor 6 (binary 110) give 1.
		return (byte) ((valor >> position) & 1);
	}

	/**
	 * Math.pow gives 2^position as a double, cast to int for the mask. For example, setBit(0, 6,
	 * 1) gives 7 and setBit(1, 6, 0) gives 4.
	 */
	public byte setBit(int position, int valor, int statusBit) {

		if (statusBit == 0) {

			return (byte) (valor & ~(int) Math.pow(2, position));
		}
		return (byte) (valor | (int) Math.pow(2, position));
	}

	public void escreveNaMatrizPorEndereco(byte endereco1, byte endereco2, byte dados[]) {

		// skip the 17-byte header of the received packet
		byte[] ramais = new byte[dados.length - 17];

		// A packet shorter than 17 bytes gives a negative array size and throws
		// NegativeArraySizeException.
		System.arraycopy(dados, 17, ramais, 0, dados.length - 17);

		this.memoria.escreveNaMatrizPorEndereco(endereco1, endereco2, ramais);
		// Both images get the same bytes, so a block just read from the device does not count as
		// changed. The clone gives the comparison image its own array.
		this.comparisonMemoria.escreveNaMatrizPorEndereco(endereco1, endereco2, ramais.clone());

	}

	public void escreveNaMatrizDeComparacaoPorEndereco(byte endereco1, byte endereco2, byte dados[]) {

		// skip the 4-byte header of the received packet
		byte[] ramais = new byte[dados.length - 4];

		System.arraycopy(dados, 4, ramais, 0, dados.length - 4);
		// Only the baseline moves here, so later getDados calls in write mode compare the working
		// image against these bytes.
		this.comparisonMemoria.escreveNaMatrizPorEndereco(endereco1, endereco2, ramais.clone());
	}

	public ArrayList<Ramal> getListaRamais() {

		ArrayList<Ramal> listaRamal = new ArrayList<>();

		// This overload always covers exactly 17 positions, whatever the device reports.
		int quantidadeRamais = 17;

		// Placeholder shown for unset numbers and empty names.
		String semDado = "-";

		for (int i = 1; i <= quantidadeRamais; i++) {

			Ramal ramal = new Ramal();
			String flex = this.getNumeroFlexivelRamal(i);
			ramal.setFlexivel(flex.isEmpty() ? semDado : flex);
			String hotRamal = this.getNumeroHotRamal(i);
			ramal.setHotRamal(hotRamal.isEmpty() ? semDado : hotRamal);
			String nomeDoRamal = this.getNomeDoRamal(i);
			ramal.setNomeDoRamal(nomeDoRamal.isEmpty() ? semDado : nomeDoRamal);
			// Gives "20" plus i for i up to 9 and "2" plus i above that, e.g. 5 becomes "205" and
			// 17 becomes "217". This equals 200 + i for positions 1 to 99.
			ramal.setRamal((i > 9 ? "2" : "20") + String.valueOf(i));
			ramal.setTipoRamal(getStringDoTipo(i));
			ramal.setTempoDePanico(getTempoPanico());
			ramal.setModoPortaria(getHabilitarModoPortaria() ? acessoMemoriaBundle.getString("optymus16AcessoMemoria.habilitado") : acessoMemoriaBundle.getString("optymus16AcessoMemoria.desabilitado"));

			listaRamal.add(ramal);
		}

		return listaRamal;
	}

	public Ramal getInformacoesRamal(byte numeroFisicoDoRamal) {

		String semDado = "-";

		// The physical number is zero-based and read as unsigned, so byte 0 maps to position 1 and
		// extension "201", and 0xFF maps to position 256.
		int ramal = Byte.toUnsignedInt(numeroFisicoDoRamal) + 1;

		Ramal ramalEntity = new Ramal();
		String flex = this.getNumeroFlexivelRamal(ramal);
		ramalEntity.setFlexivel(flex.isEmpty() ? semDado : flex);
		String hotRamal = this.getNumeroHotRamal(ramal);
		ramalEntity.setHotRamal(hotRamal.isEmpty() ? semDado : hotRamal);
		String nomeDoRamal = this.getNomeDoRamal(ramal);
		ramalEntity.setNomeDoRamal(nomeDoRamal.isEmpty() ? semDado : nomeDoRamal);
		ramalEntity.setRamal(String.valueOf(baseRamalNumber + ramal));
		ramalEntity.setTipoRamal(getStringDoTipo(ramal));
		ramalEntity.setTempoDePanico(getTempoPanico());
		ramalEntity.setModoPortaria(getHabilitarModoPortaria() ? acessoMemoriaBundle.getString("optymus16AcessoMemoria.habilitado") : acessoMemoriaBundle.getString("optymus16AcessoMemoria.desabilitado"));

		if (ramalEntity.getRamal().equals(String.valueOf(baseRamalNumber + ramal))) {

			return ramalEntity;
		}

		return null;
	}

	/**
	 * Gives the localized label for a type code; unknown codes get the apartment label, as getTipo
	 * does.
	 */
	public String getStringDoTipo(int posicao) {

		String tipo = Util.getUtil().converterArrayByteParaString(this.memoria.getTipo(posicao));

		switch (tipo) {
		case "A":
			return panelRamaisBundle.getString("ViewPanelRamais.tipo.apartamento");
		case "L":
			return panelRamaisBundle.getString("ViewPanelRamais.tipo.portaria");
		case "P":
			return panelRamaisBundle.getString("ViewPanelRamais.tipo.porteiro");
		case "H":
			return panelRamaisBundle.getString("ViewPanelRamais.tipo.hotRamal");
		}

		return panelRamaisBundle.getString("ViewPanelRamais.tipo.apartamento");
	}
}
