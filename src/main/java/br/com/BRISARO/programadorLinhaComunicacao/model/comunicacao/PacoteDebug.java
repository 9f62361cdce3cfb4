/*
 * Parses raw buffers into frames the same way as Pacote.desempacotar, using its own copies of the
 * frame extraction and the XOR check. It has no packing step and no sequence counter, and it
 * differs in what it adds to the list for each frame that passes.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;

import java.util.ArrayList;
import java.util.List;

public class PacoteDebug {

	public static final byte CABECALHO = 122;
	public static final byte DADO = 0;
	public static final byte COMANDO = 3;
	public static final byte ACK = 2;
	public static final byte BROADCAST = 4;
	public static final byte ORIGEM = -128; // bit 8 (0x80)
	public static final byte DESTINO = 64; // bit 7 (0x40)
	byte versao = 1;

	public PacoteDebug() {

	}

	/**
	 * Walks the extracted frames and stops at the first one that overruns, lacks the header byte
	 * or fails the XOR check. An exception is printed and logged, and the list built so far is
	 * returned.
	 */
	public List<byte[]> desempacotar(byte[] dados) {

		int indice = 0, i = 0, inicio = 0;
		byte[] conteudo;

		List<byte[]> pacote = new ArrayList<byte[]>();
		byte sum = 0;
		byte sequencia;

		try {
			byte[] data = extrairQuadros(dados);

			while ((i < data.length) && (i + 1 < data.length)) {
				indice = Util.getUtil().readUnsignedByte(data[i + 1]) * 256
						+ Util.getUtil().readUnsignedByte(data[i + 2]);// indice
																		// referente
																		// ao
																		// tamanho
																		// do
																		// byte
																		// array
				if (i + indice > data.length)
					return pacote;
				else {
					if (data[i] != CABECALHO)
						return pacote;
					else {

						byte cabecalho = data[i];
						// The two bytes after the header byte are the length bytes in Pacote's
						// layout, and they go into the check as sequencia and pacote_tipo.
						sequencia = data[++i];
						byte pacote_tipo = data[++i];
						int buffer = i;
						conteudo = new byte[indice - 4];

						// o ultimo byte do quadro e o checksum
						for (++i; i <= buffer + indice - 3; i++) {
							if (i == (buffer + indice - 3)) {
								sum = data[i];
								break;
							}
							conteudo[i - inicio - 3] = data[i];
						} // for (i)
						
						if (!verificarValidadeDePacote(conteudo, cabecalho, sequencia, pacote_tipo, sum)) {
							return pacote;
						} else {
							// Adds the whole extracted buffer rather than conteudo, so the list
							// holds the same array once for each frame that passes.
							pacote.add(data);
						}

						// Moves inicio to the start of the next frame, where the i++ below also
						// leaves i.
						inicio = inicio + (i - inicio) + 1;
						

					}
				}
				i++;
			} // while principal
		} // try
		catch (Exception e) {
			e.printStackTrace(System.err);
			new GeradorLog(e).salvarLog();
		}
		return pacote;
	}

	/**
	 * Same extraction as in Pacote: frames are copied from each header byte for their declared
	 * length and joined, and bytes between frames are dropped. On an exception the input is
	 * returned.
	 */
	private byte[] extrairQuadros(byte[] data) {
		try {

			List<byte[]> quadros = new ArrayList<byte[]>();

			for (int i = 0; i < data.length; i++) {

				if (data[i] == CABECALHO) {

					// Both length bytes must have arrived.
					if (data.length <= i + 2)
						break;

					byte[] quadro = new byte[Util.getUtil().readUnsignedByte(data[i + 1]) * 256
							+ Util.getUtil().readUnsignedByte(data[i + 2])];

					for (int j = 0; j < quadro.length && data.length > i; j++) {
						quadro[j] = data[i++];
					}
					// Undoes the outer i++ so scanning resumes at the first byte after the frame. A
					// frame of length zero copied nothing, so the outer i++ alone steps past its header.
					if (quadro.length > 0) {
						i--;
					}
					quadros.add(quadro);
				}
			}

			int tamanho = 0;
			for (byte[] u : quadros) {
				tamanho += u.length;
			}
			byte[] result = new byte[tamanho];

			int cont = 0;
			for (byte[] quadro : quadros) {
				int k;

				// After this loop k equals the frame length, so cont moves past the frame just
				// copied.
				for (k = 0; k < quadro.length; k++) {
					result[cont + k] = quadro[k];
				}
				cont += k;
			}

			return result;

		} catch (Exception e) {
			e.printStackTrace(System.err);
			return data;
		}
	}

	private byte calcularChecksum(final byte[] msg, final byte b1, byte b2, byte b3, byte b4) {

		int sum = 0x00;
		sum = (sum ^ b1);
		sum = (sum ^ b2);
		sum = (sum ^ b3);
		sum = (sum ^ b4);

		for (int i = 0; i < msg.length; i++) {

			sum = (sum ^ msg[i]);

			sum = sum & 0xFF;
		}

		return (byte) sum;
	}

	public boolean verificarValidadeDePacote(final byte[] mensagem, final byte byte1, byte byte2, byte byte3, byte byte4) {
		// True when the XOR of the content, the three leading bytes and the checksum is zero.
		return calcularChecksum(mensagem, byte1, byte2, byte3, byte4) == 0;
	}

}
