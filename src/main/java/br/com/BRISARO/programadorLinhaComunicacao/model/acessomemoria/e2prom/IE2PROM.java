/*
 * Gives access to a central's memory image as a byte matrix.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model.acessomemoria.e2prom;

public interface IE2PROM {
    
    public byte[][] getMatrizProgramacao();

    public void setMatrizProgramacao(byte[][] matriz);

}
