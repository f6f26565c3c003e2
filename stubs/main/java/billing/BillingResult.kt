/*
 * Stand-in for the billing library leftover's result (Flowable.parseOwnedItems): a response code
 * and a debug message, made through a builder.
 */
package billing

class BillingResult(val responseCode: Int, val debugMessage: String?) {
    companion object {
        @JvmStatic
        fun newBuilder(): BillingResultBuilder = BillingResultBuilder()
    }
}
