/*
 * Runs work on a chosen thread; observeOn hands every stream signal to one of these.
 */
package rx

abstract class Scheduler {
    abstract fun schedule(work: Runnable)
}
