/*
 * Lets fatal errors through before a stream failure is reported: a VirtualMachineError or a
 * LinkageError is thrown again at once, anything else returns so the caller can report it.
 */
package base

object BaseDispatcher {
    @JvmStatic
    fun report(error: Throwable) {
        if (error is VirtualMachineError || error is LinkageError) {
            throw error
        }
    }
}
