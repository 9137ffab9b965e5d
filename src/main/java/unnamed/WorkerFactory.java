/*
 * Single-method factory whose createWorker returns a ConfigOptions.
 */
package unnamed;

public interface WorkerFactory {

    ConfigOptions createWorker();

}
