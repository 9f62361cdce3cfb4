/*
 * A record for an Instalacao, holding a location name, a password and a salvarSenha flag. The
 * constructor defaults the password to "1234" and the flag to "F". InstalacaoService treats "F" as
 * the cue to blank the password before saving.
 */
package br.com.BRISARO.persistenciaBanco.pojo;

public class Instalacao extends BasePOJO {

    private String nomeDoLocal;
    private String senha;
    private String salvarSenha;

    public Instalacao() {
        senha = "1234";
        salvarSenha = "F";
    }

    public String getNomeDoLocal() {
        return nomeDoLocal;
    }

    public void setNomeDoLocal(String nomeDoLocal) {
        this.nomeDoLocal = nomeDoLocal;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getSalvarSenha() {
        return salvarSenha;
    }

    public void setSalvarSenha(String salvarSenha) {
        this.salvarSenha = salvarSenha;
    }

}
