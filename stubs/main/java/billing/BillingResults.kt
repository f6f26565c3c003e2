/*
 * Stand-in for the billing library leftover's fixed results (Flowable.parseOwnedItems): OK and
 * INTERNAL_ERROR with their response codes.
 */
package billing

object BillingResults {
    @JvmField
    val OK = BillingResult(0, null)

    @JvmField
    val INTERNAL_ERROR = BillingResult(6, "An internal error occurred.")
}
