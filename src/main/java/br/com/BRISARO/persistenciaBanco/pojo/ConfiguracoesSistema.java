/*
 * Carries one settings row: the inherited id plus the serial port name, company text, language
 * suffix and report image, matching the columns FonteConexoes seeds in configuracoes.
 */
package br.com.BRISARO.persistenciaBanco.pojo;

/**
 * The settings row: serial port, company data, report header image and language code.
 */
public class ConfiguracoesSistema extends BasePOJO {

    private String portaCOM;
    private String dadosEmpresa;
    /**
     * Language suffix such as "_pt_BR", the value seeded for a new database.
     */
    private String idioma;
    /**
     * The array is stored and returned as given, with no copy, so changes by a caller show
     * through.
     */
    private byte[] imagemRelatorioEventos;

    public String getPortaCOM() {
        return portaCOM;
    }

    public void setPortaCOM(String portaCOM) {
        this.portaCOM = portaCOM;
    }

    public String getDadosEmpresa() {
        return dadosEmpresa;
    }

    public void setDadosEmpresa(String dadosEmpresa) {
        this.dadosEmpresa = dadosEmpresa;
    }

    public String getIdioma() {
        return idioma;
    }

    public void setIdioma(String idioma) {
        this.idioma = idioma;
    }

    public byte[] getImagemRelatorioEventos() {
        return imagemRelatorioEventos;
    }

    public void setImagemRelatorioEventos(byte[] imagemRelatorioEventos) {
        this.imagemRelatorioEventos = imagemRelatorioEventos;
    }

}
