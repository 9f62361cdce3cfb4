/*
 * Builds the byte packets sent to the central. Each montar method writes an opcode from IComando
 * and then any operand bytes, and most of them also store that opcode in comandoAtual, where
 * getComandoAtual can read it back. The login packet packs a four-digit password into two bytes
 * through combinarDigitos. The read and write packets put their opcode in front of the caller's
 * byte array.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.comando;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;

public class Comando implements IComando
{
    /**
     * Opcode of the last packet built by a method that records it; it stays 0 until one of those
     * methods is called, and montarComandoKeepAlive does not change it.
     */
    private byte comandoAtual;

    public byte getComandoAtual()
    {
        return comandoAtual;
    }

    public void setComandoAtual(byte comandoAtual)
    {
        this.comandoAtual = comandoAtual;
    }

    public byte[] montarComandoLocalizarDispositivos()
    {
        this.setComandoAtual(COMANDO_LOCALIZAR_CENTRAIS);

        return new byte[]{COMANDO_LOCALIZAR_CENTRAIS};
    }

    @Override
    public byte[] montarComandoLogarNaCentral(String senha)
    {
        this.setComandoAtual(COMANDO_LOGAR_NA_CENTRAL);
        // The layout is the opcode, then digits 1–2 packed into one byte, then digits 3–4; for
        // senha "1234" the result is {0x43, 0x12, 0x34}.
        byte[] paloteDeComandoLogin = new byte[3];
        paloteDeComandoLogin[0] = COMANDO_LOGAR_NA_CENTRAL;

        byte digitoA = 0x00;
        byte digitoB = 0x00;

        // A null senha throws here, and a senha shorter than four characters makes substring
        // throw; when senha equals this four-character literal, both digit bytes stay 0x00.
        if (!senha.equals("\u00ff\u00ff\u00ff\u00ff"))
        {
            //digito B
            digitoB = (byte) combinarDigitos(senha.substring(0, 1), senha.substring(1, 2));
            //digito A
            digitoA = (byte) combinarDigitos(senha.substring(2, 3), senha.substring(3, 4));
        }

        paloteDeComandoLogin[1] = digitoB;
        paloteDeComandoLogin[2] = digitoA;

        return paloteDeComandoLogin;
    }

    @Override
    public byte[] montarComandoRespostaKP()
    {
        this.setComandoAtual(COMANDO_KP);

        return new byte[]{COMANDO_KP};
    }

    /**
     * Reads the first character of each argument as a decimal digit and packs the two into one
     * byte, digito1 in the high nibble and digito2 in the low one, so ("5","9") gives 0x59. If a
     * character is not a digit, the error is logged and the bits already set are kept, so
     * ("7","x") gives 0x70.
     */
    private int combinarDigitos(String digito1, String digito2)
    {
        int resultado = 0;

        try
        {
            //digito B
            resultado = (Integer.parseInt(digito1.substring(0, 1)) << 4) & 0xF0;
            //digito A
            resultado = resultado | (Integer.parseInt(digito2.substring(0, 1)) & 0x0F);
        } catch (NumberFormatException e)
        {
            e.printStackTrace(System.err);
            new GeradorLog(e).salvarLog();
        }

        return resultado;
    }

    @Override
    public byte[] montarComandoLerDados(byte[] enderecoDestino)
    {
        this.setComandoAtual(COMANDO_LER_DADOS);

        byte[] comandoLerDados = new byte[enderecoDestino.length + 1];

        comandoLerDados[0] = COMANDO_LER_DADOS;

        // The whole address is copied after the opcode, so {0x01, 0x02} becomes {0x44, 0x01,
        // 0x02}; a null array throws NullPointerException.
        System.arraycopy(enderecoDestino, 0, comandoLerDados, 1, comandoLerDados.length - 1);

        return comandoLerDados;
    }

    @Override
    public byte[] montarComandoEscreverDados(byte[] dadosAhSeremProgramadosNaCentral)
    {
        this.setComandoAtual(IComando.COMANDO_ESCREVER_DADOS);

        byte[] comandoEscreverDados = new byte[dadosAhSeremProgramadosNaCentral.length + 1];

        comandoEscreverDados[0] = COMANDO_ESCREVER_DADOS;

        System.arraycopy(dadosAhSeremProgramadosNaCentral, 0, comandoEscreverDados, 1, comandoEscreverDados.length - 1);

        return comandoEscreverDados;
    }

    @Override
    public byte[] montarComandoKeepAlive()
    {
        return new byte[]{IComando.COMANDO_KEEP_ALIVE};
    }

    @Override
    public byte[] montarComandoHabilitarEstadoEquipamentos()
    {
        this.setComandoAtual(IComando.COMANDO_LER_DADOS);
        final int habilitar = 1;
        return new byte[]{IComando.COMANDO_ESTADO, habilitar};
    }

    @Override
    public byte[] montarComandoDesabilitarEstadoEquipamentos()
    {
        this.setComandoAtual(IComando.COMANDO_LER_DADOS);

        final int desabilitar = 0;
        return new byte[]{IComando.COMANDO_ESTADO, desabilitar};
    }

    @Override
    public byte[] montarComandoEstadoRamal()
    {
        this.setComandoAtual(IComando.COMANDO_ESTADO_RAMAL);
        return new byte[]{IComando.COMANDO_ESTADO_RAMAL};
    }

    @Override
    public byte[] montarComandoPacoteDTMF()
    {
        this.setComandoAtual(IComando.COMANDO_PACOTE_DTMF);
        return new byte[]{IComando.COMANDO_PACOTE_DTMF};
    }

    @Override
    public byte[] montarComandoProblema()
    {
        this.setComandoAtual(IComando.COMANDO_PROBLEMA);
        return new byte[]{IComando.COMANDO_PROBLEMA};
    }

    @Override
    public byte[] montarComandoRestauracaoProblema()
    {
        this.setComandoAtual(IComando.COMANDO_RESTAURACAO_PROBLEMA);
        return new byte[]{IComando.COMANDO_RESTAURACAO_PROBLEMA};
    }

}
