/*
 * Prints a submission timestamp, then uses a two-thread scheduled pool to print one more timestamp
 * line about five seconds later. Three Runnables are defined, and all of them share the static
 * time format below. Only the one-shot task is handed to the executor.
 */
package br.com.BRISARO.programadorLinhaComunicacao.teste;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduledExample {

    /**
     * Time-only format in the default locale's LONG style, built once and shared by every task.
     */
    final static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.LONG);

    public static void main(String[] args) {
        ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(2);
        // Teste 1
        Runnable oneShotTask = () -> {
            System.out.println("1 - \t oneShotTask Execution Time: " + timeFormat.format(new Date()));
        };
        
        // teste 2
        Runnable delayTask = new Runnable() {
            // A field of the anonymous class, so its value persists across runs of the same
            // instance.
            int counter = 0;

            @Override
            public void run() {
                try {
                    System.out.println("2 - \t delayTask Execution Time: " + timeFormat.format(new Date()));
                    // Post-increment prints the value before raising it, so the first run prints 0
                    // and the next prints 1.
                    System.out.println(" " + counter++);
                    System.out.println("\t 2.1 - delayTask End Time: " + timeFormat.format(new Date()));
                    System.out.println("\t 2.2 - delayTask End Time: " + timeFormat.format(new Date()));
                } catch (Exception e) {
                }
            }
        };
        
        // Teste 3
        Runnable periodicTask = () -> {
            try {
                System.out.println("3 - \t periodicTask Execution Time: " + timeFormat.format(new Date()));
                // The 3000 ms pause puts the end line about three seconds after the start line; an
                // interrupt skips the end line silently.
                Thread.sleep(3000);
                System.out.println("\t 3.1 - periodicTask End Time: " + timeFormat.format(new Date()));
            } catch (InterruptedException ex) {
            }
        };
        System.out.println("Submission Time: " + timeFormat.format(new Date()));
        // Runs once, about 5 seconds after the submission time printed above. main returns right
        // away; after shutdown the delayed task still runs, and then the pool threads end.
        executor.schedule(oneShotTask, 5, TimeUnit.SECONDS);
        executor.shutdown();
    }
}
