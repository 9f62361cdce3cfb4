/*
 * Pairs each communication medium with a connection label, a baud rate and a route text.
 */
package br.com.BRISARO.programadorLinhaComunicacao.enums;

public enum EnumMeioDeComunicacao {

    SERIAL("Serial", 230400, "Direto"),
    /**
     * Stores a baud rate of 0, unlike the 230400 given for SERIAL.
     */
    ETHERNET_TCP_IP_SSL("Ethernet", 0, "Direto");

    private final String meioDeConexao;
    private final int baudrate;
    private final String via;

    private EnumMeioDeComunicacao(String meioDeConexao, int baudrate, String via) {
        this.meioDeConexao = meioDeConexao;
        this.baudrate = baudrate;
        this.via = via;
    }

    public final String getMeioDeConexao() {
        return meioDeConexao;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public String getvia() {
        return via;
    }

}
