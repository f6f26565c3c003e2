/*
 * Stand-in for the library leftover's reader type that DeviceHelper.createReader returns.
 */
package app.connect

interface Reader
