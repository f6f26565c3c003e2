/*
 * Stand-in for the library leftover's stream event that DeviceHelper.onEvent receives.
 */
package app.events

class Event(val name: String)
