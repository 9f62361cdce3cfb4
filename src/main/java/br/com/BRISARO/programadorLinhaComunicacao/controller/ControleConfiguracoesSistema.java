package br.com.BRISARO.programadorLinhaComunicacao.controller;

import br.com.BRISARO.persistenciaBanco.pojo.ConfiguracoesSistema;
import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.Util.Util;
import br.com.BRISARO.programadorLinhaComunicacao.arquivo.Arquivo;
import br.com.BRISARO.programadorLinhaComunicacao.model.ServiceLocator;
import br.com.BRISARO.programadorLinhaComunicacao.view.ConfiguracoesSistemaView;

import java.awt.Dialog;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Controla a parte correspondente a view de informaçoes do sistema.
 *
 */
public class ControleConfiguracoesSistema implements ControleIdioma{

	private ConfiguracoesSistemaView viewConfiguracoes;
	private ConfiguracoesSistema configuracoes;
	byte[] imagem=null;
	
	/**
	 * Controlador da View de Configurações do Sistema
	 * 
	 * @param view
	 */
	public ControleConfiguracoesSistema(Dialog view) throws Exception {
		viewConfiguracoes = (ConfiguracoesSistemaView) view;
		
		try {
			// Uses the first stored record. If reading fails or returns no record, the error is
			// thrown to the caller, which logs it.
			configuracoes = ServiceLocator.getConfiguracoesSistemaService().readAll().getEntidades().get(0);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			throw e;
		}
		
		imagem= configuracoes.getImagemRelatorioEventos();
	}
	
	/**
	 * Forma e ajusta imagem para ser mostrada como imagem do cabeçalho dos relatórios
	 * @param largura
	 * @param altura
	 * @return
	 */
	public Image getImagem(int largura,int altura){		
		return Toolkit.getDefaultToolkit().createImage(imagem).getScaledInstance(largura, altura, Image.SCALE_DEFAULT);
	}
	
	public Image carregarImagem(int largura,int altura){
		Image imagemEscalada=null;
		
	// mostra a caixa de dialogo e verifica se o usuário confirmou	
	
		   //Create a file chooser
		      final JFileChooser fc = new JFileChooser();
		      fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		      // Removing the accept-all filter leaves only the image filter in the chooser.
		      fc.setAcceptAllFileFilterUsed(false);
		      fc.addChoosableFileFilter(new FileNameExtensionFilter("png jpeg","PNG file","png","JPEG file","jpeg","jpg" ));
		      int returnVal = fc.showOpenDialog(null);
		      
	       
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			
			try {
				
				File in = new File(fc.getSelectedFile().getAbsolutePath()); 

				// contains checks anywhere in the name, so "a.png.txt" also passes.
				if(in.getName().contains(".png") || in.getName().contains(".jpeg") || in.getName().contains(".jpg")){
					if(in.exists() ){
						
						// The whole file is read, and its stream closed, by the same reader as the
						// programming files.
						imagem = Arquivo.readFromFile(in.getPath());
						imagemEscalada = Toolkit.getDefaultToolkit().createImage(imagem).getScaledInstance(largura, altura, Image.SCALE_DEFAULT);
					}
				}
				
			} catch (FileNotFoundException e) {
				new GeradorLog(e).salvarLog();
			} catch (IOException e) {
				new GeradorLog(e).salvarLog();
			} 
			
		}
				
		
		// null when the dialog is cancelled, the name or existence check fails, or reading fails.
		return imagemEscalada;
	}

	/**
	 * Retorna os dados da empresa
	 * @return
	 */
	public String getDadosEmpresa() {
		return configuracoes.getDadosEmpresa();
	}
	
	public String getIdioma(){
		return configuracoes.getIdioma();
	}
	
	/**
	 * Salva as informações da empresa e idioma padrão do sistema
	 * @param dadosDaEmpresa
	 * @param idiomaPadrao
	 * @return false when the database update failed; the failure is logged.
	 */
	public boolean salvarConfiguracoesSistema(String dadosDaEmpresa,String idiomaPadrao) {
		// The record is always saved with ID 1. The image saved is the last one loaded by
		// carregarImagem, or the stored one if none was loaded.
		configuracoes.setID(1L);
		configuracoes.setDadosEmpresa(dadosDaEmpresa);
		configuracoes.setImagemRelatorioEventos(imagem);
		configuracoes.setIdioma(idiomaPadrao);
		
		try {
			ServiceLocator.getConfiguracoesSistemaService().update(configuracoes);
			return true;
		} catch (Exception e) {
			new GeradorLog(e).salvarLog();
			return false;
		}
		
	}

	@Override
	public final String getIdiomaDoSistema() throws Exception {
		return Util.getUtil().getSigla_idioma();
	}
}
