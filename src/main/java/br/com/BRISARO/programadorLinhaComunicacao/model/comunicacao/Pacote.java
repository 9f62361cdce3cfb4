/*
 * Builds and parses framed byte packets for the communication line. empacotar writes a header
 * byte, a two-byte big-endian total length, a sequence byte and a flag byte, then up to two
 * four-byte addresses selected by the flag, the data, and an XOR checksum that makes the whole
 * frame XOR to zero. desempacotar uses extrairQuadros to cut frames out of a raw buffer, checks
 * each one with verificarValidadeDePacote, and returns the bytes between the length and the
 * checksum. The sequence counter is the only state kept between calls.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;

import java.util.ArrayList;
import java.util.List;

public class Pacote {

	public static final byte CABECALHO = 122;
	public static final byte DADO = 0;
	public static final byte COMANDO = 3;
	public static final byte ACK = 2;
	public static final byte BROADCAST = 4;
	public static final byte ORIGEM = -128; // bit 8 (0x80)
	public static final byte DESTINO = 64; // bit 7 (0x40)
	/**
	 * Last sequence byte handed out by proximoSequencial. It belongs to the instance, so two
	 * Pacote objects number their frames independently.
	 */
	private int sequencia;
	byte versao = 1;

	public Pacote() {
		sequencia = 0;
	}

	public byte[] empacotar(byte[] dados, byte[] enderecoOrigem, byte[] enderecoDestino, byte flag, int bilheteAux) {

		byte[] pack = null;

		// Frame sizes without the data: five leading bytes plus the checksum, and four more for
		// each address. The case with both addresses uses 14 directly.
		final int sem = 6, sem_receptor = 10, sem_emissor = 10;
		final int complemento = 5;

		// The size depends on which address arrays are non-null, while placement below depends on
		// the flag bits. An index error is caught below, and the array is returned as far as it
		// was filled.
		if (enderecoOrigem == null && enderecoDestino == null) {
			pack = new byte[sem + dados.length];
		} else if (enderecoOrigem != null && enderecoDestino == null) {
			pack = new byte[sem_receptor + dados.length];
		} else if (enderecoDestino != null && enderecoOrigem == null) {
			pack = new byte[sem_receptor + dados.length];
		} else {
			pack = new byte[14 + dados.length];
		}

		int buffer = complemento;

		try {

			pack[0] = CABECALHO;
			// Total frame length, header and checksum included, in big-endian order. For example,
			// six data bytes with no addresses give 12, stored as 0 and 12.
			pack[1] = (byte) ((pack.length & 0xFF00) >> 8);
			pack[2] = (byte) (pack.length & 0x00FF);

			// 257 selects the internal counter. Any other value is cast to a byte, which keeps its
			// low eight bits.
			if (bilheteAux != 257) {
				pack[3] = (byte) bilheteAux;
			} else {
				pack[3] = proximoSequencial();
			}

			pack[4] = flag;

			// flag is sign-extended to int, so the mask gives -128 exactly when bit 0x80 is set.
			// That matches ORIGEM widened to int.
			if ((flag & 0xFFFFFF80) == ORIGEM) { // cabeçalho tem origem

				pack[5] = enderecoOrigem[0];
				pack[6] = enderecoOrigem[1];
				pack[7] = enderecoOrigem[2]; // Endereço origem
				pack[8] = enderecoOrigem[3];

				buffer = buffer + 4;
			}

			// Without an origin, the destination takes bytes 5 to 8. With both addresses, it
			// follows the origin at 9 to 12.
			if (((flag & 0x40) == DESTINO) && ((flag & 0xFFFFFF80) != ORIGEM)) { // cabeçalho
																					// tem destino

				pack[5] = enderecoDestino[0];
				pack[6] = enderecoDestino[1];
				pack[7] = enderecoDestino[2]; // Endereço destino
				pack[8] = enderecoDestino[3];

				buffer = buffer + 4;
			} else if (((flag & 0x40) == DESTINO) && ((flag & 0xFFFFFF80) == ORIGEM)) { // cabeçalho
																							// tem
																							// origem e
																							// destino
				pack[9] = enderecoDestino[0];
				pack[10] = enderecoDestino[1];
				pack[11] = enderecoDestino[2]; // Endereço destino
				pack[12] = enderecoDestino[3];

				buffer = buffer + 4;
			}

			int i;
			// Data starts right after the last address. The loop leaves i on the slot after the
			// data, which is the checksum position.
			for (i = buffer; i <= dados.length + (buffer - 1); i++) { // copia dados
				pack[i] = dados[i - buffer];
			}

			// The checksum slot is still zero here, so the XOR of all the other bytes is stored
			// and the frame then XORs to zero. For example, no addresses, flag 0, ticket 5 and
			// data {0x10} give bytes 122,0,7,5,0,0x10, which XOR to 0x68.
			pack[i] = calcularChecksum(pack, (byte) 0, (byte) 0, (byte) 0, (byte) 0);

		} catch (Exception e) {
			e.printStackTrace(System.err);
			new GeradorLog(e).salvarLog();
		}

		return pack;

	}

	/**
	 * The first call returns 1, and after 255 the counter wraps to 0, so values repeat every 256
	 * calls.
	 */
	private byte proximoSequencial() {

		if (sequencia == 255) {
			sequencia = 0;
		} else {
			sequencia++;
		}
		return (byte) sequencia;
	}

	/**
	 * Returns the content of each frame, from the sequence byte up to the byte before the
	 * checksum. It stops at the first frame that overruns the buffer, lacks the header byte or
	 * fails the check, and keeps the frames accepted so far, also when an exception is caught.
	 */
	public List<byte[]> desempacotar(byte[] dados) {
		int indice = 0, i = 0, inicio = 0;
		byte[] conteudo;
		List<byte[]> pacote = new ArrayList<byte[]>();
		byte sum = 0;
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

						// The header byte and the two bytes after it go into the check together
						// with the content and the checksum, so the check XORs the whole frame as
						// empacotar built it.
						byte cabecalho = data[i];
						byte sequencia = data[++i];
						byte pacote_tipo = data[++i];
						int buffer = i;
						// The content length is the frame length minus the header byte, the two
						// length bytes and the checksum.
						conteudo = new byte[indice - 4];

						// o ultimo byte do quadro e o checksum
						for (++i; i <= buffer + indice - 3; i++) {
							if (i == (buffer + indice - 3)) {
								sum = data[i];
								break;
							}
							// inicio holds the start of the current frame, so index 0 of conteudo
							// is the byte at frame offset 3.
							conteudo[i - inicio - 3] = data[i];
						} // for (i)

						if (!verificarValidadeDePacote(conteudo, cabecalho, sequencia, pacote_tipo, sum)) {
							return pacote;
						} else {
							pacote.add(conteudo);
						}

						// Moves inicio to the first byte of the next frame; the i++ below leaves i
						// at the same place.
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
	 * Copies each frame from a header byte for its declared length and joins the frames. Bytes
	 * between frames are dropped, and a header value inside a frame is not rescanned. A frame cut
	 * short by the end of the buffer keeps its full length, with zeros at the end. For example,
	 * {9,122,0,4,1,2} gives {122,0,4,1}. On an exception the input is returned unchanged.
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

			int currentIndex = 0;
			for (byte[] quadro : quadros) {
				System.arraycopy(quadro, 0, result, currentIndex, quadro.length);
				currentIndex += quadro.length;
			}
			return result;

		} catch (Exception e) {
			e.printStackTrace(System.err);
			return data;
		}
	}

	/**
	 * The mask keeps the int within the low eight bits, which is all the returned byte holds, so
	 * the result is the XOR of every input byte.
	 */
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

	/**
	 * A frame is valid when the XOR of its content, the three bytes passed with it and its
	 * checksum is zero.
	 */
	public boolean verificarValidadeDePacote(final byte[] mensagem, final byte byte1, byte byte2, byte byte3, byte byte4) {
		return calcularChecksum(mensagem, byte1, byte2, byte3, byte4) == 0;
	}

}
