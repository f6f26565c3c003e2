/*
 * Stand-in for the billing library leftover's logger type that EventSink declares it implements.
 */
package billing

interface BillingEventLogger
