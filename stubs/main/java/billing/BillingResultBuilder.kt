/*
 * Stand-in for the billing library leftover's result builder (Flowable.parseOwnedItems).
 */
package billing

class BillingResultBuilder {
    var responseCode: Int = 0
    var debugMessage: String? = null

    fun build(): BillingResult = BillingResult(responseCode, debugMessage)
}
