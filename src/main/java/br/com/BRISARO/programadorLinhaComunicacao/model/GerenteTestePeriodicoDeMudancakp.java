/*
 * Polls every half second on one daemon thread to find whether the device KP key differs from the
 * recording KP key. When it does, the receive-programming button is enabled and the programming is
 * pulled; otherwise the button is disabled. iniciaTestePeriodicoDeMudancakp schedules the task,
 * and pararTestePeriodicoDeMudancakp shuts the executor down for good.
 */
package br.com.BRISARO.programadorLinhaComunicacao.model;

import br.com.BRISARO.programadorLinhaComunicacao.Log.GeradorLog;
import br.com.BRISARO.programadorLinhaComunicacao.controller.ControlePainelPrincipal;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GerenteTestePeriodicoDeMudancakp {

    private ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1,
            (Runnable r) -> {

                final Thread thread = new Thread(r, "threadTestePeriodicoDeMudancaKp");

                // setar o tipo de Thread Demon fara com que o programa feche sozinho
                thread.setDaemon(true);

                return thread;

            });

    private ControlePainelPrincipal controlePainelPrincipal;

    public GerenteTestePeriodicoDeMudancakp(ControlePainelPrincipal controlePainelPrincipal) {

        this.controlePainelPrincipal = controlePainelPrincipal;

    }

    public void pararTestePeriodicoDeMudancakp() throws Exception {

        if (executor != null) {

            executor.shutdownNow();
        
        }

        // The field is nulled, so this instance cannot be started again after stopping.
        executor = null;

    }

    Runnable tarefaVerificacao = new Runnable() {

        @Override
        public void run() {

            // Exceptions are caught inside the task because an uncaught one would cancel every
            // later run of a fixed-delay schedule.
            try {

                if (ServiceLocator.getGerenciadorDeComandos().verificarKPDiferente()) {

                    controlePainelPrincipal.habilitarBotaoReceberProgramacao(true);

                    // recebe a programacao porque a chave kp do equipamento
                    // e diferente da chave kp de gravacao
                    ServiceLocator.getGerenciadorDeComandos().receberProgramacaoCasoKPDiferente();

                } else {

                    controlePainelPrincipal.habilitarBotaoReceberProgramacao(false);

                }

            } catch (Exception ex) {

                ex.printStackTrace(System.err);

                new GeradorLog(ex).salvarLog();

            }

        }

    };

    public void iniciaTestePeriodicoDeMudancakp() throws Exception {

        try {

            // The first check runs at once; each next one starts 500 ms after the previous one
            // ends, so a slow check never overlaps the next.
            executor.scheduleWithFixedDelay(tarefaVerificacao, 0, 500, TimeUnit.MILLISECONDS);
        
        } catch (Exception ex) {

            ex.printStackTrace(System.err);

            new GeradorLog(ex).salvarLog();

        }

    }

}
