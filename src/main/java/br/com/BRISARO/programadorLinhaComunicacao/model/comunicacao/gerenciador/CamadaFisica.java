/*
 * Keeps one shared communication medium for the application. atualizarCamadaFisica creates it by
 * reflection from the class name carried by the enum, and the other methods forward their calls to
 * it. The serial methods cast the medium to Serial, so they work only after a serial medium has
 * been selected; any other type makes the cast throw ClassCastException. Calling any of them
 * before a successful update throws NullPointerException.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.gerenciador;

import br.com.BRISARO.programadorLinhaComunicacao.enums.EnumMeioDeComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.meio.IMeioComunicacao;
import br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.meio.Serial;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.TooManyListenersException;

public class CamadaFisica
{
    public IMeioComunicacao meioDeComunicacao = null;
    protected EnumMeioDeComunicacao enumMeioDeComunicacao;
    private static CamadaFisica instancia;

    public static CamadaFisica getCamadaFisica()
    {
        if (instancia == null)
        {
            synchronized (CamadaFisica.class)
            {
                if (instancia == null)
                {
                    instancia = new CamadaFisica();
                }
            }
        }
        return instancia;
    }

    public void atualizarCamadaFisica(EnumMeioDeComunicacao enumMeioDeConexao) throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
    {
        // When the medium exists and the enum is the same, nothing is rebuilt, so repeated calls
        // keep the current instance.
        if (meioDeComunicacao == null || enumMeioDeComunicacao != enumMeioDeConexao)
        {
            this.enumMeioDeComunicacao = enumMeioDeConexao;
            // Dropped first, so a failed build is retried by the next call and the medium of the
            // other type is not kept.
            meioDeComunicacao = null;

            // a implementação do meio é carregada pelo nome dentro do pacote "meio"
            Class<?> classMeioDeComunicacao = Class.forName("br.com.BRISARO.programadorLinhaComunicacao.model.comunicacao.meio." + enumMeioDeComunicacao.getMeioDeConexao());

            // getConstructor finds only a public no-argument constructor; if there is none,
            // NoSuchMethodException leaves the medium null.
            meioDeComunicacao = (IMeioComunicacao) classMeioDeComunicacao.getConstructor().newInstance();
        }
    }

    public List<String> listarPortasSeriaisDisponiveis() throws InterruptedException
    {
        return ((Serial) meioDeComunicacao).listarPortasSeriaisDisponiveis();
    }

    public boolean abrirPortaSerial(String porta) throws TooManyListenersException, IOException
    {
        // The stored enum is passed along with the port name.
        return ((Serial) meioDeComunicacao).abrirPortaSerial(porta, this.enumMeioDeComunicacao);
    }

    public void fecharPortaSerial() throws InterruptedException
    {
        ((Serial) meioDeComunicacao).fecharPortaSerial();
    }

    public void enviarDados(byte[] mensagemHaSerEnviada)
    {
        this.meioDeComunicacao.enviarDados(mensagemHaSerEnviada);
    }
}
