/*
 * Thin protected static wrappers over the JCA factories for KeyStore, KeyManagerFactory and
 * SSLContext; each returns a new, not yet initialised object that the caller must load or init.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Utils {
	
	protected static KeyStore getKeyStore(String nomeKeyStore) throws KeyStoreException{
		
		return KeyStore.getInstance(nomeKeyStore);
	
	}
	
	protected static KeyManagerFactory getKMFactory(String algoritmo) throws NoSuchAlgorithmException{
		
		return KeyManagerFactory.getInstance(algoritmo);
	
	}
	
	protected static SSLContext criaSSLContext(String tipo) throws NoSuchAlgorithmException{
		
		return SSLContext.getInstance(tipo);
	
	}

}
