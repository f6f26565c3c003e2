/*
 * Stand-in for the billing library leftover's purchases result (Flowable.parseOwnedItems): the
 * billing result and the log code of the check that produced it.
 */
package purchases

import billing.BillingResult

class PurchasesResult(val billingResult: BillingResult, val code: Int)
