/*
 * Translates Contact ID event codes into Portuguese display text through a fixed in-memory table
 * filled once per instance; lookups never fail, because unknown codes get a fixed fallback
 * description.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model;

import java.util.HashMap;
import java.util.Map;

public class TabelaContactID{

	/**
	 * Keys are four-digit strings matched exactly; a code with spaces, other padding or a
	 * different length finds no entry.
	 */
	Map<String, String> tabela = new HashMap<>();

	public TabelaContactID(){

		// The first digit separates paired events that share the last three digits: 3 on arming
		// entries and on restorations, 1 on disarming entries and on problems, e.g. 3401 arm by
		// user and 1401 disarm by user.
		tabela.put("3401", "ARME POR USUÁRIO");

		tabela.put("3407", "ARME VIA PC/SMS/TEL./APLICATIVO");

		tabela.put("3441", "ARME STAY");

		tabela.put("3409", "ARME VIA CONTROLE REMOTO");

		tabela.put("3442", "ARME STAY POR CONTROLE REMOTO");

		tabela.put("3408", "ARME RÁPIDO");

		tabela.put("3403", "AUTO-ARME");

		tabela.put("3404", "AUTO-ARME POR NÃO-MOVIMENTO");

		tabela.put("3464", "AUTO-ARME ADIADO");

		tabela.put("1409", "DESARME VIA CONTROLE REMOTO");

		tabela.put("1401", "DESARME POR USUÁRIO");

		tabela.put("1407", "DESARME VIA PC/SMS/TEL./APLICATIVO");

		tabela.put("1121", "COAÇÃO");

		// Patrol, tamper and zone events follow; 1130 is a zone trigger and 3130 its restoration.
		tabela.put("1429", "INICIO DE RONDA");

		tabela.put("1430", "FIM DE RONDA");

		tabela.put("1611", "RONDA OK");

		tabela.put("1612", "RONDA FALHOU");

		tabela.put("1383", "PROBLEMA DE TAMPER");

		tabela.put("3383", "RESTAURAÇÃO DE TAMPER");

		tabela.put("1130", "DISPARO DA ZONA");

		tabela.put("3130", "RESTAURAÇÃO DA ZONA");

		tabela.put("1573", "AUTO-ANULAÇÃO DE ZONA");

		tabela.put("1570", "ZONA DESATIVADA (BYPASS)");

		tabela.put("1311", "PROBLEMA BATERIA MORTA");

		tabela.put("3311", "RESTAURAÇÃO BATERIA MORTA");

		tabela.put("1602", "TESTE DE REPORTE");

		tabela.put("1422", "PGM ATIVADA POR USUÁRIO");

		tabela.put("3422", "PGM DESATIVADA POR USUÁRIO");

		tabela.put("1421", "ACESSO NEGADO (ERROU SENHA 5 VEZES)");

		tabela.put("1410", "ACESSO REMOTO");

		tabela.put("1306", "ALTERAÇÃO DE PROGRAMAÇÃO");

		tabela.put("1627", "ENTROU NA PROGRAMAÇÃO");

		tabela.put("1628", "SAIU DA PROGRAMAÇÃO");

		// The four panic codes differ in their last three digits, not in the leading one: 1120,
		// 1100, 1110 and 1122.
		tabela.put("1120", "PÂNICO 1");

		tabela.put("1100", "PÂNICO 2 (MÉDICO)");

		tabela.put("1110", "PÂNICO 3 (INCÊNDIO)");

		tabela.put("1122", "PÂNICO (SILENCIOSO)");

		tabela.put("1616", "PEDIDO DE MANUTENÇÃO");

		// From here most entries come in problem/restoration pairs, e.g. 1301 lack of AC and 3301
		// its restoration.
		tabela.put("1300", "PROBLEMA DE SAÍDA AUXILIAR");

		tabela.put("3300", "RESTAURAÇÃO DE SAÍDA AUXILIAR");

		tabela.put("1301", "PROBLEMA DE FALTA DE AC");

		tabela.put("3301", "RESTAURAÇÃO DE AC");

		tabela.put("1302", "PROBLEMA DE BATERIA");

		tabela.put("3302", "RESTAURAÇÃO DE BATERIA");

		tabela.put("1321", "PROBLEMA DE SIRENE");

		tabela.put("3321", "RESTAURAÇÃO DO PROBLEMA DE SIRENE");

		tabela.put("1351", "PROBLEMA DE LINHA TELEFÔNICA");

		tabela.put("3351", "RESTAURAÇÃO DE LINHA TELEFÔNICA");

		tabela.put("1370", "PROBLEMA DE CURTO DE ZONA");

		tabela.put("3370", "RESTAURAÇÃO DE CURTO DE ZONA");

		tabela.put("1330", "PROBLEMA DE TECLADO");

		tabela.put("3330", "RESTAURAÇÃO DE TECLADO");

		tabela.put("1360", "PROBLEMA DE GPRS");

		tabela.put("3360", "RESTAURAÇÃO DE GPRS");

		tabela.put("1361", "PROBLEMA DE ETHERNET");

		tabela.put("3361", "RESTAURAÇÃO DE ETHERNET");

		tabela.put("1362", "PROBLEMA DE SMS");

		tabela.put("3362", "RESTAURAÇÃO DE SMS");

		tabela.put("1363", "PROBLEMA NO MÓDULO CELULAR");

		tabela.put("3363", "RESTAURAÇÃO DO MÓDULO CELULAR");

		// Event buffer warnings have no restoration entry; 1623 is the 90% warning and 1624 the
		// full buffer.
		tabela.put("1623", "BUFFER DE EVENTOS A 90%");

		tabela.put("1624", "BUFFER DE EVENTOS CHEIO");

		tabela.put("1384", "BATERIA BAIXA DO SENSOR");

		tabela.put("3384", "RESTAURAÇÃO BATERIA BAIXA DO SENSOR");

		tabela.put("1312", "PROBLEMA DE CURTO NO BARRAMENTO");

		tabela.put("3312", "RESTAURAÇÃO DE CURTO NO BARRAMENTO");

		tabela.put("1381", "FALHA DE SUPERVISÃO SENSOR");

		tabela.put("3381", "RESTAURAÇÃO SUPERVISÃO SENSOR");

		tabela.put("1366", "PROBLEMA DE MÓDULO ETHERNET");

		tabela.put("3366", "RESTAURAÇÃO DE MÓDULO ETHERNET");

		tabela.put("1338", "PROBLEMA BATERIA FRACA CONTROLE REMOTO");

		tabela.put("3338", "RESTAURAÇÃO BATERIA FRACA CONTROLE REMOTO");

		tabela.put("1342", "PROBLEMA AC TECLADO SEM FIO");

		tabela.put("3342", "RESTAURAÇÃO AC TECLADO SEM FIO");

		tabela.put("1345", "PROBLEMA BATERIA FRACA TECLADO SEM FIO");

		tabela.put("3345", "RESTAURAÇÃO BATERIA FRACA TECLADO SEM FIO");

		tabela.put("1322", "PROBLEMA DE SUPERVISÃO DE SIRENE");

		tabela.put("3322", "RESTAURAÇÃO DE SUPERVISÃO DE SIRENE");

		tabela.put("1364", "PROBLEMA DE SIM CARD");

		tabela.put("3364", "RESTAURAÇÃO DE SIM CARD");

		tabela.put("1365", "PROBLEMA DE NIVEL DE SINAL/OPERADORA CELULAR");

		tabela.put("3365", "RESTAURAÇÃO DE NIVEL DE SINAL/OPERADORA CELULAR");

		// Adding a code means one more put in this constructor; a repeated key would replace the
		// earlier text.
		tabela.put("1367","PROBLEMA DE ENVIO DE NOTIFICAÇÃO");
		
		tabela.put("3367","RESTAURAÇÃO DE ENVIO DE NOTIFICAÇÃO");
		
		tabela.put("1368","PROBLEMA DE DDNS");
		
		tabela.put("3368","RESTAURAÇÃO DE DDNS");
		
		tabela.put("1369","PROBLEMA DE CABO DE REDE");
		
		tabela.put("3369","RESTAURAÇÃO DE CABO DE REDE");

	}

	/**
	 * Returns the mapped text, or the fixed undefined-event text when the code is absent or null;
	 * e.g. 1302 gives the battery problem text and 9999 the fallback.
	 */
	public String getDescricaoEvento(String codigoContactID){

		String descricao = tabela.get(codigoContactID);
		
		if (descricao == null){
			
			descricao = "EVENTO NÃO DEFINIDO";

		}

		return descricao;

	}

}
